/*
 * Builds plain loading dialogs whose message is passed through the arguments bundle.
 */
package com.lorririx.localplayer.intl.update;

import android.os.Bundle;

public class LoadingDialogFactory {

    public static LoadingDialogFragment create(String message) {
        // The one-argument form makes a dialog that back or an outside tap can close.
        return create(message, true);
    }

    public static LoadingDialogFragment create(String message, boolean cancelable) {
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        // With false, only code can dismiss the dialog.
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
