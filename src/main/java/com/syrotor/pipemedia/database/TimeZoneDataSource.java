package com.syrotor.pipemedia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syrotor.pipemedia.items.TimeZoneInfo;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneDataSource {

	/*
	 * Holds reference to database and SQLiteHelper.
	 */
	private SQLiteDatabase database;
	private TimeZoneDB dbHelper;

	// Columns to be returned by GETS
	/* Remember to update this array when adding more columns to table */
	private String[] allColumns = {TimeZoneDB.FAV_ID,
            TimeZoneDB.FAV_NAME,
            TimeZoneDB.FAV_TIME, TimeZoneDB.FAV_TYPE,
            TimeZoneDB.FAV_DAY };

	public TimeZoneDataSource(Context context) {
		dbHelper = new TimeZoneDB(context);
	}
/*
 * 	This method open the database. It throws {SQLException}
 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

    /*
	 *	This method closes the DB helper and its open database.
	 */
	public void close() {
		dbHelper.close();
	}

	/*
	 * This method inserts one row into TABLE_PRESENTFAV and returns it
	 */
	public TimeZoneInfo createAccount(String name, String fday, String ftime,
			String ftype) {

		//if database is close, open it
		if (!database.isOpen())
			database = dbHelper.getWritableDatabase();

		//Content Values holds entire row data
		ContentValues values = new ContentValues();
		
		values.put(TimeZoneDB.FAV_NAME, name);
		values.put(TimeZoneDB.FAV_TIME, ftime);
		values.put(TimeZoneDB.FAV_TYPE, ftype);
		values.put(TimeZoneDB.FAV_DAY, fday);
		

		// insert returns the new _id. The row is read back by that id so the returned object
		// carries the generated key.
		long insertId = database.insert(TimeZoneDB.TABLE_PRESENTFAV, null,
				values);
		Cursor cursor = database.query(TimeZoneDB.TABLE_PRESENTFAV, allColumns,
                TimeZoneDB.FAV_ID + " = " + insertId, null, null,
				null, null);
		cursor.moveToFirst();
		TimeZoneInfo newTimeZone = cursorToTimeZone(cursor);
		cursor.close();
		return newTimeZone;
	}

	/*
	 * This method GETS all rows from TABLE_PRESENTFAV
	 */
	public List<TimeZoneInfo> getAllTimeZones() {
		
		// Same reopen rule as createAccount. Rows come back in no set order.
		if (!database.isOpen())
			database = dbHelper.getWritableDatabase();
		
		List<TimeZoneInfo> zones = new ArrayList<TimeZoneInfo>();

		Cursor cursor = database.query(TimeZoneDB.TABLE_PRESENTFAV,
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TimeZoneInfo zone = cursorToTimeZone(cursor);
			zones.add(zone);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return zones;
	}

	/*
	 * This method is used to delete a specific ROW
	 */
	public void deleteTimeZone(TimeZoneInfo zone) {

		if (!database.isOpen())
			database = dbHelper.getWritableDatabase();
		
		// Only the id is used; the other fields of zone are ignored.
		long id = zone.getId();

		database.delete(TimeZoneDB.TABLE_PRESENTFAV,
                TimeZoneDB.FAV_ID + " = " + id, null);
	}

	/**
	 * Indexes follow allColumns: 0 id, 1 name, 2 time, 3 type, 4 day.
	 */
	private TimeZoneInfo cursorToTimeZone(Cursor cursor) {
		TimeZoneInfo zone = new TimeZoneInfo();
		
		zone.setId(cursor.getLong(0));
		zone.setFavname(cursor.getString(1));
		zone.setFavtime(cursor.getString(2));
		zone.setFavtype(cursor.getString(3));
		zone.setFavday(cursor.getString(4));
		return zone;
	}
}
