package com.syrotor.pipemedia.data.entity;

import android.provider.BaseColumns;

import com.syrotor.pipemedia.data.DatabaseTable;

/**
 * A table whose rows belong to an account.
 */
public abstract class AbstractAccountTable implements DatabaseTable {

	public interface Fields extends BaseColumns {
		String ACCOUNT = "account";
	}
}
