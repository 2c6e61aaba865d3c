/*
 * Opens the local SQLite file "StormLocal.db" at schema version 1 and defines its tables.
 * SQLiteOpenHelper calls onCreate when the file has no schema yet, which creates all tables. When
 * the stored version is newer than dbVersion it calls onDowngrade, which drops every known table
 * and recreates the current set, discarding stored rows. onUpgrade only logs. The class also
 * carries lists of video and audio file extensions.
 */
package com.lorririx.localplayer.intl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorririx.smart.common.utils.Logger;

/**
 * 数据库打开帮助类
 */
public class FileTypeConfig extends SQLiteOpenHelper {

    public static String lockDbName = "db_lock";//锁洞窟数据库名称

    private Context context;
    /**
     * Raising this value makes the next open call onUpgrade, and lowering it makes the next open
     * call onDowngrade.
     */
    private static int dbVersion = 1;

    public FileTypeConfig(Context context) {
        super(context, "StormLocal.db", null, dbVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("MySqliteOpenHelper", "onUpgrade:oldVersion = " + oldVersion + " newVersion = " + newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("MySqliteOpenHelper", "onDowngrade:oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // Drop comes first, so recreation starts from empty tables rather than relying on IF NOT
        // EXISTS over old schemas.
        this.dropAllTables(db);
        this.createAllTables(db);
    }

    private void createAllTables(SQLiteDatabase db) {
        Logger.debug("MySqliteOpenHelper", "onCreateAllTables");
        // IF NOT EXISTS makes these statements harmless when a table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS webHistory (id integer primary key autoincrement, "
                + "albumID varchar, albumName varchar, albumPYName varchar, seq varchar, "
                + "currentPosition INTEGER, duration  INTEGER,channelType varchar,fileSize INTEGER,"
                + "threeD INTEGER,seqList varchar,site varchar,actors varchar,lastUpdateSeq varchar,totalSeq varchar,isUpdated INTEGER,"
                + "isFinish INTEGER,imageUrl VARCHAR, danmaku INTEGER, barrage INTEGER, sites_mode varchar, dateTime INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS album (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name VARCHAR, albumID INTEGER, channel VARCHAR, area VARCHAR, "
                + "style VARCHAR, year VARCHAR, actors varchar,totalSeq INTEGER,updateCount INTEGER,clicks INTEGER, "
                + "finish INTEGER, imageUrl VARCHAR, has VARCHAR)");
        // mediaType区分音频、视频，fileType为文件类型
        db.execSQL("CREATE TABLE IF NOT EXISTS extension (_id INTEGER PRIMARY KEY AUTOINCREMENT, mediaType VARCHAR, fileType VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS KeyDir (id integer primary key autoincrement, path varchar)");
        db.execSQL("CREATE TABLE IF NOT EXISTS unplayfile (id integer primary key autoincrement, path varchar)");
        db.execSQL("CREATE TABLE IF NOT EXISTS netError (id integer primary key autoincrement, netStatus varchar, address varchar, baidu INTEGER, exception varchar)");
        // The offline history table has the same columns as webHistory except threeD, danmaku,
        // barrage and sites_mode.
        createOfflineHistoryTable(db);
    }

    private void createOfflineHistoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS offlineHistory (id integer primary key autoincrement, "
                + "albumID varchar , albumName varchar, albumPYName varchar, seq varchar, "
                + "currentPosition INTEGER, duration  INTEGER,channelType varchar,fileSize INTEGER,"
                + "seqList varchar,site varchar,actors varchar,lastUpdateSeq varchar,totalSeq varchar,isUpdated INTEGER,"
                + "isFinish INTEGER,imageUrl VARCHAR, dateTime INTEGER)");
    }

    /**
     * Names more tables than createAllTables makes. IF EXISTS turns each missing one into a no-op,
     * and a null database skips all drops.
     */
    private void dropAllTables(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS webHistory");
            db.execSQL("DROP TABLE IF EXISTS loginHistory");
            db.execSQL("DROP TABLE IF EXISTS extension");
            db.execSQL("DROP TABLE IF EXISTS search");
            db.execSQL("DROP TABLE IF EXISTS transfer");
            db.execSQL("DROP TABLE IF EXISTS collection");
            db.execSQL("DROP TABLE IF EXISTS album");
            db.execSQL("DROP TABLE IF EXISTS KeyDir");
            db.execSQL("DROP TABLE IF EXISTS unplayfile");
            db.execSQL("DROP TABLE IF EXISTS netError");
            db.execSQL("DROP TABLE IF EXISTS channel");
            db.execSQL("DROP TABLE IF EXISTS offlineHistory");
            db.execSQL("DROP TABLE IF EXISTS stormflow");
            db.execSQL("DROP TABLE IF EXISTS localPushMessage");
            db.execSQL("DROP TABLE IF EXISTS newPushMessage");
            db.execSQL("DROP TABLE IF EXISTS topicLikes");
        }
    }

    // 视频
    public String[] videoExtensions = new String[]{"3g2", "3gp", "3gpp", "asf",
            "avi", "bhd", "f4v", "flv", "ghd", "m3u8", "m4v", "mkv", "mod",
            "mov", "mp4", "mpeg", "mpg2", "mpeg4", "mpg", "pvr", "rm", "rmvb",
            "vob", "wmv",
            "xv", "ts", "m3u8"};
    // 音频
    public String[] audioExtensions = new String[]{"flac", "m4a", "wma",
            "mp3", "aac", "ape", "wav"};
}
