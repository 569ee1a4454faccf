/*
 * Defines and creates page.db with one "page" table. Each row has an autoincrement _id and three
 * required text fields: type, name and an add value. SQLiteOpenHelper calls onCreate the first
 * time the file is opened and calls onUpgrade when the stored version is lower than
 * DATABASE_VERSION. The upgrade drops the table and rebuilds it, so every saved page is lost.
 */
package com.syrotor.pipemedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PageDB extends SQLiteOpenHelper {

    /**
     * table name
     * */
    public static final String TABLE_PAGE = "page";

    /**
     * table colum name
     * */
    public static final String PAGE_ID = "_id";

    public static final String PAGE_TYPE = "page_type";

    public static final String PAGE_NAME = "page_name";

    public static final String PAGE_ADD_FIX = "page_add";

    private static final String DATABASE_NAME = "page.db";

    /**
     * Raising this number makes the next getWritableDatabase call run onUpgrade, which empties the
     * table.
     */
    private static final int DATABASE_VERSION = 2;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_PAGE + "("+PAGE_ID+" integer primary key autoincrement, "+PAGE_TYPE+" text not null ,"+PAGE_ADD_FIX+" text not null ,"+ PAGE_NAME+" text not null );";

    /**
     * No cursor factory is passed (null), so queries return the platform's default cursors.
     */
    public PageDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(PageDB.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The drop has to come before onCreate, because the plain "create table" statement fails
        // if the table still exists.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAGE);
        onCreate(db);
    }
}
