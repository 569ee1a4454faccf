/*
 * Opens the accounts.db SQLite file through SQLiteOpenHelper and defines the single accounts
 * table, whose text columns are all NOT NULL. The helper runs onCreate when the file is new and
 * onUpgrade when the stored version is below DATABASE_VERSION. The upgrade drops the table and
 * rebuilds it empty.
 */
package com.syrotor.pipemedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AccountDB extends SQLiteOpenHelper {

	public static final String TABLE_ACCOUNTS = "accounts";
	public static final String ACOUNT_ID = "_id";
	public static final String ACOUNT_TYPE = "acc_type";
	public static final String ACCOUNT_STATUS_MSG = "acc_status_msg";
	public static final String ACCOUNT_STATUS_STATE = "acc_status_state";
	public static final String ACCOUNT_IMAGE = "acc_image";
	/**
	 * Holds the u_jid argument of AccountDataSource.createAccount, and it is the column
	 * CheckAccountItem matches on.
	 */
	public static final String ACOUNT_PASS = "con_pass";
	public static final String ACOUNT_NAME = "acc_name";

	private static final String DATABASE_NAME = "accounts.db";
	/**
	 * Raising this number makes every existing install run onUpgrade, which deletes all stored
	 * accounts.
	 */
	private static final int DATABASE_VERSION = 13;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_ACCOUNTS + "(" + ACOUNT_ID
			+ " integer primary key autoincrement, " + ACOUNT_TYPE
			+ " text not null ," + ACOUNT_NAME + " text not null , "
			+ ACCOUNT_STATUS_MSG + " text not null , " + ACCOUNT_STATUS_STATE
			+ " text not null , " + ACCOUNT_IMAGE + " text not null , "
			+ ACOUNT_PASS + " text not null  );";

	public AccountDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(AccountDB.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNTS);
		onCreate(db);
	}

}
