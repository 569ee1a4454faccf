/*
 * Shows a thumbnail of a local video, whose path arrives in the "Down_video" extra, and opens
 * VideoDisplayActivity to play it. onCreate reads the path, starts downvideo, sets up the action
 * bar and client manager, and wires the play button, which forwards the path as "play_video".
 * downvideo shows the progress dialog, reads the path again in the background, then dismisses the
 * dialog and fills the image view with a micro-size thumbnail. The uploadvideo task runs saveShare
 * to store a shared-item row and a chat message. onDestroy clears the credentials of the static
 * client manager.
 */
package com.syrotor.pipemedia.recording;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.database.SharedDataSource;
import com.syrotor.pipemedia.items.ChatMessage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecVideoDisplayActivity extends SherlockFragmentActivity {

	private static final String TAG = RecVideoDisplayActivity.class.getSimpleName();
	/**
	 * Static: each onCreate replaces it, and each onDestroy clears the credentials of whichever
	 * manager the field holds at that moment.
	 */
	public static AmazonClientManager clientManager = null;

	private String video_path;
	private ImageView iv;
	private ActionBar ab;
	private ProgressDialog dialog;
	private String selected_contact;
	private String sender_id;
	private String Shared_Token;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_video_display_activity);
		if (isOnline() == false) {
			alert();
		}
		// getExtras() must be non-null, so this activity needs the extra to start. Reading the
		// path here gives the play button a path even before downvideo finishes.
		video_path = getIntent().getExtras().getString("Down_video");
		dialog = new ProgressDialog(this);

		// onPreExecute runs inside execute() and uses the dialog, so the dialog is created first.
		// iv is assigned below, which is still in time, because onPostExecute runs only after
		// onCreate returns.
		new downvideo().execute();

		iv = (ImageView) findViewById(R.id.imageView1);
		ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Video Display");

		clientManager = new AmazonClientManager(
				getSharedPreferences("com.amazon.aws.demo.AWSDemo",
						Context.MODE_PRIVATE));

		findViewById(R.id.play_video).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(RecVideoDisplayActivity.this,
								VideoDisplayActivity.class);
						// VideoDisplayActivity reads this path under the "play_video" key.
						i.putExtra("play_video", video_path);
						startActivity(i);
					}
				});
	}
	
	/**
	 * The dialog cannot be cancelled. Exit opens the wireless settings screen and finishes this
	 * activity.
	 */
	private void alert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecVideoDisplayActivity.this);
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		alertDialog.setPositiveButton("Exit",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(intent);
				finish();
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.create();
		alertDialog.show();
	}

	/**
	 * Returns false when getActiveNetworkInfo gives null; otherwise it returns true while that
	 * network is connected or connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	

	/**
	 * Shared by the onPreExecute of both tasks; the dialog stays up until ProgressBar_hide.
	 */
	private void ProgressBar_show() {
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Sending video.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void ProgressBar_hide() {
		dialog.dismiss();
	}

	/**
	 * Runs on the background thread of uploadvideo. The date pattern uses the default locale, and
	 * "user@host" yields "user" as the first ChatMessage argument.
	 */
	private void saveShare() {
		/** Db Local Storage Start **/
		SharedDataSource shared_data = new SharedDataSource(this);
		shared_data.open();

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		String formattedDate = df.format(c.getTime());

		shared_data.createAccount("SHARED", sender_id, selected_contact,
				Shared_Token, formattedDate, "video");

		shared_data.close();

		Log.i(TAG, " Image uploading ");
		String stg[] = selected_contact.split("@");

		long date = System.currentTimeMillis();
		ChatMessage chat_message = new ChatMessage(stg[0], selected_contact, sender_id, video_path, "video", date, "PIPEMEDIA", "SEND");
		Log.i(TAG, "Content values");

		/** Insert the chat message **/
		getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());
	}

	/**
	 * Opens the URL and decodes the response through an 8192-byte buffer. Any exception is printed
	 * and gives null, and so does a stream that does not decode as an image. Both streams are
	 * closed in finally.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bm = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.connect();
			is = conn.getInputStream();
			bis = new BufferedInputStream(is, 8192);
			bm = BitmapFactory.decodeStream(bis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bm;
	}

	// Options menu item click event
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Same as back pressed button
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs for every destroyed instance, so clientManager must be non-null; onCreate always
		// sets it.
		clientManager.clearCredentials();
	}

	/**
	 * Any exception, including a malformed URL or a network failure, gives null. "src name" is
	 * only the source label handed to Drawable.createFromStream.
	 */
	public static Drawable LoadImageFromWebOperations(String url) {
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			Drawable d = Drawable.createFromStream(is, "src name");
			return d;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Runs saveShare off the main thread while the dialog, which cannot be cancelled, stays up.
	 */
	public class uploadvideo extends AsyncTask<String, Bitmap, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar_show();
		}

		@Override
		protected Void doInBackground(String... params) {
			saveShare();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ProgressBar_hide();
		}
	}

	/**
	 * The background step only reads the "Down_video" extra into video_path again. The thumbnail
	 * work happens on the main thread in onPostExecute.
	 */
	public class downvideo extends AsyncTask<String, String, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			ProgressBar_show();
		}

		@Override
		protected Void doInBackground(String... params) {
			video_path = getIntent().getExtras().getString("Down_video");
			Log.d(TAG, "Video Data = " + video_path);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ProgressBar_hide();
			
			// video_path must be a local file path. If the video cannot be read, the thumbnail is
			// null and setImageBitmap(null) leaves the view empty.
			Bitmap bMap = ThumbnailUtils.createVideoThumbnail(video_path,MediaStore.Video.Thumbnails.MICRO_KIND);
			iv.setImageBitmap(bMap);
		}
	}
}
