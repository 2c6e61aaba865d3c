/*
 * Database helper used by BaseDao. It extends the schema-defining helper and closes its own
 * database field before the helper's usual close.
 */
package com.lorririx.localplayer.intl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库层
 */
public class LocalDatabase extends FileTypeConfig {
    private SQLiteDatabase database;

    protected LocalDatabase(Context context) {
        super(context);
    }

    @Override
    public void close() {
        // The field is closed only when set, then super.close() closes whatever connection the
        // helper opened.
        if (database != null) {
            database.close();
        }
        super.close();
    }
}
