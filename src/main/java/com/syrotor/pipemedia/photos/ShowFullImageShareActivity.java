/*
 * Loads the image at SHOW_IMAGE in the background and shows it; the Share item sends it to the
 * chat contact stored in AppPreferences. Online, ValidateCredentialsTask runs, the user confirms,
 * and uploadphoto runs uploadImage: a share row, the JPEG as Base64 in the S3 object named by
 * Shared_Token, a local copy, a chat row and an XMPP control message. Offline, the user confirms
 * and only a push notice goes out. setContactToShare must run before either dialog, since it fills
 * select_con_name, Shared_Token and Ctrl_Msg.
 */
package com.syrotor.pipemedia.photos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.SendNotification;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.aws.S3;
import com.syrotor.pipemedia.aws.lib.Response;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.database.SharedDataSource;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.jivesoftware.smack.packet.Message;

/**
 * The photo at the URL in SHOW_IMAGE, full-screen. Share sends it to the chat contact: an S3 object
 * in iPhoneMedia named by the share token, a share_photos row, a chat row in the messages provider
 * and the XMPP control message; to an offline contact, a push notice instead.
 */
public class ShowFullImageShareActivity extends SherlockFragmentActivity {

	private static final String TAG = ShowFullImageShareActivity.class.getSimpleName();

