/*
 * Stores and reads share records in the share_photos table through a SQLite helper, turning each
 * row into a SharedInfo. Callers must call open before any other method, because every query uses
 * the database field that open sets. close releases the database through the helper. Inserts read
 * back the new row by its id, and the list methods walk a cursor from first to last row, building
 * each item with cursorToShare in the column order of allColumns.
 */
package com.syrotor.pipemedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.SharedInfo;

import java.util.ArrayList;

public class SharedDataSource {

	/**
	 * Null until open is called; deleteAccount sets it again when it finds the database closed.
	 */
	private SQLiteDatabase database;
	private SharedDB dbHelper;
	/**
	 * cursorToShare reads by position, so this order fixes its indexes: 0 share_id through 6
	 * share_format.
	 */
	private String[] allColumns = { "share_id", "share_type", "sender","receiver" ,"share_image","share_date","share_format" };
	private static final String TAG = SharedDataSource.class
			.getSimpleName();

	public SharedDataSource(Context context) {
		dbHelper = new SharedDB(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Inserts one row and returns it as stored, including the generated share_id. If the insert
	 * fails, insertId is -1, the query finds no row, and reading the empty cursor throws.
	 */
	public SharedInfo createAccount(String type,
			String sender, String receiver,String image,String date,String format) {
		ContentValues values = new ContentValues();
		
		values.put("share_type", type);
		values.put("sender", sender);
		values.put("receiver", receiver);
		values.put("share_image", image);
		values.put("share_date", date);
		values.put("share_format", format);
		long insertId = database.insert("share_photos", null, values);
		Cursor cursor = database.query("share_photos", allColumns,
				"share_id" + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		SharedInfo newShare = cursorToShare(cursor);
		cursor.close();
		return newShare;
	}

	/**
	 * Deletes the share_photos row whose share_id equals the account's id, reopening the database
	 * first if it was closed.
	 */
	public void deleteAccount(AccountInfo account) {
		long id = account.getId();
		Log.i(TAG, "Deleted Acc-" + id);
		if (!database.isOpen())
			database = dbHelper.getWritableDatabase();
		database.delete("share_photos", "share_id" + " = " + id, null);
	}

	public ArrayList<SharedInfo> getAllAccounts() {
		ArrayList<SharedInfo> shares = new ArrayList<SharedInfo>();

		// Sorted by share_date as stored text. On an empty table, moveToFirst fails, isAfterLast
		// is true, and an empty list comes back.
		Cursor cursor = database.query("share_photos", allColumns, null,
				null, null, null, "share_date");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SharedInfo share = cursorToShare(cursor);
			shares.add(share);
			cursor.moveToNext();
		}
		cursor.close();
		return shares;
	}
	
	 public ArrayList<SharedInfo> getSelected(String _name) {
		 Log.i(TAG, "getMyContacts"+ _name);

		 ArrayList<SharedInfo> shares = new ArrayList<SharedInfo>();
	       // The name is bound as an argument, so it is matched literally against share_format.
	       Cursor mCursor = database.query("share_photos", allColumns, "share_format=?",
			        new String[] { String.valueOf(_name) }, null, null, null);
		
		 mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				SharedInfo share = cursorToShare(mCursor);
				shares.add(share);
				mCursor.moveToNext();
			}
			mCursor.close();
	       return shares;
	    }
	
	private SharedInfo cursorToShare(Cursor cursor) {
		SharedInfo share = new SharedInfo();
		share.setShare_id(cursor.getLong(0));
		share.setShare_Type(cursor.getString(1));
		share.setShare_Sender(cursor.getString(2));
		share.setShare_Recever(cursor.getString(3));
		share.setShare_image(cursor.getString(4));
		share.setShare_Date(cursor.getString(5));
		share.setShare_Format(cursor.getString(6));
		return share;
	}

}
