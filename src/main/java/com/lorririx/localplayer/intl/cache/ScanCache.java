/*
 * Keeps one shared instance for the process, created on first request, that loads the extension
 * lists LocalVideoDao returns for the keys "a" and "v" into two public fields. reload fetches both
 * lists again and replaces the fields.
 */
package com.lorririx.localplayer.intl.cache;

import android.content.Context;

import com.lorririx.smart.scan.db.LocalVideoDao;

import java.util.ArrayList;

/**
 * 扫描数据缓存
 *
 */
public class ScanCache {
    private static ScanCache instance;
    private LocalVideoDao videoDao;
    public ArrayList<String> audioExtensions;
    public ArrayList<String> videoExtensions;

    private ScanCache(Context context) {
        videoDao = LocalVideoDao.getInstance(context);
        audioExtensions = videoDao.getExtensions("a");
        videoExtensions = videoDao.getExtensions("v");
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static ScanCache getInstance(Context context) {
        if (instance == null) {
            instance = new ScanCache(context);
        }
        return instance;
    }

    public void reload() {
        audioExtensions = videoDao.getExtensions("a");
        videoExtensions = videoDao.getExtensions("v");
    }
}
