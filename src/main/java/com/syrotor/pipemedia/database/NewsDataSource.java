/*
 * Keeps news entries (type, name, url) in a "news" table reached through a NewsDB helper, and
 * turns each row into a NewInfo object. Call open() first, because database stays null until then.
 * createNewsAcc, checkUsername and getAllNewsAccs use the connection as it is, while deleteNewsAcc
 * reopens it if it has been closed. An insert is skipped when a row with the same name is already
 * stored, so each name is written at most once through createNewsAcc.
 */
package com.syrotor.pipemedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syrotor.pipemedia.items.NewInfo;

import java.util.ArrayList;

public class NewsDataSource {

    // Database fields
    private SQLiteDatabase database;
    private NewsDB dbHelper;
    /**
     * The order sets the cursor indexes that cursorToNewsAcc reads: 0 id, 1 type, 2 name, 3 url.
     */
    private String[] allColumns = { "_id", "news_type",
            "news_name", "news_url" };

    public NewsDataSource(Context context) {
        dbHelper = new NewsDB(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The parameters come in the order name, url, type, which differs from the column order, so
     * callers must not pass them positionally by column. The method returns the stored row read
     * back by its generated _id, or null when nothing was written.
     */
    public NewInfo createNewsAcc(String news_name, String news_url,
                                         String news_type) {
        ContentValues values = new ContentValues();

        values.put("news_type", news_type);
        values.put("news_name", news_name);
        values.put("news_url", news_url);

        NewInfo newNewsAcc = null;
        // A name that is already present gives null and no insert. For example, a second call with
        // "Sports" after "Sports" was saved returns null.
        if(!checkUsername(news_name)) {
            long insertId = database.insert("news", null,
                    values);
            Cursor cursor = database.query("news",
                    allColumns, "_id = " + insertId, null,
                    null, null, null);
            cursor.moveToFirst();
            newNewsAcc = cursorToNewsAcc(cursor);
            cursor.close();
        }
        return newNewsAcc;
    }

    /**
     * Returns true only when the first row matching news_name has a name (index 2 in allColumns)
     * equal to newsName. With no matching row it stays false. A null argument becomes the text
     * "null" through String.valueOf, so it matches only a row whose name is literally "null".
     */
    public boolean checkUsername(String newsName) throws SQLException {
        boolean isAvai = false;

        Cursor mCursor = database.query("news", allColumns,
                "news_name=?", new String[]{String.valueOf(newsName)}, null, null, null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            Log.i("TAG", "@ 3=" + mCursor.getString(2));
            String storedName = mCursor.getString(2);
            if (storedName.equals(newsName)) {
                isAvai = true;
            } else {
                isAvai = false;
            }
        }
        mCursor.close();
        return isAvai;
    }

    /**
     * Only the object's id is used, and the other fields of newsAcc are ignored. An id with no
     * matching row deletes nothing and raises no error.
     */
    public void deleteNewsAcc(NewInfo newsAcc) {
        long id = newsAcc.getId();
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.delete("news", "_id = "
                + id, null);
    }

    /**
     * The query has no order clause, so rows come back in whatever order SQLite returns them. On
     * an empty table moveToFirst fails and isAfterLast is already true, so the method returns an
     * empty list.
     */
    public ArrayList<NewInfo> getAllNewsAccs() {
        ArrayList<NewInfo> newsAccs = new ArrayList<>();

        Cursor cursor = database.query("news",
                allColumns, null, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NewInfo newsAcc = cursorToNewsAcc(cursor);
            newsAccs.add(newsAcc);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return newsAccs;
    }

    /**
     * Reads by position, so it only works on cursors built with allColumns.
     */
    private NewInfo cursorToNewsAcc(Cursor cursor) {
        NewInfo newsAcc = new NewInfo();
        newsAcc.setId(cursor.getLong(0));
        newsAcc.setNews_Type(cursor.getString(1));
        newsAcc.setNews_Name(cursor.getString(2));
        newsAcc.setNews_Url(cursor.getString(3));
        return newsAcc;
    }
}
