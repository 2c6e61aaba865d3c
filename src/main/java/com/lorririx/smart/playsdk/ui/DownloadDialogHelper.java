/*
 * Shows the local player download prompt: it builds a DownloadConfirmDialog, whose confirm starts
 * the download, and fills its title and message from string resources looked up by name.
 */
package com.lorririx.smart.playsdk.ui;

import android.content.Context;

import com.lorririx.smart.dl.utils.ResourceUtil;
import com.lorririx.smart.playsdk.g.ConfirmDialog;

public class DownloadDialogHelper {

	public static void showDownloadDialog(Context context) {
		ConfirmDialog confirmDialog = new DownloadConfirmDialog(context, context);
		// A touch outside the dialog does not dismiss it, but the back key still cancels it.
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setCancelable(true);
		confirmDialog.setTitleVisible(true);

		confirmDialog.setTitle(ResourceUtil.getStringByName(context, "storm_dialog_title"));
		confirmDialog.setMessage(ResourceUtil.getStringByName(context, "storm_dialog_content"));
		confirmDialog.show();
	}

}
