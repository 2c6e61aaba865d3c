/*
 * Builds a title-less dialog from base_dialog and wires both of its buttons to one click handler.
 * Subclasses set the texts and implement onConfirm and onCancel, each of which receives the edit
 * field's text wrapped in a ScanTarget.
 */
package com.lorririx.localplayer.intl.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;

/**
 * A dialog with a title, a message, a text field and two buttons. The buttons hand what was typed
 * to onConfirm or onCancel; the dialog stays open until the subclass dismisses it.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private EditText editText;
    private TextView positiveButton;
    private TextView negativeButton;

    public BaseDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, because the window rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message_title);
        editText = (EditText) findViewById(R.id.dialog_edit);
        negativeButton = (TextView) findViewById(R.id.dialog_left_btn_textview);
        positiveButton = (TextView) findViewById(R.id.dialog_right_btn_textview);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    public void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    public void setMessageRes(int resId) {
        messageView.setText(resId);
    }

    public void setPositiveButtonRes(int resId) {
        positiveButton.setText(resId);
    }

    public void setNegativeButtonRes(int resId) {
        negativeButton.setText(resId);
    }

    public abstract void onConfirm(ScanTarget target);

    public abstract void onCancel(ScanTarget target);

    @Override
    public void onClick(View v) {
        // The text is wrapped at click time for whichever button was pressed.
        ScanTarget target = new ScanTarget(editText.getText());
        // Only the right-hand button confirms. Any other click goes to onCancel.
        if (v == positiveButton) {
            onConfirm(target);
        } else {
            onCancel(target);
        }
    }
}
