/*
 * Shows the latest recording's thumbnail and status, lets the user play, discard or re-record it,
 * and shares the video file with the chat contact stored in preferences. onCreate reads the video
 * path and share flag from the launching intent and loads login states and the selected contact
 * from AppPreferences. It also starts an AWS credential check and finds the local SIP account and
 * its XMPP connection. The Share menu item takes one of two routes. If the contact is online, a
 * confirm dialog runs uploadvideo, which stores a shared row, uploads the Base64 file to S3, logs
 * a chat message and sends an XMPP control message; if not, it sends a JSON push notification over
 * HTTP. setContactToShare runs before either route, because it builds the token and control
 * message the upload uses.
 */
package com.syrotor.pipemedia.recording;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.aws.S3;
import com.syrotor.pipemedia.aws.lib.Response;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.database.SharedDataSource;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class VideoMainActivity extends SherlockFragmentActivity
{
	private final static String TAG = VideoMainActivity.class
			.getSimpleName();

	/**
	 * Replaced on every onCreate; ValidateCredentialsTask reads it from its background thread.
	 */
	public static AmazonClientManager clientManager = null;

	private ProgressDialog dialog;

	private ImageView ima_view;

	/**
	 * Read once in onCreate; when Share is pressed it chooses between the upload route (online)
	 * and the push-notification route (offline).
	 */
	private boolean Contact_Log_State;

	/**
	 * Required for sharing at all, and checked again by sendMessageTo before anything goes out
	 * over XMPP.
	 */
	private boolean Sip_Log_State;

	/**
	 * Account name of the last SIP account found by updateAccounts; stays null when there is none.
	 */
	private String sender_id;

	/**
	 * Key for both the S3 object and the shared-record row; RefreshToken rebuilds it with a new
	 * random number on each share attempt.
	 */
	private String Shared_Token;

	/**
	 * Text of sender_id before the first '@'; used to look up the XMPP connection and in the push
	 * message text.
	 */
	private String new_acc_id;

	/**
	 * Body of the XMPP message sent after a successful upload.
	 */
	private String Ctrl_Msg;

	private String selected_contact;

	private XMPPConnection connection;

	private TextView text_status;

	private Button play;

	private Button refresh;

	private Button record;

	private String final_path;

	/**
	 * True only while a recording is available; the Share menu item refuses to share without it.
	 */
	private boolean share = false;

	private AppPreferences app_preferences;

	private Bitmap bitmap;

	/**
	 * Contact id up to its first '@', shown in the confirm dialogs.
	 */
	private String select_con_name;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_record_video_main);
		// The offline dialog does not block, so onCreate keeps running; the dialog's Exit button
		// later opens wireless settings and finishes the activity.
		if (!isOnline())
			alert();
		dialog = new ProgressDialog(this);
		
		// Play, Refresh and the upload all use this path, so a missing extra leaves it null.
		final_path = getIntent().getStringExtra("VIDEO_PATH");
		share = getIntent().getBooleanExtra("SHARE", false);

		Log.i(TAG, "************stored path**********" + final_path);
		Log.i(TAG, "************stored path share**********" + share);
		
		app_preferences = new AppPreferences(this);
		Contact_Log_State = app_preferences.getContactOnlineStatus();
		selected_contact = app_preferences.getChatContact();
		Sip_Log_State = app_preferences.getSip_LogState_State();

		clientManager = new AmazonClientManager(
				getSharedPreferences(
						"com.amazon.aws.demo.AWSDemo",
						Context.MODE_PRIVATE));

		/********************
		 * Action Bar Setting
		 **************************/
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Video Recording");
		/***************************************************************************/
		
		new ValidateCredentialsTask().execute();

		record = (Button) findViewById(R.id.record);
		play = (Button) findViewById(R.id.play);
		refresh = (Button) findViewById(R.id.refresh);

		ima_view = (ImageView) findViewById(R.id.imageView1);
		text_status = (TextView) findViewById(R.id.textView1);

		record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Enabling the buttons here has no lasting effect, because this activity finishes
				// right after starting VideoRecordActivity.
				record.setEnabled(true);
				play.setEnabled(true);
				share = true;
				refresh.setEnabled(true);
				Intent i = new Intent(VideoMainActivity.this,
						VideoRecordActivity.class);
				startActivity(i);
				finish();
			}
		});

		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(VideoMainActivity.this,
						VideoPlayActivity.class);
				i.putExtra("VIDEO_PATH", final_path);
				startActivity(i);
			}
		});

		refresh.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				// Refresh discards the recording: it frees the thumbnail, deletes the file if
				// present, and returns the screen to the no-recording state. Refresh is only
				// enabled in the branch that sets bitmap, so bitmap is set whenever this runs.
				bitmap.recycle();
				ima_view.setImageResource(R.drawable.bg_transparent);
				File file = new File(final_path);
				if (file.exists())
					file.delete();
				record.setEnabled(true);
				play.setEnabled(false);
				share = false;

				refresh.setEnabled(false);
				text_status.setText("no record video");
			}
		});

		// VideoRecordActivity's static bMap decides whether a recording exists. If it is set, the
		// thumbnail, duration and date are shown and Play and Refresh become enabled. If not, only
		// Record is usable and share stays false.
		if (VideoRecordActivity.bMap != null) {

			bitmap = VideoRecordActivity.getBitmap();
			ima_view.setImageBitmap(bitmap);
			text_status.setText("record video "
					+ VideoRecordActivity.sec_rec + " secs "
					+ VideoRecordActivity.date_time);
			record.setEnabled(true);
			play.setEnabled(true);
			share = true;
			refresh.setEnabled(true);
		} else {
			record.setEnabled(true);
			play.setEnabled(false);
			share = false;
			refresh.setEnabled(false);
		}

		// Must run before the split below so that sender_id is filled in.
		updateAccounts();

		Log.i(TAG, "******sender id*********" + sender_id);
		// Keeps the text before the first '@'; if sender_id is null or has no '@', new_acc_id
		// stays null and the connection lookup receives null.
		if (sender_id != null && sender_id.contains("@")) {
			new_acc_id = sender_id.split("@")[0];
		}
		// Look up the XMPP connection of the SIP account
		connection = XMPPLogic.getInstance().getConnection(new_acc_id);
		Log.i(TAG, "******sender id* connections********" + connection);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Adds the Share action. The checks run in this order: SIP login plus a recording, then a
		// non-empty contact, then the contact's online state. Both sharing routes call
		// setContactToShare first, so every attempt gets a fresh token.
		menu.add("Share").setIcon(R.drawable.icon_share)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item)
					{
						Log.i(TAG, "Video sharing sip log state****** "
								+ Sip_Log_State);
						Log.i(TAG, "Video sharing shareeeee ****** "
								+ share);
						if (Sip_Log_State && share)
						{
							Log.i(TAG, "Contact from ******* ==== ***** "
									+ selected_contact);
							if (selected_contact.equals(""))
							{
								alertDialog(" please select contact first !! ");
							} else if (Contact_Log_State)
							{
								Log.i(TAG,
										"Contact_Log_State******* ====setContactToShare ***** "
												+ Contact_Log_State);
								setContactToShare(selected_contact);
								Share_alertDialog();
							} else
							{
								Log.i(TAG,
										"Contact_Log_State******* ====SendNotification ***** "
												+ Contact_Log_State);
								setContactToShare(selected_contact);
								Share_alertDialog_Offline();
							}
						} else
						{
							alertDialog("To share video record video first");
						}
						return true;
					}
				}).setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// The Share item's own listener returns true, which consumes the click before
		// onOptionsItemSelected sees it.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Confirms an online share; only Yes starts the upload task, and No just cancels the dialog.
	 */
	private void Share_alertDialog()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(VideoMainActivity.this)
				.create();
		// Setting Dialog Title
		alertDialog.setTitle("pIpeMedia");

		// Setting Dialog Message
		alertDialog.setMessage(" Sharing video to : "
				+ select_con_name);

		// Setting Yes Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener()
		{
					public void onClick(DialogInterface dialog, int which)
					{
						new uploadvideo().execute();
					}
				});
		// Setting No Button
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
						new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Reads the stream line by line through an 8192-char buffer and adds "\n" after every line, so
	 * "a\nb" becomes "a\nb\n". Read errors are printed and the text read so far is returned; the
	 * stream is closed in finally.
	 */
	private static String convertStreamToString(java.io.InputStream is)
	{
		java.io.BufferedReader reader = new BufferedReader(
				new InputStreamReader(is), 8192);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				is.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Confirms an offline share; Yes sends only the push notification, with no upload and no XMPP
	 * message.
	 */
	private void Share_alertDialog_Offline()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(VideoMainActivity.this)
				.create();
		// Setting Dialog Title
		alertDialog.setTitle("pIpeMedia");

		// Setting Dialog Message
		alertDialog.setMessage(" Send video to : "
				+ select_con_name);


		// Setting Yes Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						
						new SendNotification().execute();
						
					}
				});
		// Setting No Button
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * The dialog cannot be cancelled, so the user has to press Exit, which opens wireless settings
	 * and closes this screen.
	 */
	private void alert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("pIpeMedia");
		builder.setMessage(
				"Wifi or 3G not detected. Please enable either Wifi or 3G")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
						finish();
					}
				});
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns false when there is no active network (null info), and true while the network is
	 * connected or still connecting.
	 */
	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		return false;
	}

	/**
	 * Loads every stored account and keeps the name of the last one whose type is "SIP". The data
	 * source is opened and closed around the single query.
	 */
	private void updateAccounts()
	{
		Log.i(TAG, "UpDate");
		ArrayList<AccountInfo> Accounts_list = new ArrayList<AccountInfo>();
		AccountDataSource accounts_data = new AccountDataSource(
				this);
		accounts_data.open();
		Accounts_list = accounts_data.getAllAccounts();
		accounts_data.close();
		Log.i(TAG, "No of acc's-" + Accounts_list.size());
		for (AccountInfo ac : Accounts_list)
		{
			if (ac.getAcc_Type().equals("SIP"))
			{
				sender_id = ac.getAcc_Name();
			}
		}
	}

	/**
	 * Indeterminate and not cancellable, so only ProgressBar_hide, called from
	 * uploadvideo.onPostExecute, removes it.
	 */
	private void ProgressBar_show()
	{
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Sending video.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void ProgressBar_hide()
	{
		dialog.dismiss();
	}

	private boolean RefreshToken()
	{
		boolean select_con;
		int min = 10000;
		Shared_Token = selected_contact;

		// random number from 10000 to 99998
		SecureRandom rand = new SecureRandom();
		// Example: with contact C, sender S and random number 12345, the token becomes
		// "C:video:S:AWS_12345.mov", and Ctrl_Msg is that same string with the "CTRL7386-sharing-"
		// prefix in front.
		int randomNumber = rand.nextInt(89999) + min;

		// Shared_Token only holds selected_contact for this null check; both branches then either
		// overwrite it or leave it as the contact.
		if (Shared_Token != null)
		{
			select_con = true;
			Ctrl_Msg = "CTRL7386-sharing-" + selected_contact + ":video"
					+ ":" + sender_id
					+ ":" + "AWS_" + randomNumber
					+ ".mov";
			Shared_Token = selected_contact + ":video"
					+ ":" + sender_id
					+ ":" + "AWS_" + randomNumber
					+ ".mov";
			Log.i(TAG, "Token : " + Shared_Token);
		} else
		{
			select_con = false;
			alertDialog(" please select contact first !! ");
		}
		return select_con;
	}

	/**
	 * A generic one-button notice; OK just lets the dialog dismiss.
	 */
	private void alertDialog(String message)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(VideoMainActivity.this)
				.create();
		// Setting Dialog Title
		alertDialog.setTitle("pIpeMedia");

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Shows the progress dialog on the UI thread, runs uploadRecording (file read, database, S3,
	 * XMPP) on a worker thread, and then hides the dialog.
	 */
	public class uploadvideo extends AsyncTask<String, Bitmap, Void>
	{
		protected void onPreExecute()
		{
			super.onPreExecute();
			ProgressBar_show();
		}

		@Override
		protected Void doInBackground(String... params)
		{

			uploadRecording();

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			ProgressBar_hide();
		}

	}

	/**
	 * Sends a push notification naming the local account to an offline contact. The text and
	 * target are prepared on the UI thread in onPreExecute before the HTTP call runs in the
	 * background.
	 */
	public class SendNotification extends AsyncTask <String, Void, Void>
	{
		String text;
		String new_id;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			text = new_acc_id + " shared video with you";

			// Without an '@' in the contact, new_id stays null.
			if (selected_contact.contains("@")) {
			new_id = selected_contact.split("@")[0];
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			// Sets a 10-second limit on the connection only; reading the response has no timeout
			// set here.
			HttpConnectionParams.setConnectionTimeout(
					httpclient.getParams(), 10000);

			JSONObject json = new JSONObject();
			
			try
			{
					HttpPut request = new HttpPut(
							"http://www.push-service.example/apns/push.php");
					Log.i(TAG, "sipid sipid sipid= ");
					
					Log.i(TAG, "sipid = " + new_id);
					
					// The request body is a JSON object with "sipid" (the contact's local part)
					// and "message", sent as a PUT with an application/json content type.
					json.put("sipid", new_id);
					json.put("message", text);
					
					StringEntity se = new StringEntity(
							json.toString());
					se.setContentType(new BasicHeader(
							HTTP.CONTENT_TYPE,
							"application/json"));
					request.setEntity(se);
					
					Log.i(TAG,"JSON = " +json.toString());
					
					HttpResponse response = null;
					try {
						response = httpclient.execute(request);
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// Failures from here on are only printed by the catch blocks; the task always
					// returns null and reports nothing to the UI.
					HttpEntity entity = response.getEntity();
					InputStream in = null;
					try {
						in = entity.getContent();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					String _response = convertStreamToString(in);
					
					Log.i(TAG, "put-res:" + _response);
					try {
						in.close();
					
					} catch (IOException e) {
						e.printStackTrace();
					}
			} catch (Exception e)
			{

				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
		}
	}

	/**
	 * Builds the whole upload in memory and on disk, in order: read the file, Base64-encode it,
	 * record a shared row dated with the pattern dd-MMM-yyyy, upload to the "iPhoneMedia" bucket
	 * under Shared_Token, insert a SEND chat message, then send the XMPP control message.
	 * Shared_Token and Ctrl_Msg must already be set by RefreshToken.
	 */
	private void uploadRecording()
	{
		File file = new File(final_path);
		byte[] bytes = null;
		try {
			bytes = FileUtils.readFileToByteArray(file);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// Base64.DEFAULT adds line breaks, and the encoded text is about 4/3 the size of the file.
		String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
		SharedDataSource shared_data = new SharedDataSource(this);
		shared_data.open();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat(
				"dd-MMM-yyyy", Locale.getDefault());
		String formattedDate = df.format(c.getTime());
		shared_data.createAccount("SHARED", sender_id,
				selected_contact, Shared_Token,
				formattedDate, "video");
		shared_data.close();

		Log.i(TAG,""+" Image uploading ");
		Log.i(TAG, "data = "+encoded);

		S3.createObjectForBucket("iPhoneMedia", Shared_Token, encoded);
		// The contact's local part (the text before '@') becomes the first field of the chat
		// message.
		String[] stg = selected_contact.split("@");
		long date = System.currentTimeMillis();
		ChatMessage chat_message = new ChatMessage(stg[0], selected_contact,
				sender_id, file.toString(), "video",
				date, "PIPEMEDIA", "SEND");
		Log.i(TAG, "Content values");
		getContentResolver().insert(ChatMessage.MESSAGE_URI,
				chat_message.getContentValues());
		sendMessageTo();
	}

	/**
	 * Sends the control message to the selected contact over XMPP.
	 */
	private void sendMessageTo() {
		// Uses the connection looked up in onCreate for the local SIP account.
		if (Sip_Log_State) {
			Message _msg = new Message(selected_contact, Message.Type.chat);
			_msg.setBody(Ctrl_Msg);
			connection.sendPacket(_msg);
		}
	}

	private class ValidateCredentialsTask extends AsyncTask<Void, Void, Response> {
		// shows an error dialog if the credentials are not valid
		@Override
		protected Response doInBackground(Void... classes) {
			return clientManager.validateCredentials();
		}

		@Override
		protected void onPostExecute(Response response) {
			// Only a non-null, successful response counts as valid; a null response also goes to
			// the error dialog.
			if ((response != null && response.requestWasSuccessful())) {
				Log.i(TAG," response = yes");
			} else {
				Log.i(TAG," response = no");
				displayErrorAndExit(response);
			}
		}
	}

	protected void displayErrorAndExit(Response response) {
		// The title shows the response code when one exists; OK always finishes the activity.
		AlertDialog.Builder confirm = new AlertDialog.Builder(this);
		if (response == null) {
			confirm.setTitle("Error Code Unkown");
			confirm.setMessage("Please review the README file.");
		}
		else
		{
			confirm.setTitle("Error Code [" + response.getResponseCode() + "]");
			confirm.setMessage(response.getResponseMessage() + "\nPlease review the README file.");

		}
		confirm.setNegativeButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				VideoMainActivity.this.finish();
			}
		});
		confirm.show().show();
	}

	/*******************ActionBar**************************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		// Up clears the static bMap so the next launch shows no recording, then finishes; any
		// other item returns false.
		if (item.getItemId() == android.R.id.home)
		{
			VideoRecordActivity.bMap = null;
			finish();
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also clears bMap, but moves the whole task to the background instead of finishing;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			VideoRecordActivity.bMap = null;
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*****************************************************/

	/**
	 * Sets the contact to share the video with and refreshes the share token.
	 */
	private void setContactToShare(String con_name)
	{
		selected_contact = con_name;
		// Without an '@', the whole contact id is shown. RefreshToken then draws a new random
		// number, so each share attempt gets a different token.
		select_con_name = con_name.split("@")[0];
		 RefreshToken();
	}
}
