/*
 * Adds a Google Talk account through OAuth 2.0 in a WebView that this screen builds itself. When
 * the page redirects to REDIRECT_URI, the authorization code in its query goes to GetTokens, which
 * posts it to the token endpoint and then asks userinfo for the e-mail. If every step succeeds,
 * AddAccount stores the account and starts GtalkService; in either case the screen closes.
 */
package com.syrotor.pipemedia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.services.GtalkService;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Adds the Google Talk account: Google's sign-in page in a WebView; its redirect brings an authorization
 * code, which the token service exchanges for an access and a refresh token; the user's e-mail comes
 * from userinfo. Stores a GOOGLE account whose password is the access token, keeps the refresh token
 * and logs in with GtalkService.
 */
public class GoogleAuthActivity extends SherlockActivity {

	private static final String TAG = GoogleAuthActivity.class.getSimpleName();
	/**
	 * Sent both in the sign-in URL and in the token request, and the two uses must match.
	 */
	private static final String CLIENT_ID = "YOUR_CLIENT_ID.apps.googleusercontent.com";
	private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
	/**
	 * The token request repeats this value, so it must stay identical to the one in the sign-in
	 * URL.
	 */
	private static final String REDIRECT_URI = "http://localhost";
	/**
	 * Two space-separated scopes, chat access and the e-mail address that becomes the account
	 * name.
	 */
	private static final String SCOPE = "https://www.googleapis.com/auth/googletalk https://www.googleapis.com/auth/userinfo.email";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		ab.setDisplayShowHomeEnabled(true);
		ab.setTitle(" Google ");

		WebView web = new WebView(this);
		setContentView(web);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other URL loads normally in the WebView; only the redirect is caught, so the
				// redirect page itself is never fetched.
				if (!url.startsWith(REDIRECT_URI))
					return false;
				new GetTokens().execute(Uri.parse(url).getQueryParameter("code"));
				return true;
			}
		});
		web.loadUrl("https://accounts.google.com/o/oauth2/auth?response_type=code&client_id=" + CLIENT_ID
				+ "&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&scope=" + Uri.encode(SCOPE));
	}

	/** Code → {e-mail, access token, refresh token}, or null when a step fails. */
	private class GetTokens extends AsyncTask<String, Void, String[]> {

		@Override
		protected String[] doInBackground(String... code) {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpPost post = new HttpPost("https://accounts.google.com/o/oauth2/token");
				post.setHeader("Content-type", "application/x-www-form-urlencoded");
				// A form-encoded body; the code is URL-encoded because it can hold characters such
				// as "/".
				post.setEntity(new StringEntity("code=" + Uri.encode(code[0]) + "&client_id=" + CLIENT_ID + "&client_secret="
						+ CLIENT_SECRET + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&grant_type=authorization_code"));
				// A missing access_token makes getString throw, which the catch turns into a null
				// result.
				JSONObject tokens = new JSONObject(EntityUtils.toString(client.execute(post).getEntity()));
				String access_token = tokens.getString("access_token");
				JSONObject user = new JSONObject(EntityUtils.toString(client.execute(new HttpGet(
						"https://www.googleapis.com/oauth2/v1/userinfo?access_token=" + Uri.encode(access_token))).getEntity()));
				// getString throws when refresh_token or email is absent, so the sign-in fails as
				// a whole instead of storing a partial account.
				return new String[] { user.getString("email"), access_token, tokens.getString("refresh_token") };
			} catch (Exception e) {
				Log.i(TAG, "Google sign-in failed: " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A null result means a step failed: the screen closes without adding an account.
			if (result != null)
				AddAccount(result[0], result[1], result[2]);
			finish();
		}
	}

	private void AddAccount(String email, String access_token, String refresh_token) {
		AccountDataSource accounts = new AccountDataSource(this);
		accounts.open();
		// The access token goes into the account's password field, the same value handed to
		// GtalkService as user_pass.
		accounts.createAccount(email, access_token, "GOOGLE", "", "ONLINE", "");
		accounts.close();

		AppPreferences app_preferences = new AppPreferences(this);
		app_preferences.setGoogleRefreshToken(refresh_token);
		app_preferences.setGmail_Added_State(true);
		app_preferences.setGmail_LogState_State(true);
		app_preferences.setGtalkStatusState("ONLINE");

		Intent gtalk_intent = new Intent(this, GtalkService.class);
		gtalk_intent.putExtra("user_name", email);
		gtalk_intent.putExtra("user_pass", access_token);
		startService(gtalk_intent);
	}
}
