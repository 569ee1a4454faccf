/*
 * Defines share.db with one share_photos table. The key column is share_id, an autoincrement
 * integer, unlike the _id used by the other tables here. Each row has six required text fields:
 * type, sender, receiver, image, format and date. The table is built on first open. When
 * DATABASE_VERSION rises, onUpgrade drops and recreates it, which removes all shared entries.
 */
package com.syrotor.pipemedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SharedDB extends SQLiteOpenHelper {
	/**
	 * table name
	 * */
	public static final String TABLE_SHARED_DATA = "share_photos";

	/**
	 * table colum name
	 * */

	public static final String SHARED_ID = "share_id";

	public static final String SHARED_TYPE = "share_type";

	public static final String SHARED_SENDER = "sender";

	public static final String SHARED_RECEIVER = "receiver";

	public static final String SHARED_IMAGE = "share_image";

	public static final String SHARED_FORMAT = "share_format";

	/**
	 * The date is kept as plain text, so sorting by it follows string order, not time order,
	 * unless the stored format sorts the same way.
	 */
	public static final String SHARED_DATE = "share_date";


	private static final String DATABASE_NAME = "share.db";

	/**
	 * Raising this number empties share_photos on the next open.
	 */
	private static final int DATABASE_VERSION = 4;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_SHARED_DATA + "(" + SHARED_ID
			+ " integer primary key autoincrement, " + SHARED_TYPE
			+ " text not null , " + SHARED_SENDER
			+ " text not null , " + SHARED_RECEIVER
			+ " text not null , " + SHARED_IMAGE
			+ " text not null , " + SHARED_FORMAT
			+ " text not null , " + SHARED_DATE
				 + " text not null  );";

	public SharedDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(SharedDB.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// The drop runs before onCreate, because the create statement fails on a table that
		// already exists.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHARED_DATA);
		onCreate(db);
	}

}
