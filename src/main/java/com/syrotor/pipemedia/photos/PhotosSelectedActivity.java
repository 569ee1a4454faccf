/*
 * Lists the photo sources in SOURCES and, for a tapped one, gathers what it needs before writing a
 * row through PhotosDataSource. OnSelected rejects a second copy of a fixed-name source, opens a
 * Facebook session, or builds the list of values to ask for. inputDialog collects those values in
 * that order, and AddSource reads them back by position, logs in off the main thread, then writes
 * the row and opens PhotosMainActivity. A failed login only shows an alert and writes nothing.
 */
package com.syrotor.pipemedia.photos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Session;
import com.facebook.SessionState;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.database.PhotosDataSource;
import com.syrotor.pipemedia.items.SelectedPhotos;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Adds a photo source as a row of the photo table (type, name, password, style), after the login
 * the source needs: Instagram a token for the user's name and password (kept in prefs
 * settings/AccessToken), Facebook an open session, Picasa a ClientLogin with name and password, the
 * own Flickr photos the user id of a Flickr user name (kept in the flickrj prefs). Then back to the
 * photo accounts.
 */
public class PhotosSelectedActivity extends SherlockFragmentActivity {

	private static final String TAG = PhotosSelectedActivity.class.getSimpleName();
	public static final String INSTAGRAM_CLIENT_ID = "YOUR_INSTAGRAM_CLIENT_ID";
	public static final String INSTAGRAM_CLIENT_SECRET = "YOUR_INSTAGRAM_CLIENT_SECRET";
	/** Label, photo type, style, and the value asked for (null: none). */
	private static final String[][] SOURCES = {
		{ "Instagram: my photos", "INSTAGRAM", "instagram", null },
		{ "Instagram: a friend's photos", "INSTAGRAM_FRIEND", "instagram", "Instagram user name" },
		{ "Instagram: popular photos", "INSTAGRAM_POPULAR", "instagram", null },
		{ "Instagram: search by tag", "INSTAGRAM_SEARCH", "instagram", "Tag" },
		{ "Facebook", "FACEBOOK", "facebook", null },
		{ "Picasa", "PICASA", "picasa", "Google account" },
		{ "Flickr: my photos", "FLICKR", "flicker", "Flickr user name" },
		{ "Flickr: a friend's photos", "FLICKR_FRIEND", "flicker", "Friend's e-mail" },
		{ "Flickr: search", "FLICKR SEARCH", "flicker", "Text" },
		{ "Flickr: interesting photos of a date", "FLICKR INTERESTINGNESS", "flicker", "Date (yyyy-MM-dd)" },
		{ "Your photos", "GALLERY", "SharedPhotos", null } };
	/**
	 * Pairs of page type and fixed row name, read two at a time by ownName. Example: FACEBOOK maps
	 * to "Me @ facebook". A type listed here gets that name instead of a typed value and may be
	 * added only once.
	 */
	private static final String[] OWN_NAMES = { "INSTAGRAM", "Me @ instagram", "INSTAGRAM_POPULAR",
		"Popular @ instagram", "FACEBOOK", "Me @ facebook", "FLICKR", "Me @ flickr", "GALLERY", "Your Photos" };

