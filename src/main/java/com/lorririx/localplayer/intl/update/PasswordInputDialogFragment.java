/*
 * Asks for the private-folder password in the shared edit frame, using one masked field. Pressing
 * confirm compares the input with the stored password. On a match it raises the process-wide
 * unlocked flag, opens PrivateVideoFileActivity and closes. On a mismatch it clears the field and
 * stays open.
 */
package com.lorririx.localplayer.intl.update;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.activity.PrivateVideoFileActivity;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.smart.common.util.ActivityLauncher;
import com.lorririx.smart.common.utils.ToastUtil;

/**
 * Asks for the private-folder password. The right one unlocks the folder for the rest of the
 * process (LocalSettings.unlocked) and opens PrivateVideoFileActivity; a wrong one is refused.
 */
public class PasswordInputDialogFragment extends LoadingDialogFragment implements View.OnClickListener {
    private EditText passwordEdit;

    public static LoadingDialogFragment newInstance() {
        return new PasswordInputDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateEditDialog(inflater, container, R.string.private_dialog_title_enter, this);
        passwordEdit = (EditText) view.findViewById(R.id.dialog_edit);
        passwordEdit.setHint(R.string.private_dialog_input_password);
        // The variation only takes effect together with TYPE_CLASS_TEXT, and it masks the typed
        // characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any button other than the right-hand one just closes the dialog.
        if (v.getId() != R.id.dialog_right_btn_textview) {
            dismiss();
        } else if (passwordEdit.getText().toString().equals(LocalSettings.getInstance(getActivity()).getPassword())) {
            // Set before launching, so the next screen already sees the folder as unlocked.
            LocalSettings.unlocked = true;
            ActivityLauncher.start(getActivity(), PrivateVideoFileActivity.class, null, false);
            dismiss();
        } else {
            ToastUtil.show(getActivity(), R.string.private_dialog_error_wrong_password);
            // The dialog stays open for another try.
            passwordEdit.setText("");
        }
    }
}
