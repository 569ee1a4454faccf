/*
 * Signs the user in to Facebook and turns the result into a stored FACEBOOK chat account. Once the
 * session opens, an asynchronous /me request fetches the user, AddAccount writes the database row
 * and the preferences, and then FacebookService is started. The screen closes after the /me reply
 * whether or not a user came back.
 */
package com.syrotor.pipemedia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.services.FacebookService;

/**
 * Adds the Facebook chat account: opens a Facebook session, reads the user from Graph /me, stores a
 * FACEBOOK account (name, access token), keeps the token and the user's id (the chat name) in the
 * preferences and logs in with FacebookService.
 */
public class FbLoginActivity extends SherlockActivity {

	private static final String TAG = FbLoginActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		ab.setDisplayShowHomeEnabled(true);
		ab.setTitle(" Facebook ");

		// Passing true lets the SDK show its login UI; the callback can run several times as the
		// session state changes.
		Session.openActiveSession(this, true, new Session.StatusCallback() {
			@Override
			public void call(final Session session, SessionState state, Exception exception) {
				// Calls made before the session is open are ignored, so /me is requested only with
				// a usable session.
				if (!session.isOpened())
					return;
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						Log.i(TAG, "Facebook user = " + (user == null ? null : user.getId()));
						if (user != null)
							AddAccount(user, session.getAccessToken());
						// The screen also closes when user is null, and in that case no account is
						// added.
						finish();
					}
				}).executeAsync();
			}
		});
	}

	/**
	 * The login UI reports back here, and the session needs this result to finish opening and fire
	 * the status callback.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	private void AddAccount(GraphUser user, String access_token) {
		AccountDataSource accounts = new AccountDataSource(this);
		accounts.open();
		// The account is named by the Facebook username, while the preferences below keep the
		// numeric user id as FbuserName.
		accounts.createAccount(user.getUsername(), access_token, "FACEBOOK", "", "ONLINE", "");
		accounts.close();

		AppPreferences app_preferences = new AppPreferences(this);
		app_preferences.setFbAccessToken(access_token);
		app_preferences.setFbuserName(user.getId());
		app_preferences.setFb_Added_State(true);
		app_preferences.setFb_LogState_State(true);
		app_preferences.setFbStatusState("ONLINE");

		// Started only after all the preferences above have been committed.
		startService(new Intent(this, FacebookService.class));
	}
}
