/*
 * Shows a feedback form fragment under a custom action bar. The back view closes the screen, and
 * the upload button opens a dialog. The fragment is added only on a fresh start. After recreation
 * the fragment manager restores the fragment it already holds, so the feedbackFragment field stays
 * null in that case. The dialog is held in dialogFragment, which is set before showDialog reads
 * it.
 */
package com.lorririx.localplayer.intl.activity;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.feedback.FeedbackDialogs;
import com.lorririx.localplayer.intl.feedback.FeedbackFragment;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private FeedbackFragment feedbackFragment;
	private LoadingDialogFragment dialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		initActionBar();
		
		// A non-null savedInstanceState means the fragment manager already restored the fragment,
		// and adding it again would stack a second copy in content_frame.
		if (savedInstanceState == null) {
			feedbackFragment = new FeedbackFragment();
			getFragmentManager().beginTransaction().add(R.id.content_frame, feedbackFragment).commit();
		}
	}

	/**
	 * Replaces the standard action bar content with the inflated layout. Both buttons route to
	 * onClick in this activity, which tells them apart by view id.
	 */
	private void initActionBar() {
        View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_feedback, null);
        ImageView backBtn = (ImageView) actionBarView.findViewById(R.id.back_view);
        backBtn.setOnClickListener(this);
        
        TextView uploadBtn = (TextView) actionBarView.findViewById(R.id.upload_btn);
        uploadBtn.setOnClickListener(this);
        
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(actionBarView);
        // DISPLAY_SHOW_CUSTOM as the only option hides the title and home views, so only the
        // custom layout is shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.upload_btn:
			showFeedbackDialog();
			break;
		default:
			break;
		}
	}

	private void showFeedbackDialog() {
		dialogFragment = FeedbackDialogs.newInstance();
		showDialog(FeedbackDialogs.class);
	}

	/**
	 * Any visible instance is dismissed before show. The tag is the class name passed in, not the
	 * fragment's own class.
	 */
	private void showDialog(Class dialogClass) {
		if (dialogFragment != null) {
			FragmentManager fm = getFragmentManager();
			if (dialogFragment.isVisible()) {
				dialogFragment.dismiss();
			}

			dialogFragment.show(fm, dialogClass.getName());
		}
	}
}
