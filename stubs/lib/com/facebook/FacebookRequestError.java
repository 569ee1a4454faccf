/*
 * Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt here): what went wrong
 * with one Graph request.
 */
package com.facebook;

public class FacebookRequestError {

	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