	/**
	 * Static and replaced on every onCreate; ValidateCredentialsTask uses whichever instance was
	 * set last.
	 */
	public static AmazonClientManager clientManager = null;
	private ImageView img_view;
	/**
	 * Set only when loadImage finishes; null until then, or when the image could not be decoded.
	 */
	private Bitmap bm;
	private String Shared_Token;
	private String Ctrl_Msg;
	private String sender_id;
	private String selected_contact;
	private String select_con_name;
	private boolean Contact_Log_State;
	private boolean Sip_Log_State;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_fullimage);
		dialog = new ProgressDialog(this);
		img_view = (ImageView) findViewById(R.id.full_image);

		AppPreferences app_preferences = new AppPreferences(this);
		// Login states and contact are read once here, so changes made while this screen is open
		// are not seen.
		Contact_Log_State = app_preferences.getContactOnlineStatus();
		selected_contact = app_preferences.getChatContact();
		Sip_Log_State = app_preferences.getSip_LogState_State();

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Photos");

		clientManager = new AmazonClientManager(getSharedPreferences("com.amazon.aws.demo.AWSDemo", MODE_PRIVATE));
		// Must run before any share, since the token, the push text and the XMPP connection all
		// use sender_id.
		updateAccounts();
		new loadImage().execute(getIntent().getStringExtra("SHOW_IMAGE"));
	}

	private class loadImage extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			ProgressBar_show("Your content is loading.. \nPlease wait..");
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				InputStream is = new URL(params[0]).openStream();
				try {
					// decodeStream returns null for data it cannot decode; the stream is closed
					// either way.
					return BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} catch (Exception e) {
				Log.i(TAG, "image " + params[0] + ": " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			dialog.dismiss();
			bm = result;
			img_view.setImageBitmap(result);
		}
	}

	private void ProgressBar_show(String message) {
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void updateAccounts() {
		ArrayList<AccountInfo> Accounts_list;
		AccountDataSource accounts_data = new AccountDataSource(this);
		accounts_data.open();
		Accounts_list = accounts_data.getAllAccounts();
		accounts_data.close();
		// With several SIP accounts the last one wins; with none, sender_id stays null.
		for (AccountInfo ac : Accounts_list) {
			if (ac.getAcc_Type().equals("SIP")) {
				sender_id = ac.getAcc_Name();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share")
		.setIcon(R.drawable.icon_share)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (Sip_Log_State) {
					// An empty string means no chat contact has been chosen.
					if (selected_contact.equals("")) {
						alertDialog(" please select contact first !! ");
					} else {
						setContactToShare(selected_contact);
						// An online contact gets the photo after the cloud credentials check; an
						// offline one gets only the push notice.
						if (Contact_Log_State) {
							new ValidateCredentialsTask().execute();
						} else {
							Share_alertDialog(" Send photo to : ", false);
						}
					}
				} else {
					alertDialog(" To share photos, login to pIpeMedia account ");
				}
				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			ret = true;
		}
		return ret;
	}

	private void setContactToShare(String con_name) {
		selected_contact = con_name;
		select_con_name = con_name.split("@")[0];
		// nextInt(89999) + 10000 gives 10000 to 99998, always five digits. Example: contact bob@h,
		// sender me@h and 12345 give "bob@h:photo:me@h:AWS_12345.mov".
		int randomId = new SecureRandom().nextInt(89999) + 10000;
		Shared_Token = selected_contact + ":" + "photo" + ":" + sender_id + ":AWS_" + randomId + ".mov";
		Ctrl_Msg = "CTRL7386-sharing-" + Shared_Token;
		Log.i(TAG, "Token : " + Shared_Token);
	}

	private class ValidateCredentialsTask extends AsyncTask<Void, Void, Response> {

		@Override
		protected Response doInBackground(Void... params) {
			// Runs the network check off the main thread; a null or failed Response is reported in
			// onPostExecute.
			return clientManager.validateCredentials();
		}

		@Override
		protected void onPostExecute(Response response) {
			if (response == null || !response.requestWasSuccessful()) {
				// A null response has no code to show, so a fixed text is used instead.
				alertDialog(response == null ? "Error Code Unknown"
						: "Error Code [" + response.getResponseCode() + "] " + response.getResponseMessage());
			} else {
				Share_alertDialog(" Sharing photo to : ", true);
			}
		}
	}

	/** Asks before sending: online, the photo itself; offline, the push notice. */
	private void Share_alertDialog(String message, final boolean online) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(message + select_con_name);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// online is true only when this dialog comes from a successful credentials check.
				if (online)
					new uploadphoto().execute();
				else
					new SendNotification().execute("http://www.push-service.example/apns/push.php", select_con_name,
							sender_id.split("@")[0] + " shared photo with you");
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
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
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	public class uploadphoto extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			ProgressBar_show("Sending photo.. \nPlease wait..");
		}

		@Override
		protected Void doInBackground(Void... params) {
			uploadImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
		}
	}

	private void uploadImage() {
		SharedDataSource shared_data = new SharedDataSource(this);
		shared_data.open();
		String formattedDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
		// The share row is written before the upload, so it exists even if the upload fails.
		shared_data.createAccount("SHARED", sender_id, selected_contact, Shared_Token, formattedDate, "photo");
		shared_data.close();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Full quality for the upload; the local copy uses 90.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		String path = null;
		if (S3.createObjectForBucket("iPhoneMedia", Shared_Token, encodedImage)) {
			// The local copy is made only when the upload reports success. Index 3 of the token is
			// "AWS_12345.mov", so the file becomes pm/AWS_12345.mov.jpg. Otherwise path stays
			// null, but the chat row and control message are still sent.
			path = SaveImage(bm, Shared_Token.split(":")[3]);
		}

		// The chat row is titled with the contact's part before "@", and its body is the local
		// path.
		ChatMessage chat_message = new ChatMessage(selected_contact.split("@")[0], selected_contact, sender_id,
				path, "photo", System.currentTimeMillis(), "PIPEMEDIA", "SEND");
		getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());

		Message msg = new Message(selected_contact, Message.Type.chat);
		msg.setBody(Ctrl_Msg);
		// The connection is looked up by the sender's part before "@"; the body is the control
		// text built in setContactToShare.
		XMPPLogic.getInstance().getConnection(sender_id.split("@")[0]).sendPacket(msg);
	}

	/** Keeps the shared photo on the SD card (pm/NAME.jpg) as the chat row's body. */
	private String SaveImage(Bitmap finalBitmap, String name) {
		File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/pm");
		// mkdirs does nothing when the folder already exists.
		myDir.mkdirs();
		File file = new File(myDir, name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			Log.i(TAG, "save " + file + ": " + e);
		}
		// The path is returned whether or not the write succeeded; a failure is only logged.
		return file.toString();
	}
}
