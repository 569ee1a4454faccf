/*
 * Creates and versions the chat_data SQLite file with two tables, messages and contacts, each
 * keyed by an autoincrement _id. The content provider opens the file through this helper.
 * onUpgrade throws away both tables and recreates them empty.
 */
package com.syrotor.pipemedia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppDatabase extends SQLiteOpenHelper {
	/**
	 * Any increase makes onUpgrade run on the next open, which deletes all stored messages and
	 * contacts.
	 */
	private static final int DB_VERSION = 10;
	private static final String DB_NAME = "chat_data";
	private static final String DEBUG_TAG = "ChatDatabase";



	/**
	 * _date is the only integer column; the provider's default message sort uses it, newest first.
	 */
	private static final String CREATE_TABLE_CHAT =
			"CREATE TABLE IF NOT EXISTS messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"_from TEXT, " +
					"_fullfrom TEXT, " +
					"_to TEXT, " +
					"_apptype TEXT, " +
					"_body TEXT, " +
					"_type TEXT, " +
					"_going TEXT, " +
					"_date INTEGER);";

	private static final String CREATE_TABLE_CONTACTS =
			"CREATE TABLE IF NOT EXISTS contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"_name TEXT, " +
					"_jid TEXT, " +
					"_accname TEXT, " +
					"_apptype TEXT, " +
					"_body TEXT, " +
					"_status_msg TEXT, " +
					"_uname TEXT );";


	public AppDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_CHAT);
		db.execSQL(CREATE_TABLE_CONTACTS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DEBUG_TAG,
				"Upgrading database. Existing contents will be lost. ["
						+ oldVersion + "]->[" + newVersion + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		db.execSQL("DROP TABLE IF EXISTS messages"); //$NON-NLS-1$
		db.execSQL("DROP TABLE IF EXISTS contacts"); //$NON-NLS-1$
		onCreate(db);
	}
}
