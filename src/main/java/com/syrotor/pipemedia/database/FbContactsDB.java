/*
 * Opens fbcontacts.db through SQLiteOpenHelper and defines one table of contacts, each with a name
 * and a date string, both NOT NULL. A version change drops the table and recreates it, so all
 * stored contacts are lost.
 */
package com.syrotor.pipemedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FbContactsDB extends SQLiteOpenHelper {

    public static final String TABLE_CONTACTS = "fbcontacts";
    public static final String FB_ID = "_id";
    public static final String FB_NAME = "fb_name";
    /**
     * The constant FB_DATE maps to a column literally named fb_type, so raw SQL must use that
     * name.
     */
    public static final String FB_DATE = "fb_type";

    private static final String DATABASE_NAME = "fbcontacts.db";
    /**
     * Raising this value makes existing installs run onUpgrade and wipe the table.
     */
    private static final int DATABASE_VERSION = 8;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_CONTACTS + "(" + FB_ID
            + " integer primary key autoincrement, " + FB_NAME
            + " text not null ," + FB_DATE + " text not null );";

    public FbContactsDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(FbContactsDB.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

}
