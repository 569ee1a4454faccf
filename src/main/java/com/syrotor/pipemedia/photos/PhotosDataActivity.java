/*
 * Shows a grid of Instagram photos. onCreate reads Page_name, Page_type and the saved token, then
 * starts getPhotos. getPhotos asks feed() for the media path, fetches it through request() and
 * turns each item of the JSON "data" array into a photo with id, thumbnail URL and
 * standard-resolution URL. Subclasses change only feed(), as InstagramSearchActivity does. The
 * progress dialog opened in onPreExecute stays up until onPostExecute sets the adapter, and any
 * failure gives an empty or partial grid with only a log line.
 */
package com.syrotor.pipemedia.photos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.PicasaAlbumAdapter;
import com.syrotor.pipemedia.items.PicasaAlbumPhotos;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid of Instagram photos by Page_type: INSTAGRAM the user's own, INSTAGRAM_FRIEND those of the
 * user named in Page_name, INSTAGRAM_POPULAR the popular ones. Uses the access token saved at
 * login (prefs settings/AccessToken). Tapping a photo opens it full-screen.
 */
public class PhotosDataActivity extends SherlockFragmentActivity {

	private static final String TAG = PhotosDataActivity.class.getSimpleName();
	protected static final String API_URL = "https://api.instagram.com/v1/";
	/**
	 * Seconds, 3 to connect and 10 to read; MyData.GetRequest multiplies each by 1000.
	 */
	private final int[] timeout = new int[]{3, 10};
	private GridView gridview;
	private ProgressDialog dialog;
	/**
	 * Protected so that a subclass's feed() can build its path from page_name.
	 */
	protected String page_name, page_type, accesstoken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_album_grid);
		page_name = getIntent().getStringExtra("Page_name");
		page_type = getIntent().getStringExtra("Page_type");
		// Null when no token has been saved.
		accesstoken = getSharedPreferences("settings", MODE_PRIVATE).getString("AccessToken", null);
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(page_name);
		dialog = new ProgressDialog(this);
		gridview = (GridView) findViewById(R.id.gridView1);
		// The listener is set before any adapter exists; taps only work once onPostExecute has
		// filled the grid.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Object obj = v.getTag();
				if (obj != null) {
					PicasaAlbumPhotos info = (PicasaAlbumPhotos) obj;
					Intent i = new Intent(PhotosDataActivity.this, ShowFullImageShareActivity.class);
					i.putExtra("SHOW_IMAGE", info.getPhoto_url());
					startActivity(i);
				}
			}
		});
		new getPhotos().execute();
	}

	/** The media feed to show (path and query after API_URL, before the token); blocking. */
	protected String feed() throws Exception {
		// The friend case costs two requests: a user search, then the feed of the first match.
		// Example: Page_name "ann" gives users/search?q=ann&, a first result with id 42, then
		// users/42/media/recent?. No match makes getJSONObject(0) throw, and getPhotos catches it.
		if (page_type.equals("INSTAGRAM_FRIEND")) {
			String users = request("users/search?q=" + Uri.encode(page_name) + "&");
			String id = new JSONObject(users).getJSONArray("data").getJSONObject(0).getString("id");
			// Every path returned ends in "?" or "&" so that request() can append access_token
			// directly.
			return "users/" + id + "/media/recent?";
		} else if (page_type.equals("INSTAGRAM_POPULAR")) {
			return "media/popular?";
		}
		return "users/self/media/recent?";
	}

	private String request(String path) throws Exception {
		// Example: "media/popular?" becomes API_URL + "media/popular?access_token=" + the token.
		return new MyData().GetRequest(API_URL + path + "access_token=" + accesstoken, null, timeout);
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

	public class getPhotos extends AsyncTask<Void, Void, ArrayList<PicasaAlbumPhotos>> {

		@Override
		protected void onPreExecute() {
			dialog.setTitle("pIpeMedia");
			dialog.setIcon(R.drawable.icon_alert);
			dialog.setMessage("Your content is loading.. \nPlease wait..");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected ArrayList<PicasaAlbumPhotos> doInBackground(Void... params) {
			ArrayList<PicasaAlbumPhotos> photos = new ArrayList<PicasaAlbumPhotos>();
			try {
				// Runs on the background thread; in the friend case feed() also makes its lookup
				// request here.
				JSONArray data = new JSONObject(request(feed())).getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject images = data.getJSONObject(i).getJSONObject("images");
					PicasaAlbumPhotos photo = new PicasaAlbumPhotos();
					photo.setPhoto_Id(data.getJSONObject(i).getString("id"));
					photo.setPhoto_Thumbnail(images.getJSONObject("thumbnail").getString("url"));
					photo.setPhoto_Url(images.getJSONObject("standard_resolution").getString("url"));
					photos.add(photo);
				}
			} catch (Exception e) {
				Log.i(TAG, "photos: " + e);
			}
			return photos;
		}

		@Override
		protected void onPostExecute(ArrayList<PicasaAlbumPhotos> result) {
			// The adapter is set even for an empty list, and the dialog is dismissed only after
			// it.
			gridview.setAdapter(new PicasaAlbumAdapter(PhotosDataActivity.this, R.layout.row_grid, result));
			dialog.dismiss();
		}
	}
}
