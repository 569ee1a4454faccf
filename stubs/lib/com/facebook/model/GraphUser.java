/*
 * Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt here): a Graph user
 * as read from the JSON that graph.facebook.com answers; a field it lacks reads as null.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphUser {

	String getId();

	String getLastName();

	String getUsername();

	JSONObject getInnerJSONObject();
}
