/*
 * Shows one YouTube post described by a JSON string passed in the "DATA_URL" extra. Parse_Json
 * fills the date, thumbnail URL and video URL fields, and onCreate then shows the date and loads
 * the thumbnail. The downyoutube task then replaces that thumbnail with one built from the video
 * id. The play button opens the video URL in any app that handles ACTION_VIEW. onCreate creates a
 * static AmazonClientManager, and onDestroy clears its credentials. writeJSON rebuilds the parsed
 * fields into a JSON object and logs it.
 */
package com.syrotor.pipemedia.pages;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.aws.lib.Response;
import com.syrotor.pipemedia.imageload.ImageLoader_NoSD;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeDisplayRecieveActivity extends SherlockFragmentActivity {

	private ActionBar ab;
	private ImageView thumbnail;

	private ImageLoader_NoSD imageLoader;

	private String date;
	private String image_url;
	private String video_url;
	private ProgressDialog dialog;
	private String DATA_title;

	private static final String TAG = YoutubeDisplayRecieveActivity.class
			.getSimpleName();

	/**
	 * Static, so it is shared by all instances of this activity; each onCreate replaces it, and
	 * each onDestroy clears the credentials of whichever instance is current.
	 */
	public static AmazonClientManager clientManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_display_activity);

		if (!isOnline()) {
			alert();
		}

		imageLoader = new ImageLoader_NoSD(this);
		dialog = new ProgressDialog(this);

		TextView date_view = (TextView) findViewById(R.id.post_date);
		ImageView iv = (ImageView) findViewById(R.id.youtube_img);

		DATA_title = getIntent().getExtras().getString("DATA_URL");

		Log.i(TAG, "data /====== ** " + DATA_title);
		Log.i(TAG, "Data ====== " + DATA_title);
		// Must run before the lines below, which read date, image_url and video_url. If a key is
		// missing, getString throws and that field and all later ones stay null; a null date then
		// shows as "Posted on : null".
		Parse_Json(DATA_title);

		date_view.setText("Posted on : " + date);

		if (image_url != null) {
			imageLoader.DisplayImage(image_url, iv);
		}
		if (video_url != null) {
			// Started only when the video URL parsed; the thumbnail field it writes to is assigned
			// further down, which is fine because onPostExecute runs after onCreate returns.
			new downyoutube().execute();
		}

		ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Youtube Display");

		// Initial setup
		clientManager = new AmazonClientManager(getSharedPreferences(
				"com.amazon.aws.demo.AWSDemo", MODE_PRIVATE));

		// Same view as iv, so the image shown from image_url is later overwritten by the one
		// onPostExecute loads.
		thumbnail = (ImageView) findViewById(R.id.youtube_img);
		findViewById(R.id.play_video).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(video_url));
						startActivity(intent);

					}
				});
		writeJSON();
	}

	/**
	 * Keys must match exactly, spaces included ("Posted Date", "Thumb URL", "Video URL").
	 */
	private void Parse_Json(String _data) {

		try {
			JSONObject json = new JSONObject(_data);
			date = json.getString("Posted Date");
			image_url = json.getString("Thumb URL");
			video_url = json.getString("Video URL");
			Log.i(TAG, " ********video urllllll******** " + video_url);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same three keys plus "Type" and "fromID" from the parsed fields; the object is
	 * only logged. A null field is left out of it, since JSONObject.put with null removes the key.
	 */
	private void writeJSON() {
		JSONObject json_youtube = new JSONObject();
		try {

			json_youtube.put("Posted Date", date);
			json_youtube.put("Thumb URL", image_url);
			json_youtube.put("Video URL", video_url);
			json_youtube.put("Type", "YouTube");
			json_youtube.put("fromID", " ");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, " youtube = = = ========= " + json_youtube);
	}

	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				YoutubeDisplayRecieveActivity.this);
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		builder.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						YoutubeDisplayRecieveActivity.this
								.startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						YoutubeDisplayRecieveActivity.this.finish();
					}
				});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Indeterminate and non-cancelable, so the user cannot dismiss it before onPostExecute hides
	 * it.
	 */
	private void ProgressBar_show() {
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Sending page.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void ProgressBar_hide() {
		dialog.dismiss();
	}

	/**
	 * doInBackground does no work and only passes video_url through. This lets the progress
	 * dialog show and hide around it on the UI thread.
	 */
	public class downyoutube extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar_show();
		}

		@Override
		protected String doInBackground(String... params) {
			return video_url;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			ProgressBar_hide();
			Log.i("", "path_youtube;" + result);
			// Video id is the value after the first '=' of the video URL up to the next '&'
			String id_part = result.split("=")[1];
			String[] videoid = id_part.split("&");
			String url = "http://img.youtube.com/vi/" + videoid[0]
					+ "/default.jpg";

			imageLoader.DisplayImage(url, thumbnail);

		}
	}

	/**
	 * Downloads and decodes an image through an 8192-byte buffer and returns null on any failure.
	 * Both the buffered and the raw stream are closed in the finally block.
	 */
	public Bitmap loadBitmap(String url) {

		Bitmap result = null;
		BufferedInputStream in = null;
		InputStream inn = null;

		try {

			URL url_bit = new URL(url);
			URLConnection urlc = url_bit.openConnection();
			urlc.connect();
			inn = urlc.getInputStream();
			in = new BufferedInputStream(inn, 8192);

			result = BitmapFactory.decodeStream(in);

		} catch (Exception e) {
			// log error
			e.printStackTrace();
		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inn != null) {
				try {
					inn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return result;
	}

	protected void displayErrorAndExit(Response errorResponse) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// A null response gets a generic title. Otherwise the title carries the response code and
		// the message carries the response text. Pressing OK finishes the activity.
		if (errorResponse == null) {
			alert.setTitle("Error Code Unkown");
			alert.setMessage("Please review the README file.");
		} else {
			alert.setTitle("Error Code [" + errorResponse.getResponseCode()
					+ "]");
			alert.setMessage(errorResponse.getResponseMessage()
					+ "\nPlease review the README file.");
		}
		alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				YoutubeDisplayRecieveActivity.this.finish();
			}
		});
		AlertDialog errorAlert = alert.show();
		errorAlert.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add("Share").setIcon(R.drawable.icon_share)
				.setOnMenuItemClickListener(

				new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home: {
			this.finish();
			break;
		}
		default:
			result = false;
		}
		return result;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the static manager; if another instance replaced it in between, that newer
		// instance's credentials are the ones cleared.
		clientManager.clearCredentials();
	}

	/**
	 * Reads the URL's content as a stream and turns it into a Drawable; any exception yields null.
	 */
	public static Drawable LoadImageFromWebOperations(String url) {
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			return Drawable.createFromStream(is, "src name");
		} catch (Exception e) {
			return null;
		}
	}

}
