package com.syrotor.pipemedia.data;

/**
 * Listener for closing data.
 */
public interface OnCloseListener extends BaseManagerInterface {

	/**
	 * Call when need to save current data and clear it from memory.
	 */
	void onClose();

}
