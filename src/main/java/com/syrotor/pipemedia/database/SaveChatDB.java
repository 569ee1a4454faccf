/*
 * Defines presentchat.db with one present_chats table. Each row is a stored message with an
 * autoincrement _id and four required text fields: sender, receiver, senddata and message. The
 * table is created on first open. When DATABASE_VERSION rises above the stored version, onUpgrade
 * drops and recreates it, so saved chats do not survive a schema change. The create statement
 * lists senddata before message, but readers select columns by name, so that order does not affect
 * them.
 */
package com.syrotor.pipemedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SaveChatDB extends SQLiteOpenHelper {

    /**
     * table name
     * */
    public static final String TABLE_PRESENTCHAT = "present_chats";

    /**
     * table column name
     * */
    public static final String PCHAT_ID = "_id";

    public static final String PCHAT_SENDER = "sender";

    public static final String PCHAT_RECEIVER = "receiver";

    public static final String PCHAT_MSG = "message";

    public static final String PCHAT_SEND = "senddata";

    private static final String DATABASE_NAME = "presentchat.db";

    /**
     * Raising this number wipes every saved chat on the next open.
     */
    private static final int DATABASE_VERSION = 4;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_PRESENTCHAT + "(" + PCHAT_ID
            + " integer primary key autoincrement, " +PCHAT_SENDER
            + " text not null ," +PCHAT_RECEIVER
            + " text not null , " +PCHAT_SEND
            + " text not null , " +PCHAT_MSG
            + " text not null  );";

    public SaveChatDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(SaveChatDB.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The drop precedes onCreate, because creating a table that already exists fails.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRESENTCHAT);
        onCreate(db);
    }

}
