package com.syrotor.pipemedia.data;

/**
 * Listener for loading data.
 */
public interface OnLoadListener extends BaseManagerInterface {

	/**
	 * Call when application starting and need to load data from storage.
	 */
	void onLoad();

}
