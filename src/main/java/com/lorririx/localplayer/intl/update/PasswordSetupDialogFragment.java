/*
 * Sets the private-folder password from two masked fields in the shared edit frame. Confirm checks
 * that the first field is not empty and that both fields match. It then stores the password,
 * toasts success, closes and reports to the callback. Any failed check shows a toast and leaves
 * the dialog open.
 */
package com.lorririx.localplayer.intl.update;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.smart.common.utils.ToastUtil;

/**
 * Creates the private-folder password: typed twice, stored in LocalSettings, then reported as
 * onItem(3, null, 0) so the caller goes on with what needed it.
 */
public class PasswordSetupDialogFragment extends LoadingDialogFragment implements View.OnClickListener {
    private EditText passwordEdit;
    private EditText repeatEdit;

    public static LoadingDialogFragment newInstance() {
        return new PasswordSetupDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateEditDialog(inflater, container, R.string.private_dialog_title_create, this);
        passwordEdit = (EditText) view.findViewById(R.id.dialog_edit);
        passwordEdit.setHint(R.string.private_dialog_create_password_input_first_hit);
        repeatEdit = (EditText) view.findViewById(R.id.dialog_edit_second);
        repeatEdit.setHint(R.string.private_dialog_create_password_input_second_hit);
        // Both fields get the same masked input type and are made visible.
        for (EditText edit : new EditText[] {passwordEdit, repeatEdit}) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edit.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.dialog_right_btn_textview) {
            dismiss();
            return;
        }
        // The text is not trimmed, so spaces are part of the password.
        String password = passwordEdit.getText().toString();
        // Only the first field is tested for emptiness. An empty first field with a filled second
        // one gets this toast, not the mismatch one.
        if (password.length() == 0) {
            ToastUtil.show(getActivity(), R.string.private_dialog_no_password);
        } else if (!password.equals(repeatEdit.getText().toString())) {
            ToastUtil.show(getActivity(), R.string.private_dialog_error_not_match);
        } else {
            LocalSettings.getInstance(getActivity()).setPrivateModePassword(password);
            ToastUtil.show(getActivity(), R.string.private_dialog_success_set_password);
            // The dialog is dismissed before the callback, so the caller acts with it already
            // closed.
            dismiss();
            if (callback != null) {
                callback.onItem(3, null, 0);
            }
        }
    }
}
