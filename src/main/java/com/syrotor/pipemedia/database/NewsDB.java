/*
 * Opens news.db through SQLiteOpenHelper and defines the news table, whose type, name and URL text
 * columns are all nullable. onUpgrade drops the table and recreates it empty, so every stored news
 * row is lost when DATABASE_VERSION rises.
 */
package com.syrotor.pipemedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NewsDB extends SQLiteOpenHelper {


    public static final String TABLE_NEWS = "news";
    public static final String NEWS_ID = "_id";
    public static final String NEWS_TYPE = "news_type";
    public static final String NEWS_NAME = "news_name";
    public static final String NEWS_URL = "news_url";

    private static final String DATABASE_NAME = "news.db";
    /**
     * Raising this value makes existing installs run onUpgrade, which wipes the table.
     */
    private static final int DATABASE_VERSION = 6;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_NEWS + "(" + NEWS_ID
            + " integer primary key autoincrement, " + NEWS_TYPE
            + " text ," + NEWS_NAME + " text ," + NEWS_URL + " text ); ";

    public NewsDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(NewsDB.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // IF EXISTS keeps the drop from failing when the table was never created, and onCreate
        // then rebuilds the schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        onCreate(db);
    }

}
