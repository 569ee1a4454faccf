/*
 * Saves chat messages to SaveChatDB's table and reads back those addressed to one receiver as
 * SaveChatInfo objects. open() sets the connection. Only deleteAccount reopens it when it has been
 * closed. Each save inserts a row and reads it back by its new _id, so the returned object holds
 * the generated key.
 */
package com.syrotor.pipemedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.SaveChatInfo;

import java.util.ArrayList;

public class SaveChatDataSource {

    // Database fields
    private static final String TAG = SaveChatDataSource.class.getSimpleName();
    private SQLiteDatabase database;
    private SaveChatDB dbHelper;
    /**
     * The positions are 0 id, 1 sender, 2 receiver, 3 message, 4 senddata, which are the indexes
     * cursorToChat reads.
     */
    private String[] allColumns = { SaveChatDB.PCHAT_ID,
            SaveChatDB.PCHAT_SENDER, SaveChatDB.PCHAT_RECEIVER,
            SaveChatDB.PCHAT_MSG , SaveChatDB.PCHAT_SEND };

    public SaveChatDataSource(Context context) {
        dbHelper = new SaveChatDB(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The arguments are sender, receiver, message and send data in that order. All four columns
     * are NOT NULL.
     */
    public SaveChatInfo createAccount(String presentchat_sender,
                                            String presentchat_receiver, String presentchat_msg, String presentchat_send) {
        ContentValues values = new ContentValues();
        values.put(SaveChatDB.PCHAT_SENDER, presentchat_sender);
        values.put(SaveChatDB.PCHAT_RECEIVER, presentchat_receiver);

        values.put(SaveChatDB.PCHAT_MSG, presentchat_msg);

        values.put(SaveChatDB.PCHAT_SEND, presentchat_send);
        long insertId = database.insert(SaveChatDB.TABLE_PRESENTCHAT, null,
                values);
        Cursor cursor = database.query(SaveChatDB.TABLE_PRESENTCHAT,
                allColumns, SaveChatDB.PCHAT_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        SaveChatInfo newChat = cursorToChat(cursor);
        cursor.close();
        return newChat;
    }

    /**
     * The id taken from the AccountInfo is used as a present_chats _id. For example, an account
     * with id 7 deletes the chat row with _id 7 if there is one, and nothing otherwise.
     */
    public void deleteAccount(AccountInfo account) {
        long id = account.getId();
        Log.i(TAG, "Deleted Acc-" + id);
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.delete(SaveChatDB.TABLE_PRESENTCHAT,
                SaveChatDB.PCHAT_ID + " = " + id, null);
    }

    /**
     * Returns only the rows whose receiver equals the argument, in no set order. A null receiver
     * becomes the text "null" through String.valueOf. If nothing matches, the list is empty.
     */
    public ArrayList<SaveChatInfo> getAllAccounts(String receiver) {
        ArrayList<SaveChatInfo> chats = new ArrayList<>();

        Cursor cursor = database.query(SaveChatDB.TABLE_PRESENTCHAT,
                allColumns, SaveChatDB.PCHAT_RECEIVER + "=?", new String[]{String.valueOf(receiver)}, null,
                null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SaveChatInfo chat = cursorToChat(cursor);
            chats.add(chat);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return chats;
    }

    private SaveChatInfo cursorToChat(Cursor cursor) {
        SaveChatInfo chat = new SaveChatInfo();
        chat.setId(cursor.getLong(0));
        chat.setChat_sender(cursor.getString(1));
        chat.setChat_receiver(cursor.getString(2));
        chat.setChat_msg(cursor.getString(3));
        chat.setSenddata(cursor.getString(4));
        return chat;
    }

}
