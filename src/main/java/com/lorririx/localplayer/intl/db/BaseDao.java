/*
 * Base for database access objects, holding a context, its own LocalDatabase helper and SQL
 * keyword fragments for building statements.
 */
package com.lorririx.localplayer.intl.db;

import android.content.Context;

/**
 * 数据库处理基类
 */
public abstract class BaseDao {
    protected Context context = null;
    protected LocalDatabase helper = null;

    /**
     * The fragments carry their own surrounding spaces so they can be joined directly. For
     * example, selectAllFrom + "album" + orderBy + "_id" + descKeyword gives "SELECT * FROM album
     * ORDER BY _id DESC".
     */
    protected String selectAllFrom = "SELECT * FROM ";
    protected String orderBy = " ORDER BY ";
    protected String descKeyword = " DESC";
    protected String ascKeyword = " ASC";
    protected String whereKeyword = " WHERE ";
    protected String selectKeyword = "SELECT ";
    protected String fromKeyword = " FROM ";
    protected String andKeyword = " AND ";
    protected String deleteFromKeyword = "DELETE FROM ";
    
    protected BaseDao(Context context) {
    	// Each instance creates its own helper over the same database file.
    	helper = new LocalDatabase(context);
        this.context = context;
    }
}
