package com.syrotor.pipemedia.miscellaneousapps;

import java.util.concurrent.ExecutionException;

/**
 * A handle on pending work that callers can block on, wait for, or cancel.
 */
public interface Pc_Cancelable <T>{
	/**
	 * Block and wait for the pending status update.
	 */
	public T get() throws InterruptedException,ExecutionException;
	/**
	 * Wait for the completion.
	 */
	public void await() throws InterruptedException;
	/**
	 * Request canceling the current cancelable item.
	 * @return true if canceling was successful; false otherwise.
	 */
	public boolean requestCancel();
}
