package com.syrotor.pipemedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper for photo.db. Only photo_type is required; name, pass and token may be null.
 */
public class PhotosDB extends SQLiteOpenHelper {
	/**
	 * table name
	 * */
	public static final String TABLE_PHOTOS = "photo";

	/**
	 * table column name
	 * */

	public static final String PHOTO_ID = "_id";

	public static final String PHOTO_TYPE = "photo_type";

	public static final String PHOTO_USER_NAME = "photo_name";

	public static final String PHOTO_USER_PASS = "photo_pass";

	public static final String PHOTO_TOKEN = "token";


	private static final String DATABASE_NAME = "photo.db";

	/**
	 * Raising this number wipes the table through onUpgrade. For example, going from 3 to 4 drops
	 * every stored photo account.
	 */
	private static final int DATABASE_VERSION = 4;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_PHOTOS + "(" + PHOTO_ID
			+ " integer primary key autoincrement, " + PHOTO_TYPE
			+ " text not null ," + PHOTO_USER_NAME
			+ " text ," + PHOTO_USER_PASS
			+ " text, " + PHOTO_TOKEN
				 + " text ); ";

	public PhotosDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(PhotosDB.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// All rows are discarded rather than migrated, then onCreate builds an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHOTOS);
		onCreate(db);
	}

}
