/*
 * Changes the private-folder password using three masked fields in the shared edit frame. Confirm
 * checks three things in order: the old password matches the stored one, the new one is not empty,
 * and the repeat equals it. The first failed check shows its toast and leaves the dialog open.
 * Success stores the new password and closes, with no callback.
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
 * Changes the private-folder password: the old one must match, the new one is typed twice.
 */
public class PrivateModeDialogFragment extends LoadingDialogFragment implements View.OnClickListener {
    private EditText oldEdit;
    private EditText newEdit;
    private EditText repeatEdit;

    public static LoadingDialogFragment newInstance() {
        return new PrivateModeDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateEditDialog(inflater, container, R.string.private_dialog_modify_password, this);
        oldEdit = (EditText) view.findViewById(R.id.dialog_edit);
        oldEdit.setHint(R.string.private_dialog_old_password);
        newEdit = (EditText) view.findViewById(R.id.dialog_edit_second);
        newEdit.setHint(R.string.private_dialog_new_password);
        repeatEdit = (EditText) view.findViewById(R.id.dialog_edit_third);
        repeatEdit.setHint(R.string.private_dialog_repeat_new_password);
        // All three fields are masked and made visible in the same loop.
        for (EditText edit : new EditText[] {oldEdit, newEdit, repeatEdit}) {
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
        // Settings are fetched once and used for both the check and the write.
        LocalSettings settings = LocalSettings.getInstance(getActivity());
        String password = newEdit.getText().toString();
        // The old password is checked first, so a wrong old password shows this toast even when
        // the new fields are also bad. None of the fields are trimmed.
        if (!oldEdit.getText().toString().equals(settings.getPassword())) {
            ToastUtil.show(getActivity(), R.string.private_dialog_error_old_password);
        } else if (password.length() == 0) {
            ToastUtil.show(getActivity(), R.string.private_dialog_no_password);
        } else if (!password.equals(repeatEdit.getText().toString())) {
            ToastUtil.show(getActivity(), R.string.private_dialog_error_not_match);
        } else {
            // Overwrites the stored password, and the old one no longer matches.
            settings.setPrivateModePassword(password);
            ToastUtil.show(getActivity(), R.string.private_dialog_success_reset_password);
            dismiss();
        }
    }
}
