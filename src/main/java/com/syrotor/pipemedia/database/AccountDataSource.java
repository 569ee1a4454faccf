/*
 * Wraps the accounts table for creating, deleting, looking up and listing rows, turning rows into
 * AccountInfo objects through the fixed column order in allColumns. open() must be called first so
 * the database field is set. createAccount, CheckAccountItem and getAllAccounts use that
 * connection as is, while deleteAccount reopens it through the helper if close() has shut it.
 */
package com.syrotor.pipemedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syrotor.pipemedia.items.AccountInfo;

import java.util.ArrayList;

public class AccountDataSource {

	private static final String TAG = AccountDataSource.class.getSimpleName();
	// Database fields
	private SQLiteDatabase database;
	private AccountDB dbHelper;
	/**
	 * Order matters: cursorToAccount and CheckAccountItem read by position, so 3 is con_pass, 4
	 * the status message, 5 the status state and 6 the image.
	 */
	private String[] allColumns = { AccountDB.ACOUNT_ID, AccountDB.ACOUNT_TYPE,
			AccountDB.ACOUNT_NAME, AccountDB.ACOUNT_PASS,
			AccountDB.ACCOUNT_STATUS_MSG, AccountDB.ACCOUNT_STATUS_STATE,
			AccountDB.ACCOUNT_IMAGE };

	public AccountDataSource(Context context) {
		dbHelper = new AccountDB(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Inserts the row, then reads it back by the returned row id so the result carries the
	 * generated _id. The u_jid argument is stored in con_pass. Every column is NOT NULL, so a null
	 * argument makes insert return -1 and the readback finds no row.
	 */
	public AccountInfo createAccount(String u_name, String u_jid, String type,
			String status_msg, String state, String image) {
		ContentValues values = new ContentValues();
		values.put(AccountDB.ACOUNT_TYPE, type);
		values.put(AccountDB.ACOUNT_NAME, u_name);
		values.put(AccountDB.ACOUNT_PASS, u_jid);
		values.put(AccountDB.ACCOUNT_STATUS_MSG, status_msg);
		values.put(AccountDB.ACCOUNT_STATUS_STATE, state);
		values.put(AccountDB.ACCOUNT_IMAGE, image);

		long insertId = database.insert(AccountDB.TABLE_ACCOUNTS, null, values);
		Cursor cursor = database.query(AccountDB.TABLE_ACCOUNTS, allColumns,
				AccountDB.ACOUNT_ID + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		AccountInfo newAccount = cursorToAccount(cursor);
		cursor.close();
		return newAccount;
	}

	/**
	 * Deletes by primary key only; the other fields of the AccountInfo are ignored, and an unknown
	 * id deletes nothing.
	 */
	public void deleteAccount(AccountInfo account) {
		long id = account.getId();
		Log.i(TAG, "Deleted Acc-" + id);

		if (!database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		database.delete(AccountDB.TABLE_ACCOUNTS, AccountDB.ACOUNT_ID
				+ " = " + id, null);
	}

	/**
	 * Returns true only if some row has con_pass equal to name; an empty result leaves it false.
	 */
	public boolean CheckAccountItem(String name) {
		boolean isAvai = false;

		Cursor mcursor = database.query(AccountDB.TABLE_ACCOUNTS, allColumns,
				"con_pass=?", new String[] { name }, null, null, null);
		if (mcursor.getCount() > 0) {
			mcursor.moveToFirst();
			String storedPass = mcursor.getString(3);
			mcursor.close();

			if (storedPass.equals(name)) {
				isAvai = true;
			} else {
				isAvai = false;
			}
		}
		mcursor.close();

		return isAvai;
	}

	/**
	 * Lists every account sorted by acc_name. On an empty table moveToFirst fails and isAfterLast
	 * is true, so an empty list is returned.
	 */
	public ArrayList<AccountInfo> getAllAccounts() {
		ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();

		Cursor cursor = database.query(AccountDB.TABLE_ACCOUNTS, allColumns,
				null, null, null, null, AccountDB.ACOUNT_NAME);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AccountInfo account = cursorToAccount(cursor);
			accounts.add(account);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return accounts;
	}

	private AccountInfo cursorToAccount(Cursor cursor) {
		AccountInfo account = new AccountInfo();
		account.setId(cursor.getLong(0));
		account.setAcc_Type(cursor.getString(1));
		account.setAcc_Name(cursor.getString(2));
		account.setAcc_Pass(cursor.getString(3));
		// Index 5 is the status state and index 4 the status message, so the state goes to
		// setPre_state and the message to setPre_status.
		account.setPre_state(cursor.getString(5));
		account.setPre_status(cursor.getString(4));
		account.setAcc_Image(cursor.getString(6));

		return account;
	}
}
