package com.lorririx.smart.playsdk.g;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorririx.smart.playsdk.R;

/**
 * A dialog with a title, a message and two buttons: the right one calls onConfirm, the left one
 * onCancel. The dialog stays open until the subclass dismisses it.
 */
public abstract class ConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView titleView;
	private TextView messageView;
	private TextView positiveButton;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bf_custom_dialog);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message_title);
		positiveButton = (TextView) findViewById(R.id.dialog_right_btn_textview);
		positiveButton.setOnClickListener(this);
		findViewById(R.id.dialog_left_btn_textview).setOnClickListener(this);
	}

	public void setTitleVisible(boolean visible) {
		titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public abstract void onConfirm();

	public abstract void onCancel();

	@Override
	public void onClick(View v) {
		if (v == positiveButton) {
			onConfirm();
		} else {
			onCancel();
		}
	}
}
