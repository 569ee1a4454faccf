/*
 * Loads the album list for the intent's User_Id through the Graph API, and loads one album's
 * photos into the grid when its row is tapped. Both requests run through the getGraph task, which
 * decides how to show the reply by whether the path ends in "/photos". Album rows and the albums
 * list line up by position, which is how a tapped row finds its album id. When a tapped photo cell
 * has a tag, it is read as PicasaAlbumPhotos and its photo URL is passed to
 * ShowFullImageShareActivity.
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
import android.widget.GridView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Session;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.PicasaAlbumAdapter;
import com.syrotor.pipemedia.items.AlbumInfo;
import com.syrotor.pipemedia.items.PicasaAlbumPhotos;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Facebook albums of the user in User_Id (User_Name is the title; without it, the signed-in
 * user's own). Tapping an album shows its photos in the grid below; tapping a photo opens it
 * full-screen. Graph requests carry the active session's token.
 */
public class FbAlbumsActivity extends SherlockFragmentActivity {

	private static final String TAG = FbAlbumsActivity.class.getSimpleName();
	/**
	 * Handed unchanged to every GetRequest call.
	 */
	private final int[] timeout = new int[]{3, 10};
	private ListView albums_list;
	private GridView photos_grid;
	/**
	 * Filled in the same order as the names shown in the list, so a row's position indexes its
	 * album here.
	 */
	private ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();
	private ProgressDialog dialog;
	private String access_token;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_fbalbums);
		String user_name = getIntent().getStringExtra("User_Name");
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(user_name != null ? user_name : "My albums");
		// The token is read once, so an active session must already exist when this screen starts.
		access_token = Session.getActiveSession().getAccessToken();
		dialog = new ProgressDialog(this);
		albums_list = (ListView) findViewById(R.id.fb_albums_list);
		photos_grid = (GridView) findViewById(R.id.fb_photos_grid);
		albums_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Each tap starts a new request for that album's photos, and the grid's adapter is
				// replaced when it returns.
				new getGraph().execute(albums.get(position).getAlbum_Id() + "/photos");
			}
		});
		photos_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Object obj = v.getTag();
				if (obj != null) {
					Intent i = new Intent(FbAlbumsActivity.this, ShowFullImageShareActivity.class);
					i.putExtra("SHOW_IMAGE", ((PicasaAlbumPhotos) obj).getPhoto_url());
					startActivity(i);
				}
			}
		});
		// The first request, made once per create, fetches the album list that fills the list
		// view.
		new getGraph().execute(getIntent().getStringExtra("User_Id") + "/albums");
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

	/** Reads a Graph list, USER/albums or ALBUM/photos, and shows it in the list or the grid. */
	private class getGraph extends AsyncTask<String, Void, JSONArray> {

		/**
		 * Set in doInBackground and read in onPostExecute, which runs after it, so each task
		 * instance keeps its own mode.
		 */
		private boolean photos;

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Fetching Info from Facebook...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected JSONArray doInBackground(String... params) {
			// The path alone decides the mode: USER/albums fills the list and ALBUM/photos fills
			// the grid.
			photos = params[0].endsWith("/photos");
			try {
				String url = "https://graph.facebook.com/" + params[0] + "?access_token=" + access_token;
				// The token travels in the query string, and the reply's "data" array is the list
				// itself.
				return new JSONObject(new MyData().GetRequest(url, null, timeout)).getJSONArray("data");
			} catch (Exception e) {
				Log.i(TAG, params[0] + ": " + e);
				return new JSONArray();
			}
		}

		@Override
		protected void onPostExecute(JSONArray data) {
			dialog.dismiss();
			if (photos) {
				ArrayList<PicasaAlbumPhotos> list = new ArrayList<PicasaAlbumPhotos>();
				for (int i = 0; i < data.length(); i++) {
					// optString gives an empty string for a missing field, so a photo without
					// picture or source still gets a cell.
					JSONObject p = data.optJSONObject(i);
					PicasaAlbumPhotos photo = new PicasaAlbumPhotos();
					photo.setPhoto_Id(p.optString("id"));
					photo.setPhoto_Thumbnail(p.optString("picture"));
					photo.setPhoto_Url(p.optString("source"));
					list.add(photo);
				}
				photos_grid.setAdapter(new PicasaAlbumAdapter(FbAlbumsActivity.this, R.layout.row_grid, list));
			} else {
				ArrayList<String> names = new ArrayList<String>();
				for (int i = 0; i < data.length(); i++) {
					AlbumInfo album = new AlbumInfo();
					album.setAlbum_Id(data.optJSONObject(i).optString("id"));
					album.setAlbum_Name(data.optJSONObject(i).optString("name"));
					// Appended in step with names, keeping each list row's position equal to its
					// index here.
					albums.add(album);
					names.add(album.getAlbum_Name());
				}
				albums_list.setAdapter(new ArrayAdapter<String>(FbAlbumsActivity.this,
						android.R.layout.simple_list_item_1, names));
			}
		}
	}
}
