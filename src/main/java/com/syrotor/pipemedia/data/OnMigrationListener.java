package com.syrotor.pipemedia.data;

/**
 * Listener for data migration.
 */
public interface OnMigrationListener extends BaseManagerInterface {

	/**
	 * Call when need to perform migration.
	 */
	void onMigrate(int oldVersion);

}