	/**
	 * One item per SOURCES row, in the same order as the list labels, so a list position picks its
	 * item directly.
	 */
	private ArrayList<SelectedPhotos> sources = new ArrayList<SelectedPhotos>();
	private PhotosDataSource photo_data;
	private ProgressDialog dialog;
	/**
	 * Seconds to connect and to read, for the Flickr lookup.
	 */
	private final int[] timeout = new int[]{3, 10};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_selected);
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Add photos");
		dialog = new ProgressDialog(this);
		photo_data = new PhotosDataSource(this);
		ArrayList<String> labels = new ArrayList<String>();
		for (String[] source : SOURCES) {
			SelectedPhotos item = new SelectedPhotos();
			item.setPage_Name(source[0]);
			item.setPage_Type(source[1]);
			item.setPhoto_Category(source[2]);
			// Null when the source asks for no value of its own.
			item.setAdd_Selected(source[3]);
			sources.add(item);
			labels.add(source[0]);
		}
		ListView list = (ListView) findViewById(R.id.photos_selected_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				OnSelected(sources.get(position));
			}
		});
	}

	protected void OnSelected(final SelectedPhotos item) {
		photo_data.open();
		// a source of the user's own (one fixed name) is added once
		boolean added = ownName(item.getPage_Type()) != null && photo_data.CheckItem(item.getPage_Type());
		photo_data.close();
		if (added) {
			alertDialog(item.getPage_Name() + " is already added");
			return;
		}
		// Facebook asks for nothing. The row is written from the session callback once the session
		// reports opened, and the callback removes itself first so that a later state change
		// cannot start a second AddSource.
		if (item.getPage_Type().equals("FACEBOOK")) {
			Session session = new Session(this);
			Session.setActiveSession(session);
			session.openForRead(new Session.OpenRequest(this).setCallback(new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened()) {
						session.removeCallback(this);
						new AddSource(item).execute();
					}
				}
			}));
			return;
		}
		// The order of hints fixes the order of the values AddSource gets: the source's own value
		// first, then the Picasa password, then the Instagram login pair last. Example:
		// INSTAGRAM_FRIEND with no stored token asks for friend name, login user name and login
		// password.
		ArrayList<String> hints = new ArrayList<String>();
		if (item.getAdd_Selected() != null)
			hints.add(item.getAdd_Selected());
		if (item.getPage_Type().equals("PICASA"))
			hints.add("Password");
		// The Instagram login is asked for only while no token is stored; after that, every
		// Instagram source reuses the one token.
		if (item.getPhoto_Category().equals("instagram")
				&& getSharedPreferences("settings", MODE_PRIVATE).getString("AccessToken", null) == null) {
			hints.add("Instagram login: user name");
			hints.add("Instagram login: password");
		}
		// With no hints, as for GALLERY or INSTAGRAM with a stored token, AddSource runs with an
		// empty values array.
		if (hints.isEmpty()) {
			new AddSource(item).execute();
		} else {
			inputDialog(item, hints);
		}
	}

	/** Asks for the values named by hints (a password field for each hint that says password). */
	private void inputDialog(final SelectedPhotos item, ArrayList<String> hints) {
		LinearLayout lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.VERTICAL);
		final ArrayList<EditText> fields = new ArrayList<EditText>();
		for (String hint : hints) {
			EditText field = new EditText(this);
			field.setHint(hint);
			// Matched case-insensitively, so both "Password" and "Instagram login: password" get a
			// masked field.
			if (hint.toLowerCase().contains("password"))
				field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			lay.addView(field);
			fields.add(field);
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(item.getPage_Name());
		alert.setView(lay);
		alert.setPositiveButton("Add", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				String[] values = new String[fields.size()];
				for (int i = 0; i < values.length; i++)
					values[i] = fields.get(i).getText().toString().trim();
				new AddSource(item).execute(values);
			}
		});
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}

	/** Logs in where the source needs it, then writes the row; false when the login failed. */
	private class AddSource extends AsyncTask<String, Void, Boolean> {

		private final SelectedPhotos item;
		/**
		 * These become the row's name and password; pass is set only for Picasa and stays null for
		 * every other source.
		 */
		private String name, pass;

		AddSource(SelectedPhotos item) {
			this.item = item;
		}

		@Override
		protected void onPreExecute() {
			dialog.setTitle("pIpeMedia");
			dialog.setIcon(R.drawable.icon_alert);
			dialog.setMessage("Please wait..");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... values) {
			String type = item.getPage_Type();
			// A fixed-name source never reads values[0], so an empty array is fine for it. Any
			// other source takes its row name from the first value typed, e.g. a tag "cats"
			// becomes the name "cats".
			name = ownName(type) != null ? ownName(type) : values[0];
			try {
				// The login runs only when more values arrived than the source's own value: more
				// than 1 if it asks for one, more than 0 if not. The credentials are always the
				// last two. Example: INSTAGRAM_FRIEND with 3 values logs in with values[1] and
				// values[2]; with 1 value it skips the login.
				if (item.getPhoto_Category().equals("instagram") && values.length > (item.getAdd_Selected() == null ? 0 : 1)) {
					String token = instagramLogin(values[values.length - 2], values[values.length - 1]);
					// commit() writes before the row is created, so PhotosDataActivity finds the
					// token under settings/AccessToken when a grid is opened.
					getSharedPreferences("settings", MODE_PRIVATE).edit().putString("AccessToken", token).commit();
				} else if (type.equals("PICASA")) {
					pass = values[1];
					// The returned token is discarded; only whether the login succeeded matters.
					// Name and password go into the row.
					return PicasaAlbumsListActivity.clientLogin(name, pass) != null;
				} else if (type.equals("FLICKR")) {
					String url = "http://www.flickr.com/services/rest/?method=flickr.people.findByUsername"
							+ "&api_key=" + FlickrPhotos.API_KEY + "&username=" + Uri.encode(values[0])
							+ "&format=json&nojsoncallback=1";
					// findByUsername's JSON gives the id under user.id; a missing "user" object
					// throws and the add fails.
					String id = new JSONObject(new MyData().GetRequest(url, null, timeout)).getJSONObject("user").getString("id");
					getSharedPreferences(PhotosMainActivity.PREFS_NAME, MODE_PRIVATE).edit()
							.putString(PhotosMainActivity.KEY_USER_ID, id)
							.putString(PhotosMainActivity.KEY_USER_NAME, values[0]).commit();
				}
				// Every other type (FLICKR_FRIEND, the Flickr search types, GALLERY, FACEBOOK, and
				// Instagram with a stored token) needs no login and succeeds here.
				return true;
			} catch (Exception e) {
				Log.i(TAG, item.getPage_Name() + " login: " + e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			dialog.dismiss();
			if (!ok) {
				alertDialog(item.getPage_Name() + ": login failed");
				return;
			}
			// The row is written on the main thread, only after a successful login.
			photo_data.open();
			photo_data.createPhotoAcc(name, pass, item.getPage_Type(), item.getPhoto_Category());
			photo_data.close();
			// finish() takes this screen off the back stack, so Back from the accounts screen
			// doesn't return to the source list.
			startActivity(new Intent(PhotosSelectedActivity.this, PhotosMainActivity.class));
			finish();
		}
	}

	/** The row name of a source of the user's own, or null for a source named by what the user typed. */
	private static String ownName(String type) {
		// The step of 2 compares only even indexes, the types; the odd ones are the names
		// returned.
		for (int i = 0; i < OWN_NAMES.length; i += 2)
			if (OWN_NAMES[i].equals(type))
				return OWN_NAMES[i + 1];
		return null;
	}

	/** Instagram's token for a user name and password; throws when refused. */
	private String instagramLogin(String user, String password) throws Exception {
		// Password grant: the client id and secret are posted with the user's credentials, and the
		// token is read from "access_token". The HTTP status is not checked, so a refusal reply
		// without that key makes getString throw.
		HttpPost post = new HttpPost("https://api.instagram.com/oauth/access_token");
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("client_id", INSTAGRAM_CLIENT_ID));
		form.add(new BasicNameValuePair("client_secret", INSTAGRAM_CLIENT_SECRET));
		form.add(new BasicNameValuePair("grant_type", "password"));
		form.add(new BasicNameValuePair("username", user));
		form.add(new BasicNameValuePair("password", password));
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		HttpResponse response = new DefaultHttpClient().execute(post);
		return new JSONObject(EntityUtils.toString(response.getEntity())).getString("access_token");
	}

	private void alertDialog(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("pIpeMedia");
		alert.setIcon(R.drawable.icon_alert);
		alert.setMessage(message);
		alert.setPositiveButton("OK", null);
		alert.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		}
		return handled;
	}
}
