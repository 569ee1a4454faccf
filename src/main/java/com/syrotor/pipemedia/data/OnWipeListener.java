package com.syrotor.pipemedia.data;

/**
 * Listener for wiping data.
 */
public interface OnWipeListener extends BaseManagerInterface {

	/**
	 * Call when need to wipe all data.
	 */
	void onWipe();

}
