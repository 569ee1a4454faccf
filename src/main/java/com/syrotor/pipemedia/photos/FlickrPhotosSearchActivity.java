/*
 * Builds one Flickr REST request from the Page_name extra and parses the returned photo list into
 * PhotoSetFlickr items, each with a small-thumbnail URL. The items are shown in a grid, and a
 * tapped cell opens its URL full-screen. The method part of the request comes from method(), which
 * a subclass overrides to query something else while keeping the same parsing and display;
 * FlickrPhotosDateActivity does this for interestingness. The fetch runs once per onCreate.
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
import com.syrotor.pipemedia.adapters.FlickrAlbumAdapter;
import com.syrotor.pipemedia.items.PhotoSetFlickr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid of the Flickr photos found for the text in Page_name ("FLICKR SEARCH"). Tapping a photo
 * opens it full-screen.
 */
public class FlickrPhotosSearchActivity extends SherlockFragmentActivity {

	private static final String TAG = FlickrPhotosSearchActivity.class.getSimpleName();
	private GridView gridviewflickr;
	private String page_name;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_flickr_grid);
		dialog = new ProgressDialog(this);
		page_name = getIntent().getStringExtra("Page_name");
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" Flickr " + page_name);
		gridviewflickr = (GridView) findViewById(R.id.gridViewflickr);
		gridviewflickr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Object obj = v.getTag();
				if (obj != null) {
					PhotoSetFlickr photo = (PhotoSetFlickr) obj;
					Intent i = new Intent(FlickrPhotosSearchActivity.this, ShowFullImageShareActivity.class);
					// Passes the thumbnail URL, the only URL built for a photo, as the image to
					// show.
					i.putExtra("SHOW_IMAGE", photo.getThumb());
					startActivity(i);
				}
			}
		});
		new FetchPhotosFlickr().execute();
	}

	/** The method and its argument for the request: photos whose text matches page_name. */
	protected String method(String pagename) {
		// The text is encoded because it becomes part of the query string; for example, "red car"
		// becomes red%20car.
		return "flickr.photos.search&text=" + Uri.encode(pagename);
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

	public class FetchPhotosFlickr extends AsyncTask<Void, Void, ArrayList<PhotoSetFlickr>> {

		/**
		 * Handed unchanged to GetRequest.
		 */
		private final int[] timeout = new int[]{3, 10};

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
		protected ArrayList<PhotoSetFlickr> doInBackground(Void... params) {
			ArrayList<PhotoSetFlickr> thesets = new ArrayList<PhotoSetFlickr>();
			// nojsoncallback=1 asks Flickr for bare JSON rather than a JSONP wrapper, so the reply
			// parses directly as a JSONObject.
			final String url = "http://www.flickr.com/services/rest/?"
					+ "method=" + method(page_name)
					+ "&api_key=" + FlickrPhotos.API_KEY
					+ "&format=json&nojsoncallback=1";
			try {
				JSONArray photos = new JSONObject(new MyData().GetRequest(url, null, timeout))
						.getJSONObject("photos").getJSONArray("photo");
				for (int i = 0; i < photos.length(); i++) {
					JSONObject p = photos.getJSONObject(i);
					PhotoSetFlickr photo = new PhotoSetFlickr();
					photo.title = p.getString("title");
					photo.id = p.getString("id");
					// The URL is assembled from the photo's farm, server, id and secret fields,
					// and the _s suffix selects Flickr's small square size.
					photo.thumb = "http://farm" + p.getString("farm") + ".static.flickr.com/" + p.getString("server")
							+ "/" + p.getString("id") + "_" + p.getString("secret") + "_s.jpg";
					thesets.add(photo);
				}
			} catch (Exception e) {
				Log.i(TAG, "photos: " + e);
			}
			return thesets;
		}

		@Override
		protected void onPostExecute(ArrayList<PhotoSetFlickr> result) {
			dialog.dismiss();
			// result is never null, because doInBackground returns its list even after a failure.
			gridviewflickr.setAdapter(new FlickrAlbumAdapter(FlickrPhotosSearchActivity.this, R.layout.row_grid, result));
		}
	}
}
