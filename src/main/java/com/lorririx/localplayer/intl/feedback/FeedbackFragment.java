/*
 * Holds the feedback form's two text fields. FeedbackDialogs reads them trimmed. The contact field
 * is prefilled in onCreateView with the contact LocalSettings kept from the last send.
 */
package com.lorririx.localplayer.intl.feedback;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.db.LocalSettings;

/**
 * The feedback form: the feedback text and the contact, which is filled in with the one saved at
 * the last send.
 */
public class FeedbackFragment extends Fragment {
    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        contentEdit = (EditText) view.findViewById(R.id.feedback_content_edit);
        contactEdit = (EditText) view.findViewById(R.id.feedback_contact_edit);
        // Shows "" when nothing was saved before.
        contactEdit.setText(LocalSettings.getInstance(getActivity()).getFeedbackContact());
        return view;
    }

    public String getContent() {
        // Trimming makes whitespace-only input read as empty, which the sender refuses.
        return contentEdit.getText().toString().trim();
    }

    public String getContact() {
        return contactEdit.getText().toString().trim();
    }
}
