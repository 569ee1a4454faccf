package com.syrotor.pipemedia.data;

/**
 * Listener for timer events.
 */
public interface OnTimerListener extends BaseManagerInterface {
	
    /**
     * Delay in milliseconds.
     */
    public static final int DELAY = 1000;
    
	/**
	 * Call every second.
	 */
	void onTimer();

}
