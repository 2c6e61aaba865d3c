/*
 * Lazily created single DatabaseManager shared across callers.
 */
package com.lorririx.localplayer.intl.db;

import android.content.Context;

/**
 * 管理器
 */
public class DatabaseManager extends BaseDao {
    private static DatabaseManager instance;

    /**
     * Synchronized so concurrent first calls build one instance. Only the first caller's context
     * is used, and later contexts are ignored.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseManager(context);

        return instance;
    }

    protected DatabaseManager(Context context) {
        super(context);
    }
}
