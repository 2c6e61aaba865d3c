/*
 * Confirm dialog whose confirm button starts the local player download and then closes it, while
 * cancel only closes it.
 */
package com.lorririx.smart.playsdk.ui;

import android.content.Context;

import com.lorririx.smart.playsdk.g.ConfirmDialog;
import com.lorririx.smart.playsdk.download.DownloadCommands;

class DownloadConfirmDialog extends ConfirmDialog {

	private final Context context;

	/**
	 * The first context builds the dialog; the second is kept and passed to the download command.
	 */
	DownloadConfirmDialog(Context context, Context appCtx) {
		super(context);
		this.context = appCtx;
	}

	@Override
	public void onConfirm() {
		DownloadCommands.downloadLocalPlayer(context);
		dismiss();
	}

	@Override
	public void onCancel() {
		dismiss();
	}

}
