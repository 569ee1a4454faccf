/*
 * Reads the video's JSON from the intent, shows its date and thumbnail, and lets the play button
 * hand the video URL to any viewer. onCreate also loads the share state from AppPreferences, finds
 * the SIP account that acts as sender along with its connection, and builds the payload JSON once.
 * The Share item refuses to go on without a SIP login or a chosen contact. For an online contact
 * it validates the AWS credentials and then confirms an upload; for an offline one it confirms a
 * push notice. setContactToShare runs before either dialog because it fills the token, the control
 * message and the display name they use.
 */
package com.syrotor.pipemedia.pages;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.SendNotification;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.aws.Base64;
import com.syrotor.pipemedia.aws.S3;
import com.syrotor.pipemedia.aws.lib.Response;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.database.SharedDataSource;
import com.syrotor.pipemedia.imageload.ImageLoader_NoSD;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one YouTube video of a page (extras DATA_URL: JSON with "Posted Date", "Thumb URL",
 * "Video URL"; TYPE: "pages_youtube") and shares it with the chat contact, the twin of
 * PagesDisplayShareActivity: an online contact gets an S3 object, a chat row and a control message;
 * an offline one a push notice.
 */
public class YoutubeDisplayShareActivity extends SherlockFragmentActivity {

	private static final String TAG = YoutubeDisplayShareActivity.class.getSimpleName();
	/**
	 * This is static and recreated in each onCreate; onDestroy clears its credentials.
	 */
	public static AmazonClientManager clientManager = null;

