/*
 * Single-method callback signalling that a task has finished, with no result.
 */
package com.syrotor.pipemedia.interfaces;

public interface OnTaskCompleted {

	public abstract void onTaskCompleted();
}
