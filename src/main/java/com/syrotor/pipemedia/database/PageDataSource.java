/*
 * Saves and lists pages in the table defined by PageDB, mapping each row to a PageInfo. open()
 * must run before anything else so that database is set. createPage and deletePage reopen a
 * connection that close() has shut, while getAllPages expects it to be open already. Every create
 * inserts the row and then reads it back by its new _id, so the returned object carries the
 * generated key.
 */
package com.syrotor.pipemedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syrotor.pipemedia.items.PageInfo;

import java.util.ArrayList;

public class PageDataSource {
    // Database fields
    private SQLiteDatabase database;
    private PageDB dbHelper;
    /**
     * Cursor indexes in cursorToPage follow this array: 0 id, 1 type, 2 name, 3 add. Reordering
     * it changes which value each setter gets.
     */
    private String[] allColumns = {PageDB.PAGE_ID,
            PageDB.PAGE_TYPE,PageDB.PAGE_NAME,PageDB.PAGE_ADD_FIX };

    public PageDataSource(Context context) {
        dbHelper = new PageDB(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The arguments come in the order name, type, fix. There is no duplicate check, so saving the
     * same name twice gives two rows with different ids. All three columns are NOT NULL in PageDB.
     */
    public PageInfo createPage(String page_name, String page_type,
                                       String page_fix) {
        ContentValues values = new ContentValues();
        values.put(PageDB.PAGE_TYPE, page_type);
        values.put(PageDB.PAGE_NAME, page_name);
        values.put(PageDB.PAGE_ADD_FIX, page_fix);
        // close() closes the helper's database, so the stored reference reports not open
        // afterwards. Reopening here lets the same instance keep working after a close() call.
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        long insertId = database.insert(PageDB.TABLE_PAGE, null,
                values);
        Cursor cursor = database.query(PageDB.TABLE_PAGE,
                allColumns, PageDB.PAGE_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        PageInfo newPage = cursorToPage(cursor);
        cursor.close();
        return newPage;
    }

    public void deletePage(PageInfo page) {
        long id = page.getId();
        // Same reopen rule as in createPage. The delete matches on id alone, so an unknown id
        // removes nothing.
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.delete(PageDB.TABLE_PAGE, PageDB.PAGE_ID + " = "
                + id, null);
    }

    /**
     * The query has no order clause and no filter. An empty table gives an empty list, because
     * isAfterLast is already true after moveToFirst fails.
     */
    public ArrayList<PageInfo> getAllPages() {
        ArrayList<PageInfo> pages = new ArrayList<>();

        Cursor cursor = database.query(PageDB.TABLE_PAGE,
                allColumns, null, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PageInfo page = cursorToPage(cursor);
            pages.add(page);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return pages;
    }

    private PageInfo cursorToPage(Cursor cursor) {
        PageInfo page = new PageInfo();
        page.setId(cursor.getLong(0));
        page.setPage_type(cursor.getString(1));
        page.setPage_name(cursor.getString(2));
        // Index 3 holds page_add, which goes to setPages_Add_Fix.
        page.setPages_Add_Fix(cursor.getString(3));
        return page;
    }
}
