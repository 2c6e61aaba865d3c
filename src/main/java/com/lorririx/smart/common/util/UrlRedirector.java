package com.lorririx.smart.common.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlRedirector {

    /**
     * Follows HTTP redirects (at most five) and returns the last URL reached. Runs on a worker
     * thread; on a network error the URL reached so far is returned.
     */
    public static String resolve(String url, String userAgent) {
        String current = url;
        try {
            for (int i = 0; i < 5; i++) {
                HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
                conn.setInstanceFollowRedirects(false);
                if (!TextUtils.isEmpty(userAgent)) {
                    conn.setRequestProperty("User-Agent", userAgent);
                }
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                if (code < 300 || code >= 400 || location == null) {
                    break;
                }
                current = new URL(new URL(current), location).toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return current;
    }
}
