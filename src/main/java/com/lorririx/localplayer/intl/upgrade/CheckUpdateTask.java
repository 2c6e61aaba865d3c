package com.lorririx.localplayer.intl.upgrade;

import android.app.Activity;
import android.os.AsyncTask;

import com.lorririx.localplayer.intl.R;
import com.lorririx.smart.common.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fetches the update XML (R.string.update_url) and picks the item for the device's language, the
 * app's channel and its version. A failed request, an offer or no offer goes to the listener on
 * the UI thread. Whether the check is silent only matters to the listener.
 */
public class CheckUpdateTask extends AsyncTask<String, Void, ArrayList<UpdateItem>> {
    private final Activity activity;
    private final UpdateListener listener;

    public CheckUpdateTask(Activity activity, UpdateListener listener, boolean silent) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns null when the request fails.
     */
    @Override
    protected ArrayList<UpdateItem> doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(activity.getString(R.string.update_url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return UpdateParser.parseUpdates(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.d("CheckUpdateTask", "request failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<UpdateItem> items) {
        if (items == null) {
            listener.onRequestFailed();
            return;
        }
        UpdateItem item = pickItem(items);
        if (item == null) {
            listener.onNoUpdate();
        } else {
            listener.onUpdateInfoLoaded(item);
        }
    }

    /**
     * The first item in the device's language whose channel list (none means every channel) holds
     * the app's channel, whose version range (a max of 0 means none) holds the app's version, and
     * whose to_version (or the update's version) is newer.
     */
    private UpdateItem pickItem(ArrayList<UpdateItem> items) {
        String language = Locale.getDefault().getLanguage();
        String channel = UpdateParser.getChannelName(activity);
        int versionCode = UpdateParser.getVersionCode(activity);
        for (UpdateItem item : items) {
            if (!language.equalsIgnoreCase(item.getLanguage()) || !hasChannel(item, channel)) {
                continue;
            }
            int toVersion = item.getToVersion() != 0 ? item.getToVersion() : item.getVersion();
            if (versionCode >= item.getMinVersion()
                    && (item.getMaxVersion() == 0 || versionCode <= item.getMaxVersion())
                    && toVersion > versionCode) {
                return item;
            }
        }
        return null;
    }

    private static boolean hasChannel(UpdateItem item, String channel) {
        if (item.getChannelArray() == null) {
            return true;
        }
        for (String name : item.getChannelArray()) {
            if (name.trim().equals(channel)) {
                return true;
            }
        }
        return false;
    }
}
