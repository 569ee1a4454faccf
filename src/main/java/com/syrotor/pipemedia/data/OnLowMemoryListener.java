package com.syrotor.pipemedia.data;

/**
 * Listener for memory issues.
 */
public interface OnLowMemoryListener extends BaseManagerInterface {

	/**
	 * Call when need to free some memory.
	 */
	void onLowMemory();

}
