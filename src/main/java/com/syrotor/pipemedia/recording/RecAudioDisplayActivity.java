/*
 * Shows one audio file, whose path arrives in the "Down_Audio" extra, with Play and Stop buttons.
 * onCreate checks connectivity, builds the static client manager and, when a path is present,
 * starts downaudio. That task shows the progress dialog, reads the path again in the background
 * and, when it finishes, prepares a MediaPlayer. Play starts that player. Stop halts it and swaps
 * in a freshly prepared one. The uploadaudio task runs saveShare, which stores a shared-item row
 * and inserts a chat message. mediaPlayer, audio_path and dialog are shared by the buttons, the
 * tasks and onDestroy.
 */
package com.syrotor.pipemedia.recording;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.database.SharedDataSource;
import com.syrotor.pipemedia.items.ChatMessage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RecAudioDisplayActivity extends SherlockFragmentActivity {

	private static final String TAG = RecAudioDisplayActivity.class.getSimpleName();
	/**
	 * Static, so every onCreate of any instance replaces the manager held here; it is built from
	 * this app's private SharedPreferences.
	 */
	public static AmazonClientManager clientManager = null;

	private String audio_path;
	/**
	 * Null until downaudio finishes. After that, each initMediaPlayer call installs a newly
	 * prepared player, and onDestroy releases whichever player is current.
	 */
	private MediaPlayer mediaPlayer;
	private Button buttonPlay;
	private Button buttonstop;
	/**
	 * Gate checked by playmode; nothing in this class sets it to anything but true.
	 */
	boolean play = true;

	private ProgressDialog dialog;
	private String selected_contact;
	private String sender_id;
	private String Shared_Token;

	final int PLAY_MSG_START_TIMER = 3;
	final int PLAY_MSG_STOP_TIMER = 4;
	final int PLAY_MSG_UPDATE_TIMER = 5;

	Stopwatch timer_play = new Stopwatch();
	long elapsed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_audio_display);
		// onCreate carries on even when offline. The alert only blocks the screen until Exit is
		// pressed.
		if (isOnline() == false) {
			alert();
		}

		clientManager = new AmazonClientManager(
				getSharedPreferences("com.amazon.aws.demo.AWSDemo",
				Context.MODE_PRIVATE));

		Log.i(TAG, "On create Audio Record");
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" Recording Display");

		dialog = new ProgressDialog(this);

		// When "Down_Audio" is absent, no task runs, mediaPlayer stays null and Play stays
		// disabled.
		audio_path = getIntent().getStringExtra("Down_Audio");
		if (audio_path != null) {
			// execute() runs onPreExecute at once on this thread, and onPreExecute shows the
			// dialog, so the ProgressDialog must be created before this call. onPostExecute runs
			// only after onCreate returns, so the buttons are found by then.
			new downaudio().execute();
		}
		buttonPlay = (Button) findViewById(R.id.play);
		buttonstop = (Button) findViewById(R.id.quit);

		// Play needs an audio to play. Stop stays disabled until Play has been pressed.
		buttonPlay.setEnabled(audio_path != null);
		buttonstop.setEnabled(false);

		buttonstop.setOnClickListener(buttonQuitOnClickListener);
		buttonPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playmode();
			}
		});
	}
	
	/**
	 * The dialog cannot be cancelled, so the only way out is Exit. Exit opens the wireless
	 * settings screen and finishes this activity.
	 */
	private void alert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecAudioDisplayActivity.this);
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
	 * Returns false when there is no active network, because getActiveNetworkInfo gives null.
	 * Otherwise it returns true while that network is connected or still connecting.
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
	 * Called from the onPreExecute of both tasks. The dialog is indeterminate and cannot be
	 * cancelled, so the user waits until ProgressBar_hide dismisses it.
	 */
	private void ProgressBar_show() {
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Sending audio.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Besides dismissing the dialog, this prepares a new player. So the end of either task
	 * replaces the current mediaPlayer, even one that is playing.
	 */
	private void ProgressBar_hide() {
		dialog.dismiss();
		initMediaPlayer();
	}

	/**
	 * Runs on the background thread of uploadaudio. It stores one "SHARED" row tagged "audio",
	 * dated as day, short month name and four-digit year in the default locale, and then inserts a
	 * matching outgoing chat message through the content resolver.
	 */
	private void saveShare() {
		/** Db Local Storage Start **/
		SharedDataSource shared_data = new SharedDataSource(this);
		shared_data.open();

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		String formattedDate = df.format(c.getTime());

		shared_data.createAccount("SHARED", sender_id, selected_contact,
				Shared_Token, formattedDate, "audio");

		shared_data.close();

		Log.i(TAG, " Image uploading ");
		// The text before the first "@" becomes the first ChatMessage argument: "user@host" gives
		// "user". A value with no "@" is passed whole.
		String stg[] = selected_contact.split("@");

		long date = System.currentTimeMillis();
		// The timestamp is epoch milliseconds, taken after the share row has been written.
		ChatMessage chat_message = new ChatMessage(stg[0], selected_contact,
				sender_id, audio_path, "audio", date, "PIPEMEDIA", "SEND");
		Log.i(TAG, "Content values");

		/** Insert the chat message **/
		getContentResolver().insert(ChatMessage.MESSAGE_URI,
				chat_message.getContentValues());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no path was supplied or downaudio never finished; otherwise this frees the
		// current player.
		if (mediaPlayer != null)
			mediaPlayer.release();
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

	/**
	 * Called only by the Play button. It enables Stop and relies on initMediaPlayer having already
	 * built and prepared mediaPlayer.
	 */
	protected void playmode() {
		if (play) {
			buttonPlay.setEnabled(true);
			buttonstop.setEnabled(true);
			mediaPlayer.start();
		}
	}

	/**
	 * Builds a player for audio_path and prepares it synchronously, so the main thread blocks
	 * while the file is opened. Any failure only prints a stack trace and leaves the unprepared
	 * player in mediaPlayer.
	 */
	@SuppressLint("SdCardPath")
	private void initMediaPlayer() {
		// The player it replaces (stopped, or built by an earlier call) is freed.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(audio_path);
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The background step only reads the "Down_Audio" extra into audio_path again. onPostExecute
	 * then calls initMediaPlayer twice, once through ProgressBar_hide and once directly, so the
	 * first prepared player is released and replaced by the second.
	 */
	public class downaudio extends AsyncTask<String, String, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			ProgressBar_show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// getExtras() is non-null here, because onCreate starts this task only after it found
			// the "Down_Audio" extra.
			audio_path = getIntent().getExtras().getString("Down_Audio");
			Log.i(TAG, "Object name == " + audio_path);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			ProgressBar_hide();
			initMediaPlayer();

		}
	}

	/**
	 * Runs saveShare in the background while the non-cancelable "Sending audio" dialog is shown.
	 */
	public class uploadaudio extends AsyncTask<String, Bitmap, Void> {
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

			// Through ProgressBar_hide, finishing an upload also rebuilds the player.
			ProgressBar_hide();
		}
	}

	/**
	 * A stopped MediaPlayer cannot start again without a new prepare, so Stop rebuilds the player.
	 * The next Play therefore starts from the beginning, and the buttons return to Play on and
	 * Stop off.
	 */
	private View.OnClickListener buttonQuitOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			buttonPlay.setEnabled(true);
			buttonstop.setEnabled(false);
			mediaPlayer.stop();
			initMediaPlayer();
		}
	};
}
