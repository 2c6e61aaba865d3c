/*
 * Shows the shared edit-dialog frame as a delete warning, with the warning message made visible
 * and no input field. Either button closes it, and only the right-hand button then reports to the
 * callback.
 */
package com.lorririx.localplayer.intl.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;

/**
 * Asks to confirm a delete. OK reports onItem(2, null, 0); cancel reports nothing.
 */
public class FolderDialogFragment extends LoadingDialogFragment implements View.OnClickListener {

    public static LoadingDialogFragment newInstance() {
        return new FolderDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateEditDialog(inflater, container, R.string.dialog_title_warm, this);
        TextView messageView = (TextView) view.findViewById(R.id.dialog_message_title);
        messageView.setText(R.string.dialog_del_warm);
        messageView.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, for either button, before any callback runs.
        dismiss();
        // The callback is optional. Without one, OK only closes the dialog.
        if (v.getId() == R.id.dialog_right_btn_textview && callback != null) {
            callback.onItem(2, null, 0);
        }
    }
}
