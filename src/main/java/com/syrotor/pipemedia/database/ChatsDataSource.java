/*
 * Wraps the chats table. It adds a chat and returns it with its generated id, deletes by user id,
 * by row id or all rows, checks whether a user id is present, and lists all chats sorted by name.
 * open() must run once first so the database field is not null. After close(), each data method
 * reopens the connection through the helper before using it.
 */
package com.syrotor.pipemedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syrotor.pipemedia.items.ChatsInfo;

import java.util.ArrayList;

public class ChatsDataSource {

    private static final String TAG = ChatsDataSource.class.getSimpleName();
    // Database fields
    private SQLiteDatabase database;
    private ChatsDB dbHelper;
    /**
     * Positional order used by cursorToChat: 2 user id, 4 image, 5 type, 6 time, 7 last
     * message, 8 user name. This differs from the table's own column order.
     */
    private String[] allColumns = {ChatsDB.CHAT_ID, ChatsDB.CHAT_NAME,
            ChatsDB.CHAT_USERID, ChatsDB.CHAT_SENDERID, ChatsDB.CHAT_IMG, ChatsDB.CHAT_TYPE, ChatsDB.CHAT_TIME, ChatsDB.CHAT_LASTMSG
            , ChatsDB.CHAT_USERNAME};

    public ChatsDataSource(Context context) {
        dbHelper = new ChatsDB(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Reopens if needed, inserts, then queries the new row by its returned id so the result
     * includes _id. Argument order differs from column order: u_jid goes to chat_userid and
     * user_name goes to chat_username.
     */
    public ChatsInfo createChat(String u_name, String u_jid, String sender_id, String imag, String type, long time, String _msg, String user_name) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put(ChatsDB.CHAT_NAME, u_name);
        values.put(ChatsDB.CHAT_USERID, u_jid);
        values.put(ChatsDB.CHAT_SENDERID, sender_id);

        values.put(ChatsDB.CHAT_IMG, imag);
        values.put(ChatsDB.CHAT_TYPE, type);
        values.put(ChatsDB.CHAT_TIME, time);
        values.put(ChatsDB.CHAT_LASTMSG, _msg);
        values.put(ChatsDB.CHAT_USERNAME, user_name);

//        inserts a row and return the id for the newly inserted  row.
        long insertId = database
                .insert(ChatsDB.TABLE_CHATS, null, values);
        Cursor cursor = database.query(ChatsDB.TABLE_CHATS,
                allColumns, ChatsDB.CHAT_ID + " = "
                        + insertId, null, null, null, null);
        cursor.moveToFirst();
        ChatsInfo newChat = cursorToChat(cursor);
        cursor.close();
        return newChat;
    }

    /**
     * Removes every row whose chat_userid equals userId, so duplicate rows go together. Returns
     * true when at least one row was deleted and false for an unknown id.
     */
    public boolean deleteRow(String userId) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        // select what to delete
        return database.delete(ChatsDB.TABLE_CHATS, ChatsDB.CHAT_USERID + "=?", new String[]{userId}) > 0;
    }

    /**
     * Deletes by _id only; the long id is concatenated into the where clause.
     */
    public void deleteChat(ChatsInfo chat) {
        long id = chat.getId();
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.delete(ChatsDB.TABLE_CHATS, ChatsDB.CHAT_ID
                + " = " + id, null);

    }

    public void removeAll() {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        // A null where clause deletes every row; the table itself and its autoincrement counter
        // remain.
        database.delete(ChatsDB.TABLE_CHATS, null, null);
    }

    /**
     * Returns true only when a row with chat_userid equal to name exists; with no match the count
     * is 0 and false is returned.
     */
    public boolean CheckItem(String name) {
        Log.i(TAG, "check item wiht///// " + name);
        boolean isAvai = false;

        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        Cursor c = database.query(ChatsDB.TABLE_CHATS, allColumns, ChatsDB.CHAT_USERID + "=?", new String[]{name}, null, null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            String storedUserId = c.getString(2);
            if (storedUserId.equals(name)) {
                isAvai = true;
            } else {

                isAvai = false;
            }
        }
        c.close();

        return isAvai;
    }


    /**
     * Returns every chat ordered by chat_name. An empty table yields an empty list because
     * isAfterLast is true right after the failed moveToFirst.
     */
    public ArrayList<ChatsInfo> getAllChats() {

        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        ArrayList<ChatsInfo> chats = new ArrayList<ChatsInfo>();

        Cursor cursor = database.query(ChatsDB.TABLE_CHATS,
                allColumns, null, null,
                null, null, ChatsDB.CHAT_NAME);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            ChatsInfo chat = cursorToChat(cursor);
            chats.add(chat);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return chats;
    }

    /**
     * Reads by position in allColumns; for example, index 6 is chat_time read as a long and index
     * 8 is chat_username.
     */
    private ChatsInfo cursorToChat(Cursor cursor) {
        ChatsInfo chat = new ChatsInfo();
        chat.setId(cursor.getLong(0));
        chat.setCon_name(cursor.getString(1));
        chat.setCon_userid(cursor.getString(2));
        chat.setCon_senderid(cursor.getString(3));
        chat.setCon_img(cursor.getString(4));
        chat.setType(cursor.getString(5));
        chat.setCon_time(cursor.getLong(6));
        chat.setLast_msg(cursor.getString(7));
        chat.setCon_UserName(cursor.getString(8));
        return chat;
    }
}
