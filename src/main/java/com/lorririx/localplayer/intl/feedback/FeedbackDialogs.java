/*
 * Sends the feedback form as a loading dialog. On first start it reads the text and contact from
 * the FeedbackFragment in content_frame. It saves the contact to LocalSettings, then posts both on
 * an AsyncTask. The result becomes a toast and the dialog closes.
 */
package com.lorririx.localplayer.intl.feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorririx.localplayer.intl.R;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends what the FeedbackFragment holds to the feedback server (R.string.feedback_url) while it
 * shows the loading message, then closes and toasts whether the feedback went.
 */
public class FeedbackDialogs extends LoadingDialogFragment {
    private static final String TAG = "FeedbackDialogs";
    private boolean started;

    public static LoadingDialogFragment newInstance() {
        FeedbackDialogs dialog = new FeedbackDialogs();
        // An empty Bundle is set here because onCreate writes the message into the arguments and
        // the base onCreateView reads it from them.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message must be in the arguments before the base class inflates its view and reads
        // "message".
        getArguments().putString("message", getString(R.string.feedback_notification_dev_send));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the dialog becomes visible, for example after returning
        // from the background. The flag limits the send to one.
        if (started) {
            return;
        }
        started = true;
        final Context context = getActivity().getApplicationContext();
        // The fragment in content_frame must be a FeedbackFragment, or this cast fails.
        FeedbackFragment fragment = (FeedbackFragment) getFragmentManager().findFragmentById(R.id.content_frame);
        String content = fragment.getContent();
        // Content is already trimmed, so whitespace-only text also ends here, and the contact is
        // not saved.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(context, R.string.feedback_notification_size);
            dismiss();
            return;
        }
        String contact = fragment.getContact();
        // The contact is stored before sending, so it is kept even if the send fails.
        LocalSettings.getInstance(context).setFeedbackContact(contact);
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                return send(params[0], params[1], params[2]);
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                // Uses the application context, so the toast can still show after the activity has
                // gone.
                ToastUtil.show(context, sent ? R.string.feedback_notification_dev : R.string.umeng_fb_send_fail);
                // The task may finish after the fragment was removed. dismissAllowingStateLoss
                // also works after the activity saved its state.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }.execute(getString(R.string.feedback_url), content, contact);
    }

    // POSTs the form; the server answers {"status":1} when it took the feedback.
    private static boolean send(String url, String content, String contact) {
        HttpURLConnection conn = null;
        try {
            // Both fields are URL-encoded into one form body. An empty contact becomes "contact="
            // with no value.
            byte[] body = ("content=" + URLEncoder.encode(content, "UTF-8")
                    + "&contact=" + URLEncoder.encode(contact, "UTF-8")).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Five seconds each for connecting and for reading. A timeout surfaces as an
            // IOException and yields false.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200 counts as failure, and the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads the whole response in 1024-byte chunks before parsing.
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            in.close();
            // optInt gives 0 when "status" is missing, so a reply without it counts as not sent.
            return new JSONObject(os.toString("UTF-8")).optInt("status") == 1;
        } catch (IOException | JSONException e) {
            Logger.error(TAG, "feedback not sent", e);
            return false;
        } finally {
            // Disconnects on every path, including the early non-200 return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
