/*
 * Stores and lists contacts in the fbcontacts table, each a name and a date string, turning rows
 * into FbContactInfo objects. open() must be called first, and nothing here reopens the
 * connection. After close(), the data methods need another open() before use.
 */
package com.syrotor.pipemedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syrotor.pipemedia.items.FbContactInfo;

import java.util.ArrayList;

public class FbContactsDataBase {

    private static final String TAG = FbContactsDataBase.class.getSimpleName();
    // Database fields
    private SQLiteDatabase database;
    private FbContactsDB dbHelper;
    /**
     * Column order used by cursorToContact: 0 id, 1 name, 2 date.
     */
    private String[] allColumns = {FbContactsDB.FB_ID, FbContactsDB.FB_NAME,
            FbContactsDB.FB_DATE};

    public FbContactsDataBase(Context context) {
        dbHelper = new FbContactsDB(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts the pair and reads the row back by its returned id to get the generated _id. A null
     * name or date breaks the NOT NULL rule; insert then returns -1 and the readback finds no row.
     */
    public FbContactInfo createContact(String name, String date) {
        Log.i(TAG, "name******** =" + name);
        Log.i(TAG, "date*********=" + date);

        ContentValues values = new ContentValues();
        values.put(FbContactsDB.FB_NAME, name);
        values.put(FbContactsDB.FB_DATE, date);

//        inserts a row and return the id for the newly inserted  row.
        long insertId = database
                .insert(FbContactsDB.TABLE_CONTACTS, null, values);
        Cursor cursor = database.query(FbContactsDB.TABLE_CONTACTS,
                allColumns, FbContactsDB.FB_ID + " = "
                        + insertId, null, null, null, null);
        cursor.moveToFirst();
        FbContactInfo newContact = cursorToContact(cursor);
        cursor.close();
        return newContact;
    }


    /**
     * Lists all contacts with no ORDER BY or limit, so the order is whatever SQLite returns; an
     * empty table gives an empty list.
     */
    public ArrayList<FbContactInfo> getAllContacts() {
        ArrayList<FbContactInfo> contacts = new ArrayList<FbContactInfo>();

        Cursor cursor = database.query(FbContactsDB.TABLE_CONTACTS,
                allColumns, null, null,
                null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FbContactInfo contact = cursorToContact(cursor);
            contacts.add(contact);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return contacts;
    }


    private FbContactInfo cursorToContact(Cursor cursor) {
        FbContactInfo contact = new FbContactInfo();
        contact.setId(cursor.getLong(0));
        contact.setFb_name(cursor.getString(1));
        contact.setFb_date(cursor.getString(2));
        return contact;
    }

}
