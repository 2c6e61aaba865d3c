/*
 * Binds a scan-target dialog to its settings activity. Confirm hands the chosen target back to the
 * activity and closes the dialog only when the activity accepts it. Cancel closes it
 * unconditionally.
 */
package com.lorririx.localplayer.intl.activity;

import android.content.Context;

import com.lorririx.localplayer.intl.update.BaseDialog;
import com.lorririx.localplayer.intl.update.ScanTarget;

class ScanConfigDialog extends BaseDialog {
	
	final ScanConfigActivity scanActivity;
	
	ScanConfigDialog(ScanConfigActivity activity, Context context) {
		super(context);
		this.scanActivity = activity;
	}

	@Override
	public void onConfirm(ScanTarget target) {
		// When handleCheckedItem returns false, the list is not refreshed and the dialog stays
		// open.
		if (scanActivity.handleCheckedItem(target)) {
			scanActivity.refreshList();
			this.dismiss();
		}
		
	}

	@Override
	public void onCancel(ScanTarget target) {
		this.dismiss();
	}
}
