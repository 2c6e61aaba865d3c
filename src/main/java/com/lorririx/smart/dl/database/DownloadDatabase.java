/*
 * Stores each DownloadItem in one SQLite table keyed by URL, through a single helper shared by the
 * process. save writes the item's fields with a replace, so saving the same URL again overwrites
 * its row. The two lookups select one row by URL or by package and build a new DownloadItem from
 * it. The error code, aid and seq have no column, so an item read back has them at 0.
 */
package com.lorririx.smart.dl.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorririx.smart.dl.domain.DownloadItem;

/**
 * Keeps the last known state of each download, one row per URL, so that a download can be
 * continued, and a finished one found again, after the service or the app has restarted.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "downloads";
    /**
     * Created on the first getInstance call and kept for the life of the process; the synchronized
     * factory stops two threads from each building a helper.
     */
    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        // The file is download.db at schema version 1; SQLiteOpenHelper runs onCreate when it
        // first creates that database.
        super(context, "download.db", null, 1);
    }

    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url as primary key gives one row per URL, which is what makes the replace in save
        // overwrite a row rather than add one.
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, package TEXT, title TEXT,"
                + " download_type INTEGER, apk_download_type INTEGER, apk_install_type INTEGER,"
                + " state INTEGER, downloaded INTEGER, total INTEGER, rate INTEGER, retry INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DownloadItem getItemByPackage(String packageName) {
        // package is not unique and the query sets no ordering, so when several rows share a
        // package, which one comes back is not fixed.
        return query("package = ?", packageName);
    }

    public DownloadItem getItemByUrl(String url) {
        return query("url = ?", url);
    }

    public void save(DownloadItem item) {
        ContentValues values = new ContentValues();
        values.put("url", item.getHttpUrl());
        values.put("package", item.getPackageName());
        values.put("title", item.getTitle());
        values.put("download_type", item.getDownloadType());
        values.put("apk_download_type", item.getApkDownloadType());
        values.put("apk_install_type", item.getApkInstallType());
        values.put("state", item.getDownloadState());
        values.put("downloaded", item.getDownloadedSize());
        values.put("total", item.getTotalSize());
        values.put("rate", item.getDownloadRate());
        values.put("retry", item.getRetryTime());
        // SQLite's replace deletes any row with the same url before it inserts, so every column is
        // rewritten from the item.
        getWritableDatabase().replace(TABLE, null, values);
    }

    private DownloadItem query(String selection, String value) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, new String[] {value},
                null, null, null, "1");
        try {
            // No matching row gives null, which callers must check for.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // download_type goes to the constructor, its only argument; every other field comes
            // through a setter.
            DownloadItem item = new DownloadItem(cursor.getInt(cursor.getColumnIndex("download_type")));
            item.setHttpUrl(cursor.getString(cursor.getColumnIndex("url")));
            item.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setApkDownloadType(cursor.getInt(cursor.getColumnIndex("apk_download_type")));
            item.setApkInstallType(cursor.getInt(cursor.getColumnIndex("apk_install_type")));
            item.setDownloadState(cursor.getInt(cursor.getColumnIndex("state")));
            item.setDownloadedSize(cursor.getInt(cursor.getColumnIndex("downloaded")));
            item.setTotalSize(cursor.getInt(cursor.getColumnIndex("total")));
            item.setDownloadRate(cursor.getInt(cursor.getColumnIndex("rate")));
            item.setRetryTime(cursor.getInt(cursor.getColumnIndex("retry")));
            return item;
        } finally {
            // Closing in finally releases the cursor on the null return and on an exception as
            // well.
            cursor.close();
        }
    }
}
