/*
 * Wraps a SQLite table keyed by url in bfgdownloads.db, with at most one row per url. open() must
 * be called before any query or write, because they use the database it sets, and close() releases
 * it.
 */
package com.telvator.bfglib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The downloads of bfgDownloadService by url, with their component and status: 0 running,
 * 1 done, 2 failed.
 */
public class bfgDownloadDb {

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public bfgDownloadDb(Context context) {
		// Schema version 1: onCreate makes the table on first open, and onUpgrade does nothing.
		helper = new SQLiteOpenHelper(context, "bfgdownloads.db", null, 1) {
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE downloads (url TEXT PRIMARY KEY, component TEXT, status INTEGER)");
			}

			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public ArrayList<String> getDownloads() {
		ArrayList<String> urls = new ArrayList<String>();
		// Returns all recorded urls in whatever order SQLite gives them, or an empty list when
		// none exist.
		Cursor cursor = database.query("downloads", new String[] {"url"}, null, null, null, null, null);
		while (cursor.moveToNext()) {
			urls.add(cursor.getString(0));
		}
		cursor.close();
		return urls;
	}

	/**
	 * -1 for a url not recorded.
	 */
	public int getDownloadStatus(String url) {
		String status = getValue(url, "status");
		// Example: status 2 comes back from getString as "2" and parses to 2, while a url with no
		// row gives -1.
		return (status != null) ? Integer.parseInt(status) : -1;
	}

	public String getDownloadComponent(String url) {
		String component = getValue(url, "component");
		// A missing row and a null component both give "".
		return (component != null) ? component : "";
	}

	/**
	 * Records the url's component and status, replacing what was recorded for it.
	 */
	public void setDownload(String url, String component, int status) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("component", component);
		values.put("status", status);
		// CONFLICT_REPLACE drops the existing row for the url and inserts this one, so a repeated
		// url updates its row instead of adding a second.
		database.insertWithOnConflict("downloads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void removeDownload(String url) {
		database.delete("downloads", "url = ?", new String[] {url});
	}

	private String getValue(String url, String column) {
		Cursor cursor = database.query("downloads", new String[] {column}, "url = ?", new String[] {url}, null, null, null);
		// Null when no row matches; the cursor is closed either way.
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}
}
