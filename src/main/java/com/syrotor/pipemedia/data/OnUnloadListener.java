package com.syrotor.pipemedia.data;

/**
 * Listener for unloader data.
 */
public interface OnUnloadListener extends BaseManagerInterface {

	/**
	 * Call when need to clear all data.
	 */
	void onUnload();

}
