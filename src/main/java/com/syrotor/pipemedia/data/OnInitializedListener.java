package com.syrotor.pipemedia.data;

/**
 * Listener for initialization.
 *
 */
public interface OnInitializedListener extends BaseManagerInterface {

	/**
	 * Call when ready to initialize data.
	 */
	void onInitialized();

}