	private ImageLoader_NoSD imageLoader;
	private ProgressDialog dialog;
	private AppPreferences app_preferences;
	private XMPPConnection connection;
	private boolean Contact_Log_State, Sip_Log_State;
	private String DATA_title, Page_Type, date, image_url, video_url, shared_json;
	/**
	 * These are filled by setContactToShare. Shared_Token is both the S3 key and the tail of
	 * Ctrl_Msg.
	 */
	private String sender_id, new_acc_id, selected_contact, selected_con_name, Shared_Token, Ctrl_Msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_display_activity);

		// The alert does not stop the rest of onCreate. Its only button opens the wireless
		// settings and finishes this activity.
		if (!isOnline()) {
			alert();
		}

		imageLoader = new ImageLoader_NoSD(this);
		dialog = new ProgressDialog(this);

		TextView date_view = (TextView) findViewById(R.id.post_date);
		ImageView iv = (ImageView) findViewById(R.id.youtube_img);

		DATA_title = getIntent().getStringExtra("DATA_URL");
		Page_Type = getIntent().getStringExtra("TYPE");
		Log.i(TAG, "Data ====== " + DATA_title);
		// A malformed DATA_URL is only logged. The fields from the failing key onward stay null,
		// so the date then reads "null" and the thumbnail is skipped.
		Parse_Json(DATA_title);

		date_view.setText("Posted on : " + date);
		if (image_url != null) {
			imageLoader.DisplayImage(image_url, iv);
		}

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Youtube Display");

		findViewById(R.id.play_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video_url)));
			}
		});

		app_preferences = new AppPreferences(this);
		Contact_Log_State = app_preferences.getContactOnlineStatus();
		// Read once here. An empty string means no contact has been chosen, which the Share
		// handler refuses.
		selected_contact = app_preferences.getChatContact(); // selected contact
		Sip_Log_State = app_preferences.getSip_LogState_State(); // sip online status

		clientManager = new AmazonClientManager(getSharedPreferences("com.amazon.aws.demo.AWSDemo", MODE_PRIVATE));

		// This has to come before the split below, because it is what sets sender_id.
		updateAccounts();
		// The SIP connection is kept in XMPPLogic under the account's part before "@".
		if (sender_id != null && sender_id.contains("@")) {
			new_acc_id = sender_id.split("@")[0];
		}
		// new_acc_id stays null when there is no SIP account or its name has no "@", and the
		// lookup is then made with a null key.
		connection = XMPPLogic.getInstance().getConnection(new_acc_id);
		// Runs after Parse_Json, because it copies the fields Parse_Json fills.
		writeJSON();
	}

	/**
	 * getString throws on a missing key, so parsing stops at the first absent key while the fields
	 * before it keep their values.
	 */
	private void Parse_Json(String _data) {
		try {
			JSONObject json = new JSONObject(_data);
			date = json.getString("Posted Date");
			image_url = json.getString("Thumb URL");
			video_url = json.getString("Video URL");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The shared payload: the video's fields plus "Type" and "fromID", as the receiving side reads.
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
		shared_json = json_youtube.toString();
		Log.i(TAG, " youtube = = = ========= " + json_youtube);
	}

	/**
	 * Scans every stored account. If several are SIP, the last one listed wins; if none are,
	 * sender_id stays null.
	 */
	private void updateAccounts() {
		AccountDataSource accounts_data = new AccountDataSource(this);
		accounts_data.open();
		for (AccountInfo ac : accounts_data.getAllAccounts()) {
			if (ac.getAcc_Type().equals("SIP")) {
				sender_id = ac.getAcc_Name();
			}
		}
		accounts_data.close();
	}

	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				finish();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// isConnectedOrConnecting counts a network still being set up as online, so the alert
		// shows only when there is no active network at all.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.icon_share)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The checks run in order: SIP login, then a chosen contact, then the
						// contact's online flag, which chooses between the AWS upload path and the
						// push notice path. All three values were read once in onCreate, so
						// changes made while this screen is open are not seen.
						if (!Sip_Log_State) {
							alertDialog(" To share pages, login pIpeMedia account ");
						} else if (selected_contact.equals("")) {
							alertDialog(" please select contact first !! ");
						} else if (Contact_Log_State) {
							setContactToShare(selected_contact);
							new ValidateCredentialsTask().execute();
						} else {
							setContactToShare(selected_contact);
							Share_alertDialog(" Send page to : ", false);
						}
						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Derives everything a share needs from the contact JID. The part before "@" is used for
	 * display and the push notice. The token has the form contact:type:sender:AWS_n.mov, where
	 * nextInt(89999)+10000 puts n in 10000..99998. For example, contact bob@h, type pages_youtube,
	 * sender me@h and n 12345 give bob@h:pages_youtube:me@h:AWS_12345.mov.
	 */
	private void setContactToShare(String con_name) {
		selected_contact = con_name;
		selected_con_name = selected_contact.split("@")[0];
		int randomId = new SecureRandom().nextInt(99999 - 10000) + 10000;
		Shared_Token = selected_contact + ":" + Page_Type + ":" + sender_id + ":AWS_" + randomId + ".mov";
		// The control message carries the same token that later names the S3 object.
		Ctrl_Msg = "CTRL7386-sharing-" + Shared_Token;
		Log.i(TAG, "Token : " + Shared_Token);
	}

	private class ValidateCredentialsTask extends AsyncTask<Void, Void, Response> {

		@Override
		protected Response doInBackground(Void... params) {
			// Runs on a background thread. Its result decides between the upload confirmation and
			// the error dialog.
			return clientManager.validateCredentials();
		}

		@Override
		protected void onPostExecute(Response result) {
			if (result != null && result.requestWasSuccessful()) {
				Share_alertDialog(" Sharing pages to : ", true);
			} else {
				displayErrorAndExit(result);
			}
		}
	}

	/**
	 * Any failure ends the activity once the user taps OK. A null result gets a generic title
	 * because there is no code to show.
	 */
	protected void displayErrorAndExit(Response result) {
		AlertDialog.Builder confirm = new AlertDialog.Builder(this);
		if (result == null) {
			confirm.setTitle("Error Code Unkown");
			confirm.setMessage("Please review the README file.");
		} else {
			confirm.setTitle("Error Code [" + result.getResponseCode() + "]");
			confirm.setMessage(result.getResponseMessage() + "\nPlease review the README file.");
		}
		confirm.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		confirm.show();
	}

	/** Yes uploads the video to an online contact, or sends the push notice to an offline one. */
	private void Share_alertDialog(String message, final boolean online) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(message + selected_con_name);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The online flag was fixed by the menu handler and is true only after the
				// credentials validated.
				if (online) {
					new uploadvideo().execute();
				} else {
					// The notice is addressed to the contact's name before "@" and names the
					// sender by its account part before "@".
					new SendNotification().execute("http://www.push-host.example/apns/push.php", selected_con_name,
							new_acc_id + " shared page with you");
				}
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	private void alertDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	/**
	 * Records the share, stores the Base64 payload in S3 under Shared_Token, adds the chat row and
	 * sends the control message on the SIP connection.
	 */
	public class uploadvideo extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			dialog.setTitle("pIpeMedia");
			dialog.setIcon(R.drawable.icon_alert);
			dialog.setMessage("Sending page.. \nPlease wait..");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The share is recorded locally first, with today's date as dd-MMM-yyyy in the default
			// locale, before any upload or send is tried.
			SharedDataSource shared_data = new SharedDataSource(YoutubeDisplayShareActivity.this);
			shared_data.open();
			String formattedDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
					.format(Calendar.getInstance().getTime());
			shared_data.createAccount("SHARED", sender_id, selected_contact, Shared_Token, formattedDate, Page_Type);
			shared_data.close();

			try {
				// The S3 key is the token itself, and the object body is the Base64 form of the
				// payload's UTF-8 bytes.
				S3.createObjectForBucket("iPhoneMedia", Shared_Token,
						Base64.encodeToString(shared_json.getBytes("UTF-8"), 0));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The chat row stores the payload JSON itself rather than the token, marked as a SEND
			// of kind pages.
			ChatMessage chat_message = new ChatMessage(selected_contact, selected_contact, sender_id, shared_json,
					Page_Type, System.currentTimeMillis(), "pages", "SEND");
			getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());

			Message msg = new Message(selected_contact, Message.Type.chat);
			msg.setBody(Ctrl_Msg);
			// Uses the connection found in onCreate. The control message goes out as an ordinary
			// chat message to the contact.
			connection.sendPacket(msg);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the credentials held by the static client manager when this screen is destroyed.
		clientManager.clearCredentials();
	}
}
