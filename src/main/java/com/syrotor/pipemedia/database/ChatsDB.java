/*
 * Opens chats.db through SQLiteOpenHelper and defines the chats table, one row per conversation
 * with its name, user and sender ids, type, image, last message, user name and time. No column
 * besides the key is NOT NULL, so any of them may hold null. An upgrade drops the table and
 * recreates it empty.
 */
package com.syrotor.pipemedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ChatsDB extends SQLiteOpenHelper {


    public static final String TABLE_CHATS = "chats";
    public static final String CHAT_ID = "_id";
    public static final String CHAT_NAME = "chat_name";
    public static final String CHAT_USERNAME = "chat_username";
    /**
     * ChatsDataSource matches and deletes rows by this column, so it serves as the per-user lookup
     * key.
     */
    public static final String CHAT_USERID = "chat_userid";
    public static final String CHAT_SENDERID = "chat_sender_id";
    public static final String CHAT_IMG = "chat_img";
    public static final String CHAT_TYPE = "chat_type";
    public static final String CHAT_LASTMSG = "chat_lastmsg";
    /**
     * Stored as INTEGER; createChat writes a long here and cursorToChat reads it back with
     * getLong.
     */
    public static final String CHAT_TIME = "chat_time";


    private static final String DATABASE_NAME = "chats.db";
    /**
     * Any increase makes existing installs run onUpgrade and lose every saved chat.
     */
    private static final int DATABASE_VERSION = 16;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_CHATS + "(" + CHAT_ID
            + " integer primary key autoincrement, " + CHAT_NAME
            + " TEXT , " + CHAT_USERID + " TEXT ," + CHAT_SENDERID + " TEXT ," + "\t" + CHAT_TYPE + " TEXT , " + CHAT_IMG + " TEXT , "
            + CHAT_LASTMSG + " TEXT , " + CHAT_USERNAME + " TEXT , " + CHAT_TIME + " INTEGER  );";


    public ChatsDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(ChatsDB.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHATS);
        onCreate(db);
    }

}
