/*
 * Contract for a table that can create, clear and migrate its own schema.
 */
package com.syrotor.pipemedia.data;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseTable {

	void create(SQLiteDatabase db);

	void clear();

	void migrate(SQLiteDatabase db, int oldVersion);
}
