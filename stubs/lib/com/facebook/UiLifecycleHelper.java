/*
 * Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt here): makes sure an
 * active session exists when the activity is created. Its callback would be attached on resume,
 * a step the app never calls.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Activity activity;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null)
			Session.setActiveSession(new Session(activity));
	}
}
