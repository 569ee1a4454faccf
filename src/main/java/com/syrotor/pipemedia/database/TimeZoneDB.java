/*
 * Defines and versions the SQLite file holding the present_Add_fav table, whose four text columns
 * are all required and whose _id is assigned automatically. Android calls onCreate when the file
 * is first made and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.syrotor.pipemedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TimeZoneDB extends SQLiteOpenHelper {


	// Database Name
	private static final String DATABASE_NAME = "addtimezone.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops the table and
	 * every stored row.
	 */
	private static final int DATABASE_VERSION = 8;

	
	public static final String FAV_ID = "_id";
	public static final String FAV_NAME = "name";
	public static final String FAV_TIME = "time";
	public static final String FAV_DAY = "day";
	public static final String FAV_TYPE = "type";

	public static final String TABLE_PRESENTFAV = "present_Add_fav";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_PRESENTFAV + "("
			+ FAV_ID + " integer primary key autoincrement, "
			+ FAV_NAME + " text not null ,"
			+ FAV_TIME + " text not null,"
			+ FAV_DAY + " text not null,"
			+ FAV_TYPE + " text not null "
			
			+ " );";

	

	public TimeZoneDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Method is called during creation of the database
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);

	}

	// Method is called during an upgrade of the database,
	// e.g. if you increase the database version
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TimeZoneDB.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// The drop must come before onCreate because the create statement has no IF NOT EXISTS and
		// would fail on an existing table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRESENTFAV);
		onCreate(db);
	}
}
