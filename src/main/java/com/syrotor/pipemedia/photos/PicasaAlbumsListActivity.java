/*
 * Shows the album list of a Google account. getAlbumsList logs in with clientLogin, fetches the
 * user's album feed with that token, and fills albums with PicasaAlbumInfo objects alongside a
 * matching list of display strings. A tap indexes albums by list position, so the two lists must
 * stay in step, and passes album name, id, account name and token to PicasaAlbumActivity.
 * clientLogin is static; PhotosSelectedActivity also calls it to check a name and password before
 * saving them.
 */
package com.syrotor.pipemedia.photos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.PicasaAlbumInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Picasa albums of the Google account in Picasa_Name, signed in with Picasa_Pass (ClientLogin).
 * Tapping an album opens its photos in PicasaAlbumActivity.
 */
public class PicasaAlbumsListActivity extends SherlockFragmentActivity {

	private static final String TAG = PicasaAlbumsListActivity.class.getSimpleName();
	private final int[] timeout = new int[]{3, 10};
	private ListView albums_list;
	/**
	 * Filled on the background thread and read by the click listener by position; each entry
	 * matches the display string at the same index.
	 */
	private ArrayList<PicasaAlbumInfo> albums = new ArrayList<PicasaAlbumInfo>();
	private ProgressDialog dialog;
	/**
	 * auth is set in doInBackground and passed to the album screen; it is null when the login was
	 * refused.
	 */
	private String name, pass, auth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_picasa_albums);
		name = getIntent().getStringExtra("Picasa_Name");
		pass = getIntent().getStringExtra("Picasa_Pass");
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(name);
		dialog = new ProgressDialog(this);
		albums_list = (ListView) findViewById(R.id.picasa_albums_list);
		albums_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				PicasaAlbumInfo album = albums.get(position);
				Intent i = new Intent(PicasaAlbumsListActivity.this, PicasaAlbumActivity.class);
				i.putExtra("Album_Name", album.getAlbum_Name());
				i.putExtra("Auth", auth);
				i.putExtra("Name", name);
				i.putExtra("Id", album.getAlbum_Id());
				startActivity(i);
			}
		});
		new getAlbumsList().execute();
	}

	/** Google ClientLogin for Picasa Web Albums (service lh2): the Auth token, or null if refused. */
	public static String clientLogin(String name, String pass) {
		// Any exception gives null, the same as a refusal.
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("https://www.google.com/accounts/ClientLogin");
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("accountType", "GOOGLE"));
			form.add(new BasicNameValuePair("Email", name));
			form.add(new BasicNameValuePair("Passwd", pass));
			form.add(new BasicNameValuePair("service", "lh2"));
			form.add(new BasicNameValuePair("source", "pIpeMedia"));
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			HttpResponse response = client.execute(post);
			String body = EntityUtils.toString(response.getEntity());
			// Only a 200 reply is parsed. The body is key=value lines, and the value after "Auth="
			// is returned. Example: "SID=a\nAuth=xyz\n" gives "xyz".
			if (response.getStatusLine().getStatusCode() == 200) {
				for (String line : body.split("\n")) {
					if (line.startsWith("Auth="))
						return line.substring(5).trim();
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "ClientLogin: " + e);
		}
		return null;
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

	private class getAlbumsList extends AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected void onPreExecute() {
			dialog.setTitle("pIpeMedia");
			dialog.setIcon(R.drawable.icon_alert);
			dialog.setMessage("Your content is loading.. \nPlease wait..");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			ArrayList<String> names = new ArrayList<String>();
			// The login runs on this same background thread before the album request that uses its
			// token.
			auth = clientLogin(name, pass);
			try {
				// The account name is inserted without URL encoding.
				String url = "https://picasaweb.google.com/data/feed/api/user/" + name + "?alt=json&kind=album";
				JSONArray entries = new JSONObject(new MyData().GetRequest(url,
						Collections.singletonMap("Authorization", "GoogleLogin auth=" + auth), timeout))
						.getJSONObject("feed").getJSONArray("entry");
				for (int i = 0; i < entries.length(); i++) {
					JSONObject entry = entries.getJSONObject(i);
					PicasaAlbumInfo album = new PicasaAlbumInfo();
					album.setAlbum_Name(entry.getJSONObject("title").getString("$t"));
					album.setAlbum_Id(entry.getJSONObject("gphoto$id").getString("$t"));
					// The count stays text. Example: title "Trip" with 12 photos is listed as
					// "Trip (12)".
					album.setAlbum_Size(entry.getJSONObject("gphoto$numphotos").getString("$t"));
					albums.add(album);
					names.add(album.getAlbum_Name() + " (" + album.getAlbum_Size() + ")");
				}
			} catch (Exception e) {
				Log.i(TAG, "albums: " + e);
			}
			return names;
		}

		@Override
		protected void onPostExecute(ArrayList<String> names) {
			// The adapter is set even when no album was read, giving an empty list.
			dialog.dismiss();
			albums_list.setAdapter(new ArrayAdapter<String>(PicasaAlbumsListActivity.this,
					android.R.layout.simple_list_item_1, names));
		}
	}
}
