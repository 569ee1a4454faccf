/*
 * Writes, looks up and removes accounts in PmAccountDB's table, returning them as AccountInfo
 * objects. open() must run first. AccremoveAll and deleteAccount reopen a closed connection, while
 * the other methods use it as it is. Rows are written with all four fields, but they are read back
 * only through allColumns and cursorToAccount, so the returned objects reflect that projection and
 * not every stored column.
 */
package com.syrotor.pipemedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syrotor.pipemedia.items.AccountInfo;

import java.util.ArrayList;

public class PmAccountDataSource {



    private SQLiteDatabase database;
    private PmAccountDB dbHelper;
    /**
     * The read positions are 0 _id, 1 pm_acc_image, 2 pm_acc_name, 3 pm_acc_dis_name. pm_acc_type
     * is not in this projection, so no read in this class returns it.
     */
    private String[] allColumns = {PmAccountDB.PM_ACOUNT_ID,
            PmAccountDB.PM_ACCOUNT_IMAGE, PmAccountDB.PM_ACOUNT_JID, PmAccountDB.PM_ACCOUNT_DIS_NAME};

    public PmAccountDataSource(Context context) {
        dbHelper = new PmAccountDB(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Every column is NOT NULL in PmAccountDB, so each argument needs a value for the insert to
     * store a row. The row is then queried back by its new _id and mapped through cursorToAccount.
     */
    public AccountInfo createAccount(String display_name,
                                              String username, String acount_type, String image_url) {
        ContentValues values = new ContentValues();
        values.put(PmAccountDB.PM_ACCOUNT_DIS_NAME, display_name);
        values.put(PmAccountDB.PM_ACCOUNT_IMAGE, image_url);
        values.put(PmAccountDB.PM_ACCOUNT_TYPE, acount_type);
        values.put(PmAccountDB.PM_ACOUNT_JID, username);

        long insertId = database.insert(
                PmAccountDB.TABLE_PM_ACCOUNTS, null, values);
        Cursor cursor = database.query(
                PmAccountDB.TABLE_PM_ACCOUNTS, allColumns,
                PmAccountDB.PM_ACOUNT_ID + " = " + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        AccountInfo newAccount = cursorToAccount(cursor);
        cursor.close();
        return newAccount;
    }

    /**
     * A null where clause makes SQLite delete every row in the table.
     */
    public void AccremoveAll() {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.delete(PmAccountDB.TABLE_PM_ACCOUNTS,
                null, null);

    }

    /**
     * Removes every row whose pm_acc_type equals type, which may be several rows or none.
     */
    public void deleteAccount(String type) {
        if (!database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        database.delete(PmAccountDB.TABLE_PM_ACCOUNTS,
                PmAccountDB.PM_ACCOUNT_TYPE + "=?", new String[]{String.valueOf(type)});
    }

    /**
     * The query keeps rows whose pm_acc_name equals username, then compares the first such row's
     * index 3, the display name, with username. The method is true only if both match. For
     * example, a row with name "ann" and display name "ann" gives true, while name "ann" and
     * display name "Ann" gives false.
     */
    public boolean CheckAccountItem(String username) {
        boolean isAvai = false;
        Cursor mcursor = database.query(
                PmAccountDB.TABLE_PM_ACCOUNTS, allColumns,
                PmAccountDB.PM_ACOUNT_JID + "=?", new String[]{String.valueOf(username)},
                null, null, null);
        if (mcursor.getCount() > 0) {
            mcursor.moveToFirst();

            // The value is copied out before the cursor is closed on the next lines, so the
            // comparison does not need the cursor.
            String storedDisplayName = mcursor.getString(3);


            mcursor.close();
            if (storedDisplayName.equals(username)) {
                isAvai = true;
            } else {
                isAvai = false;
            }
        }
        mcursor.close();
        return isAvai;
    }

    public ArrayList<AccountInfo> getAllAccounts() {
        ArrayList<AccountInfo> accounts = new ArrayList<>();

        // The last argument is the orderBy clause, so accounts come back sorted ascending by
        // pm_acc_name.
        Cursor cursor = database.query(
                PmAccountDB.TABLE_PM_ACCOUNTS, allColumns, null, null,
                null, null, PmAccountDB.PM_ACOUNT_JID);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AccountInfo account = cursorToAccount(cursor);
            accounts.add(account);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return accounts;
    }

    /**
     * Index 1 (image) goes to setAcc_Type, index 2 (name) goes to setAcc_Name, and index 3
     * (display name) goes to setAcc_Pass, following the allColumns order.
     */
    private AccountInfo cursorToAccount(Cursor cursor) {
        AccountInfo account = new AccountInfo();
        account.setId(cursor.getLong(0));
        account.setAcc_Type(cursor.getString(1));
        account.setAcc_Name(cursor.getString(2));
        account.setAcc_Pass(cursor.getString(3));
        return account;
    }

}
