/*
 * Base dialog fragment for the app's dialogs, by default a title-less dialog showing the "message"
 * argument. Subclasses inflate the shared edit frame through inflateEditDialog instead. They
 * report results through the protected callback, which setListener and setCallback both assign.
 */
package com.lorririx.localplayer.intl.update;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.task.ItemCallback;

/**
 * Base of the app's dialogs: a modal message with a spinner. Subclasses replace the content and
 * report their result through callback.onItem(event, text, param).
 */
public class LoadingDialogFragment extends DialogFragment {
    protected ItemCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        ((TextView) view.findViewById(R.id.loading_info)).setText(getArguments().getString("message"));
        return view;
    }

    /** The edit dialogs' frame (folder_edit_dialog) with its title; both buttons report to listener. */
    protected View inflateEditDialog(LayoutInflater inflater, ViewGroup container, int title, View.OnClickListener listener) {
        View view = inflater.inflate(R.layout.folder_edit_dialog, container, false);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        view.findViewById(R.id.dialog_left_btn_textview).setOnClickListener(listener);
        view.findViewById(R.id.dialog_right_btn_textview).setOnClickListener(listener);
        return view;
    }

    public void setListener(ItemCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ItemCallback callback) {
        // Same as setListener.
        setListener(callback);
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
