/*
 * Asks for a new name in the shared edit frame, with one visible text field. Confirm trims the
 * input. An empty result gets a toast and the dialog stays open. Otherwise the dialog closes and
 * the name is passed to the callback with the type taken from the arguments.
 */
package com.lorririx.localplayer.intl.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorririx.localplayer.intl.R;
import com.lorririx.smart.common.utils.ToastUtil;

/**
 * Asks for a new name. OK reports onItem(1, name, type), the type being the int "rename" of the
 * arguments (0 without arguments); an empty name is refused and the dialog stays open.
 */
public class RenameDialogFragment extends LoadingDialogFragment implements View.OnClickListener {
    private EditText nameEdit;

    public static LoadingDialogFragment newInstance(Bundle bundle) {
        RenameDialogFragment dialog = new RenameDialogFragment();
        // The bundle may be null. onClick then reports type 0.
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateEditDialog(inflater, container, R.string.dialog_title_rename, this);
        nameEdit = (EditText) view.findViewById(R.id.dialog_edit);
        nameEdit.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_right_btn_textview) {
            // Trimming makes a name of only spaces count as empty.
            String name = nameEdit.getText().toString().trim();
            if (name.length() == 0) {
                ToastUtil.show(getActivity(), R.string.edittext_input_is_null_tips);
                return;
            }
            dismiss();
            if (callback != null) {
                // getInt also gives 0 when the bundle exists but has no "rename" key.
                callback.onItem(1, name, getArguments() == null ? 0 : getArguments().getInt("rename"));
            }
        } else {
            // Any other button closes the dialog without reporting.
            dismiss();
        }
    }
}
