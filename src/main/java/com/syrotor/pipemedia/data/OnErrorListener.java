package com.syrotor.pipemedia.data;

/**
 * Listener for any caught errors.
 *
 */
interface OnErrorListener extends BaseUIListener {

	/**
	 * Call when an error caught.
	 *
	 * @param resId
	 */
	void onError(int resId);

}
