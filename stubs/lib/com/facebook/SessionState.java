/*
 * Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt here): the states a
 * stand-in Session goes through.
 */
package com.facebook;

public enum SessionState {
	CREATED(false), OPENING(false), OPENED(true), OPENED_TOKEN_UPDATED(true);

	private final boolean opened;

	private SessionState(boolean opened) {
		this.opened = opened;
	}

	public boolean isOpened() {
		return opened;
	}
}
