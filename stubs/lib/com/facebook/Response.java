/*
 * Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt here): the answer of
 * one Graph request: its HTTP code, its body and, when it failed, what went wrong.
 */
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {

	private final int code;
	private final String body;
	private final String error;
	/** The body as a JSON object, or null when the request failed. */
	final JSONObject json;

	Response(int code, String body, Exception exception) {
		String problem = exception == null ? null : exception.toString();
		JSONObject parsed = null;
		if (problem == null && code >= 400) {
			problem = "HTTP " + code;
		} else if (problem == null) {
			try {
				parsed = new JSONObject(body);
			} catch (JSONException e) {
				problem = e.toString();
			}
		}
		this.code = code;
		this.body = body;
		this.error = problem;
		this.json = parsed;
	}

	/** What went wrong, or null when the request succeeded. */
	public FacebookRequestError getError() {
		return error == null ? null : new FacebookRequestError();
	}

	@Override
	public String toString() {
		return "{Response: responseCode: " + code + ", body: " + body + ", error: " + error + "}";
	}
}
