package com.syrotor.pipemedia.data;

/**
 * Listener for clearing data.
 */
public interface OnClearListener extends BaseManagerInterface {

	/**
	 * Call when need to clear collected data and save empty set.
	 */
	void onClear();

}
