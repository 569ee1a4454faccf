/*
 * Stores photo entries (type, name, pass, token) in PhotosDB's table and reads them back as
 * PhotoInfo objects. open() sets the connection. createPhotoAcc and getAllPhotoAccs use it as it
 * is, while deletePhotoAcc and CheckItem reopen it if it was closed. CheckItem lets callers test
 * whether a given type is already stored, because createPhotoAcc itself inserts without checking.
 */
package com.syrotor.pipemedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syrotor.pipemedia.items.PhotoInfo;

import java.util.ArrayList;

public class PhotosDataSource {

    /**
     * Database objects
     */
    private SQLiteDatabase database;
    private PhotosDB dbHelper;
    /**
     * The positions are 0 id, 1 type, 2 name, 3 pass, 4 token. cursorToPhotoAcc reads by index, so
     * reordering this array shifts which setter gets which value.
     */
    private String[] allColumns = {PhotosDB.PHOTO_ID,
            PhotosDB.PHOTO_TYPE,
            PhotosDB.PHOTO_USER_NAME, PhotosDB.PHOTO_USER_PASS, PhotosDB.PHOTO_TOKEN};

    public PhotosDataSource(Context context) {
        dbHelper = new PhotosDB(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Only photo_type is NOT NULL in PhotosDB, so name, pass and token may be null. The new row is
     * read back by the id that insert returns.
     */
    public PhotoInfo createPhotoAcc(String photo_name, String photo_pass,
                                            String photo_type, String photo_token) {
        ContentValues values = new ContentValues();
        values.put(PhotosDB.PHOTO_TYPE, photo_type);
        values.put(PhotosDB.PHOTO_USER_NAME, photo_name);
        values.put(PhotosDB.PHOTO_USER_PASS, photo_pass);
        values.put(PhotosDB.PHOTO_TOKEN, photo_token);

        long insertId = database.insert(PhotosDB.TABLE_PHOTOS, null, values);
        Cursor cursor = database.query(PhotosDB.TABLE_PHOTOS, allColumns,
                PhotosDB.PHOTO_ID + " = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        PhotoInfo newPhotoAcc = cursorToPhotoAcc(cursor);
        cursor.close();
        return newPhotoAcc;
    }

    /**
     * Deletes by id only, and reopens the connection first if close() shut it.
     */
    public void deletePhotoAcc(PhotoInfo photoAcc) {
        long id = photoAcc.getId();
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.delete(PhotosDB.TABLE_PHOTOS, PhotosDB.PHOTO_ID
                + " = " + id, null);
    }

    /**
     * There is no order clause. An empty table returns an empty list.
     */
    public ArrayList<PhotoInfo> getAllPhotoAccs() {
        ArrayList<PhotoInfo> photoAccs = new ArrayList<>();

        Cursor cursor = database.query(PhotosDB.TABLE_PHOTOS, allColumns,
                null, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PhotoInfo photoAcc = cursorToPhotoAcc(cursor);
            photoAccs.add(photoAcc);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return photoAccs;
    }

    /**
     * Returns true when the first row whose photo_type matches type has an equal stored type at
     * index 1; otherwise it returns false. For example, with one row of type "a", CheckItem("a")
     * is true and CheckItem("b") is false because no row matches.
     */
    public boolean CheckItem(String type) {
        Log.i("CheckItem", "check item wiht///// " + type);
        boolean status = false;
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        Cursor c = database.query(PhotosDB.TABLE_PHOTOS, allColumns,
                PhotosDB.PHOTO_TYPE + "=?", new String[]{String.valueOf(type)}, null, null, null);
        if (c.getCount() > 0) {
            c.moveToFirst();

            String storedType = c.getString(1);
            Log.i("CheckItem", "*****type******== " + storedType);
            if (storedType.equals(type)) {
                status = true;
            } else {
                status = false;
            }

        }
        c.close();
        return status;

    }

    private PhotoInfo cursorToPhotoAcc(Cursor cursor) {
        PhotoInfo photoAcc = new PhotoInfo();
        photoAcc.setId(cursor.getLong(0));
        photoAcc.setPhoto_Type(cursor.getString(1));
        photoAcc.setPhoto_Name(cursor.getString(2));
        photoAcc.setPhoto_Pass(cursor.getString(3));
        // Index 4 is the token column, and its value goes into setPhoto_Style.
        photoAcc.setPhoto_Style(cursor.getString(4));
        return photoAcc;
    }

}
