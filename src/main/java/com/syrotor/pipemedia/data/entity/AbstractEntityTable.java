/*
 * Adds a user column name to the account table fields and reads that column from a cursor row by
 * name.
 */
package com.syrotor.pipemedia.data.entity;

import android.database.Cursor;

public abstract class AbstractEntityTable extends AbstractAccountTable {

	public static String getUser(Cursor cursor) {
		return cursor
				.getString(cursor.getColumnIndex(Fields.USER));
	}

	public interface Fields extends AbstractAccountTable.Fields {
		String USER = "user";
	}
}
