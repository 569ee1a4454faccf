/*
 * Defines pm_accounts.db with one pm_accounts table. Each row has an autoincrement _id plus
 * required text for type, a name column (pm_acc_name, reached through PM_ACOUNT_JID), display name
 * and image. onCreate builds the table when the file is first opened. onUpgrade drops and rebuilds
 * it when DATABASE_VERSION goes above the stored version, which discards every account.
 */
package com.syrotor.pipemedia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PmAccountDB extends SQLiteOpenHelper {

    /** table name **/
    public static final String TABLE_PM_ACCOUNTS = "pm_accounts";

    /** table colum name **/
    public static final String PM_ACOUNT_ID = "_id";

    public static final String PM_ACCOUNT_TYPE = "pm_acc_type";

    /**
     * The Java constant is PM_ACOUNT_JID, but the column it names is pm_acc_name, and data sources
     * must refer to it through this constant.
     */
    public static final String PM_ACOUNT_JID = "pm_acc_name";

    public static final String PM_ACCOUNT_DIS_NAME = "pm_acc_dis_name";

    public static final String PM_ACCOUNT_IMAGE = "pm_acc_image";



    private static final String DATABASE_NAME = "pm_accounts.db";

    /**
     * At version 1 onUpgrade has not run yet. Raising this number makes the next open wipe the
     * table.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_PM_ACCOUNTS + "(" + PM_ACOUNT_ID
            + " integer primary key autoincrement, " + PM_ACCOUNT_TYPE
            + " text not null ," + PM_ACOUNT_JID
            + " text not null , " + PM_ACCOUNT_DIS_NAME +" text not null , "+PM_ACCOUNT_IMAGE+" text not null  );";

    public PmAccountDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(PmAccountDB.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The drop must come before onCreate, because the create statement has no "if not exists"
        // clause.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PM_ACCOUNTS);
        onCreate(db);
    }

}
