/*
 * Creates and versions the local_video.db SQLite file behind the content provider, with four
 * tables for scanned video files, audio files, known extensions and cache folders to watch. Any
 * version change, up or down, drops and recreates every table, so stored rows are lost and only
 * the seed rows come back. Seeding runs inside the creation transaction: one extension row per
 * entry in the two extension arrays, and the cache folders built in the constructor when an sdcard
 * path exists.
 */
package com.lorririx.smart.scan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lorririx.smart.common.util.FileUtils;
import com.lorririx.smart.scan.db.domain.VideoCacheItem;

import java.util.ArrayList;
import java.util.List;

public class VideoDbHelper extends SQLiteOpenHelper{

    /**
     * Seed values for the extension table, stored without a leading dot; entries here get fileType
     * "v" and those in audioExtensions get "a".
     */
    private String[] videoExtensions = new String[] { "3g2", "3gp", "3gpp", "asf", "avi", "bhd", "f4v", "flv", "ghd", "m4v", "mkv", "mod", "mov", "mp4", "mpeg", "mpg2", "mpeg4", "mpg", "pvr", "rm", "rmvb", "vob", "wmv","xv","ts" };
	private String[] audioExtensions = new String[] {"flac", "m4a", "wma", "mp3", "aac", "ape", "wav"};
	/**
	 * Stays null when no sdcard path is found, in which case no videoCache rows are seeded.
	 */
	private List<VideoCacheItem> cacheItems;
	
	
	public VideoDbHelper(Context context) {
		// Raising or lowering version 89 runs the drop-and-recreate path in onUpgrade or
		// onDowngrade on the next open.
		super(context, "local_video.db", null, 89);	
		String baseDir = FileUtils.getSdcardPath();
		if (!TextUtils.isEmpty(baseDir)) {
			// Each folder path is built on the sdcard base and given a size of 1024*1024 = 1048576
			// and a suffix, which may be empty.
			cacheItems = new ArrayList<VideoCacheItem>();
			VideoCacheItem tencent = new VideoCacheItem();
			tencent.setName("腾讯缓存");
			tencent.setPath(baseDir + "/Android/data/com.tencent.qqlive/files/videos");
			tencent.setSize_byte(1024*1024);
			tencent.setSuffix("tmv");
			cacheItems.add(tencent);
			
			VideoCacheItem iqiyi = new VideoCacheItem();
			iqiyi.setName("爱奇艺缓存");
			iqiyi.setPath(baseDir + "/Android/data/com.qiyi.video/files");
			iqiyi.setSize_byte(1024*1024);
			iqiyi.setSuffix("f4v");
			cacheItems.add(iqiyi);
			
			VideoCacheItem sougou = new VideoCacheItem();
			sougou.setName("搜狐缓存");
			sougou.setPath(baseDir + "/shvdownload/video/tempVideo");
			sougou.setSize_byte(1024*1024);
			sougou.setSuffix("");
			cacheItems.add(sougou);
			
			VideoCacheItem baofeng = new VideoCacheItem();
			baofeng.setName("示例缓存");
			baofeng.setPath(baseDir + "/baofeng/.download");
			baofeng.setSize_byte(1024*1024);
			baofeng.setSuffix("");
			cacheItems.add(baofeng);
			
			// This shares its name with the entry above, but its path differs, so the UNIQUE path
			// column keeps both.
			VideoCacheItem baofeng1 = new VideoCacheItem();
			baofeng1.setName("示例缓存");
			baofeng1.setPath(baseDir + "/baofeng/download");
			baofeng1.setSize_byte(1024*1024);
			baofeng1.setSuffix(".storm");
			cacheItems.add(baofeng1);
		}
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first is needed because CREATE TABLE IF NOT EXISTS would keep an old table with
		// outdated columns.
		dropTables(db);
        createTables(db);
	}
	
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
		// The platform default onDowngrade throws on a lower version; here the tables are rebuilt
		// as on upgrade.
		dropTables(db);
        createTables(db);
	}
	private synchronized void dropTables(SQLiteDatabase db) {
		
		if (null != db) {
			try {
				// All four drops commit together; an exception leaves the old tables in place.
				db.beginTransaction();
				db.execSQL("DROP TABLE IF EXISTS videoFile");
				db.execSQL("DROP TABLE IF EXISTS audioFile");
				db.execSQL("DROP TABLE IF EXISTS extension");
				db.execSQL("DROP TABLE IF EXISTS videoCache");
				db.setTransactionSuccessful();
			} finally {
				if (null != db) {
					db.endTransaction();
				}
			}
		}
	}

	private synchronized void createTables(SQLiteDatabase db) {
		if (null != db) {
			try {
				db.beginTransaction();
				// path is UNIQUE in videoFile, audioFile and videoCache, which lets the provider's
				// CONFLICT_IGNORE inserts skip duplicate paths.
				db.execSQL("CREATE TABLE IF NOT EXISTS videoFile"
						+ " (id"
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "name VARCHAR, "
						+ "pyName VARCHAR, "						
						+ "path VARCHAR UNIQUE, "
				        + "playTime INTEGER DEFAULT 0, "
				        + "duration INTEGER DEFAULT 0, "
						+ "mediaType VARCHAR, "
						+ "fileType VARCHAR, "
						+ "parent VARCHAR, "
						+ "mediaCount INTEGER, "
						+ "cantPlay INTEGER, "
						+ "fileSize INTEGER, "
						+ "keyDir INTEGER, "
						+ "thumbnail VARCHAR,"
						+ "timeStamp VARCHAR,"
						+ "codecName VARCHAR,"
						+ "isFinish INTEGER DEFAULT 0,"
						+ "codeSoft VARCHAR,"
						+ "newName VARCHAR,"
						//字幕相关
						+ "subtitleIndex INTEGER,"
						+ "subtitlePath VARCHAR,"
						//私密相关
						+ "isPrivateMode INTEGER DEFAULT 0,"
						+ "isAppend INTEGER DEFAULT 0,"
						+ "isCache INTEGER DEFAULT 0,"
						+ "resolution VARCHAR,"
						+ "mediaInfo VARCHAR)");

				db.execSQL("CREATE TABLE IF NOT EXISTS audioFile"
						+ " (id"
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "name VARCHAR, "
						+ "audiotitle VARCHAR, "
						+ "pyName VARCHAR, "				
						+ "album  VARCHAR, "
						+ "artist  VARCHAR, "
						+ "path VARCHAR UNIQUE, "
						+ "playTime INTEGER, "
						+ "duration INTEGER, "
						+ "mediaType VARCHAR, "
						+ "fileType VARCHAR, "
						+ "parent VARCHAR, "
						+ "mediaCount INTEGER, "
						+ "cantPlay INTEGER, "
						+ "fileSize INTEGER, "
						+ "keyDir INTEGER, "
						+ "thumbnail VARCHAR,"
						+ "codecName VARCHAR,"
						+ "codeSoft VARCHAR,"
						+ "mediaInfo VARCHAR)");


				// extension and videoCache use _id as their key, unlike the id column of the file
				// tables.
				db.execSQL("CREATE TABLE IF NOT EXISTS extension"
						+ " (_id"
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "mediaType VARCHAR, "
						+ "fileType VARCHAR)");

				db.execSQL("CREATE TABLE IF NOT EXISTS videoCache"
						+ " (_id"
						+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "name VARCHAR, "
						+ "suffix VARCHAR, "
						+ "size INTEGER,"
						+ "path VARCHAR UNIQUE)");

				// Seeding inside this transaction commits the tables and their default rows
				// together.
				insertDefaultRows(db);
				db.setTransactionSuccessful();
			} finally {
				if (null != db) {
					db.endTransaction();
				}
			}
		}
	}

	private synchronized void insertDefaultRows(SQLiteDatabase db) {
		// Clearing first stops extension rows from doubling when seeding runs against a table that
		// already exists, since the CREATE statements above do not fail on it.
		db.execSQL("delete from extension");
		// One ContentValues is reused; clear() before each row keeps an earlier row's keys out.
		ContentValues values = new ContentValues();
		for (int i = 0; i < videoExtensions.length; i++) {
			values.clear();
			values.put("mediaType", videoExtensions[i]);
			values.put("fileType", "v");
			db.insert("extension", null, values);
		}

		for (int i = 0; i < audioExtensions.length; i++) {
			values.clear();
			values.put("mediaType", audioExtensions[i]);
			values.put("fileType", "a");
			db.insert("extension", null, values);
		}
		if (cacheItems != null) {
			for (int i = 0; i < cacheItems.size(); i++) {
				VideoCacheItem vcItem = cacheItems.get(i);
				values.clear();
				values.put("name", vcItem.getName());
				values.put("path", vcItem.getPath());
				values.put("size", vcItem.getSize_byte());
				values.put("suffix", vcItem.getSuffix());
				// insert returns -1 instead of throwing when the path already exists, so a
				// duplicate folder is skipped without notice.
				db.insert("videoCache", null, values);
			}
		}
	}
	
}
