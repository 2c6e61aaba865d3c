/*
 * Exposes the four SQLite tables built by VideoDbHelper (videoFile, audioFile, extension,
 * videoCache) as content URIs under one authority. Each operation maps its URI through uriMatcher
 * to a table and throws IllegalArgumentException for any other URI. It then runs on the helper's
 * shared database and notifies observers of the URI. query, insert, delete and update are
 * synchronized on the provider, so they never interleave with each other or with applyBatch, which
 * wraps a whole batch in one transaction.
 */
package com.lorririx.smart.scan.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalVideoProvider extends ContentProvider {

	/**
	 * Callers pass these URIs to the ContentResolver; each last path segment is one registered
	 * with uriMatcher below.
	 */
	public static final Uri videoFileUri = Uri
			.parse("content://com.lorririx.localplayer.intl.provider.localvideo/videoFile");
	public static final Uri audioFileUri = Uri
			.parse("content://com.lorririx.localplayer.intl.provider.localvideo/audioFile");
	public static final Uri extensionUri = Uri
			.parse("content://com.lorririx.localplayer.intl.provider.localvideo/extension");
	public static final Uri videoCacheUri = Uri
			.parse("content://com.lorririx.localplayer.intl.provider.localvideo/videoCache");

	/**
	 * An unregistered URI matches as NO_MATCH, which sends every method below into its default
	 * branch.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * Match codes from uriMatcher; in every switch below, each code selects one table.
	 */
	private static final int VIDEO_FILE = 1;
	private static final int AUDIO_FILE = 2;
	private static final int EXTENSION = 3;
	private static final int VIDEO_CACHE = 4;
	static {
		// Only exact paths are registered, so a URI with an id appended, such as videoFile/12
		// returned by insert, does not match and every method rejects it.
		uriMatcher.addURI("com.lorririx.localplayer.intl.provider.localvideo",
				"videoFile", VIDEO_FILE);
		uriMatcher.addURI("com.lorririx.localplayer.intl.provider.localvideo",
				"audioFile", AUDIO_FILE);
		uriMatcher.addURI("com.lorririx.localplayer.intl.provider.localvideo",
				"extension", EXTENSION);
		uriMatcher.addURI("com.lorririx.localplayer.intl.provider.localvideo",
				"videoCache", VIDEO_CACHE);

	}

	/**
	 * SQLiteQueryBuilder checks each requested column against these maps and writes the mapped
	 * value in its place; every entry maps a column to itself, and a null projection selects all
	 * mapped columns.
	 */
	private static HashMap<String, String> videoFileProjection;
	private static HashMap<String, String> audioFileProjection;
	private static HashMap<String, String> extensionProjection;
	private static HashMap<String, String> videoCacheProjection;
	static {
		// Keys mirror the videoFile columns created by VideoDbHelper; a new column has to be added
		// in both places before it can be queried here.
		videoFileProjection = new HashMap<String, String>();
		videoFileProjection.put("id", "id");
		videoFileProjection.put("name", "name");
		videoFileProjection.put("pyName", "pyName");
		videoFileProjection.put("path", "path");
		videoFileProjection.put("playTime", "playTime");
		videoFileProjection.put("duration", "duration");
		videoFileProjection.put("mediaType", "mediaType");
		videoFileProjection.put("fileType", "fileType");
		videoFileProjection.put("parent", "parent");
		videoFileProjection.put("mediaCount", "mediaCount");
		videoFileProjection.put("cantPlay", "cantPlay");
		videoFileProjection.put("fileSize", "fileSize");
		videoFileProjection.put("keyDir", "keyDir");
		videoFileProjection.put("thumbnail", "thumbnail");
		videoFileProjection.put("timeStamp", "timeStamp");
		videoFileProjection.put("codecName", "codecName");
		videoFileProjection.put("isFinish", "isFinish");
		videoFileProjection.put("codeSoft", "codeSoft");
		videoFileProjection.put("newName", "newName");
		videoFileProjection.put("isPrivateMode", "isPrivateMode");
		videoFileProjection.put("isAppend", "isAppend");
		videoFileProjection.put("isCache", "isCache");
		videoFileProjection.put("resolution", "resolution");
		videoFileProjection.put("mediaInfo", "mediaInfo");
		videoFileProjection.put("subtitleIndex", "subtitleIndex");
		videoFileProjection.put("subtitlePath", "subtitlePath");

		audioFileProjection = new HashMap<String, String>();
		audioFileProjection.put("id", "id");
		audioFileProjection.put("name", "name");
		audioFileProjection.put("audiotitle", "audiotitle");
		audioFileProjection.put("pyName", "pyName");
		audioFileProjection.put("album", "album");
		audioFileProjection.put("artist", "artist");
		audioFileProjection.put("path", "path");
		audioFileProjection.put("playTime", "playTime");
		audioFileProjection.put("duration", "duration");
		audioFileProjection.put("mediaType", "mediaType");
		audioFileProjection.put("fileType", "fileType");
		audioFileProjection.put("parent", "parent");
		audioFileProjection.put("mediaCount", "mediaCount");
		audioFileProjection.put("cantPlay", "cantPlay");
		audioFileProjection.put("fileSize", "fileSize");
		audioFileProjection.put("keyDir", "keyDir");
		audioFileProjection.put("thumbnail", "thumbnail");
		audioFileProjection.put("codecName", "codecName");
		audioFileProjection.put("codeSoft", "codeSoft");
		audioFileProjection.put("mediaInfo", "mediaInfo");

		// The _id key of extension and videoCache is not mapped, so it cannot be requested in a
		// projection.
		extensionProjection = new HashMap<String, String>();
		extensionProjection.put("mediaType", "mediaType");
		extensionProjection.put("fileType", "fileType");

		videoCacheProjection = new HashMap<String, String>();
		videoCacheProjection.put("name", "name");
		videoCacheProjection.put("path", "path");
		videoCacheProjection.put("size", "size");
		videoCacheProjection.put("suffix", "suffix");
	}

	/**
	 * Created once in onCreate and used by every operation; the helper opens the database only
	 * when get*Database is first called.
	 */
	private VideoDbHelper dbHelper;

	@Override
	public boolean onCreate() {
		if (dbHelper == null) {
			dbHelper = new VideoDbHelper(getContext());
		}
		// Returning true reports a successful start; the database is not opened yet at this point.
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// All four tables report the same directory MIME type; there is no single-row type because
		// id paths are not registered.
		switch (uriMatcher.match(uri)) {
		case VIDEO_FILE:
		case AUDIO_FILE:
		case EXTENSION:
		case VIDEO_CACHE:		
			return "vnd.android.cursor.dir/vnd.storm.localvideo";

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// The builder is set up per call with the table and projection map chosen by the match
		// code.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case VIDEO_FILE:
			qb.setTables("videoFile");
			qb.setProjectionMap(videoFileProjection);
			break;
		case AUDIO_FILE:
			qb.setTables("audioFile");
			qb.setProjectionMap(audioFileProjection);
			break;
		case EXTENSION:
			qb.setTables("extension");
			qb.setProjectionMap(extensionProjection);
			break;
		case VIDEO_CACHE:
			qb.setTables("videoCache");
			qb.setProjectionMap(videoCacheProjection);
			break;		
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Grouping and having are null; selection, its arguments and sortOrder go straight to
		// SQLite.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		// Registering the request URI lets the cursor's observers hear the notifyChange calls that
		// insert, delete and update make.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		if (values == null) {
			throw new IllegalArgumentException("values is null");
		}
		String tableName = "";
		switch (uriMatcher.match(uri)) {
		case VIDEO_FILE:
			tableName = "videoFile";
			break;
		case AUDIO_FILE:
			tableName = "audioFile";
			break;
		case EXTENSION:
			tableName = "extension";
			break;
		case VIDEO_CACHE:
			tableName = "videoCache";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// CONFLICT_IGNORE makes a row that breaks a constraint, such as a second videoFile row
		// with an existing path, be skipped with -1 returned instead of an exception.
		long rowId = db.insertWithOnConflict(tableName, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
		// Any result that is not a positive row id, including an ignored duplicate, ends in the
		// SQLException below.
		if (rowId > 0) {
			// For row 12 this gives .../videoFile/12; it is used for notification, but this
			// provider's matcher does not accept it.
			Uri insertUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(insertUri, null);
			return insertUri;
		}

		throw new SQLException("Failed to insert row into "
				+ uri);
	}

	@Override
	public synchronized int delete(Uri uri, String selection,
			String[] selectionArgs) {
		String tableName = "";
		switch (uriMatcher.match(uri)) {
		case VIDEO_FILE:
			tableName = "videoFile";
			break;
		case AUDIO_FILE:
			tableName = "audioFile";
			break;
		case EXTENSION:
			tableName = "extension";
			break;
		case VIDEO_CACHE:
			tableName = "videoCache";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null selection deletes every row of the table; count is the number of rows removed.
		int count = db.delete(tableName, selection, selectionArgs);
		// Observers are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		if (values == null) {
			throw new IllegalArgumentException("values is null");
		}
		String tableName = "";
		switch (uriMatcher.match(uri)) {
		case VIDEO_FILE:
			tableName = "videoFile";
			break;
		case AUDIO_FILE:
			tableName = "audioFile";
			break;
		case EXTENSION:
			tableName = "extension";
			break;
		case VIDEO_CACHE:
			tableName = "videoCache";
			break;		
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// count is the number of rows changed; a null selection updates every row.
		int count = db.update(tableName, values, selection, selectionArgs);
		// Nothing updated: fall back to inserting the row
		if (count == 0) {
			// This makes update an upsert: a selection on a path that matches nothing inserts
			// values as a new row and reports count 1, while an insert ignored on conflict leaves
			// count at 0.
			long rowId = db.insertWithOnConflict(tableName, null, values,
					SQLiteDatabase.CONFLICT_IGNORE);
			if (rowId > 0) {
				count = 1;
			}
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public synchronized ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// The operations run on this thread and re-enter the synchronized insert, update and
		// delete, which take the same helper database, so they all join this transaction.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			// Reached only when no operation threw; otherwise endTransaction rolls back every
			// change in the batch.
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

}
