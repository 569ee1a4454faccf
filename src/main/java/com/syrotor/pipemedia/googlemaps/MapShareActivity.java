/*
 * Shows a map image stored on the device (path from the "Down_Map" intent extra) in a zoomable
 * view and shares it with the contact saved in the app preferences. The Share menu item sets up
 * the contact and builds an S3 object key and a matching control message through setContactToShare
 * and RefreshToken, so both must run before any upload. If the contact is online, the activity
 * checks the AWS credentials in the background, asks for confirmation, and then runs uploadmaps.
 * That task stores a share record, uploads the image as Base64 to S3, saves a local copy, adds a
 * chat message and sends the control message over XMPP. If the contact is offline, a confirmation
 * starts an HTTP push notification instead.
 */
package com.syrotor.pipemedia.googlemaps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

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
import com.syrotor.pipemedia.imagezoom.GestureImageView;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class MapShareActivity extends SherlockFragmentActivity {

	private static final String TAG = MapShareActivity.class.getSimpleName();

	/**
	 * File path read from the "Down_Map" extra and decoded by retrive; downmap reads the same
	 * extra again but uses it as an S3 object key.
	 */
	private String map_file ;
	GestureImageView img_view;
	Bitmap bm;

	/**
	 * Static and rebuilt on every onCreate; ValidateCredentialsTask validates through it and
	 * onDestroy clears its credentials.
	 */
	public static AmazonClientManager clientManager = null;

	/**
	 * S3 key built by RefreshToken in the form contact:maps:sender:AWS_<n>.mov; its fourth
	 * colon-separated field becomes the local file name.
	 */
	private String Shared_Token;
	private String sender_id;
	/**
	 * Contact JID from preferences, expected to contain "@"; an empty string means no contact was
	 * chosen.
	 */
	private String selected_contact;
	private boolean Contact_Log_State;
	private String select_con_name;
	protected String objectData;
	private ProgressDialog dialog; 

	private XMPPConnection connection;

	/**
	 * XMPP body sent after upload: the same text as Shared_Token with "CTRL7386-sharing-" in
	 * front.
	 */
	private String Ctrl_Msg;
	private boolean Sip_Log_State;
	private AppPreferences app_preferences;

	private ActionBar ab;
	/**
	 * Part of sender_id before "@"; it stays null when sender_id has no "@".
	 */
	private String new_acc_id;

	@SuppressLint("SdCardPath")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapshare);

		// The offline alert does not stop setup; the rest of onCreate still runs and the dialog's
		// only button leaves the activity.
		if (!isOnline()) {
			alert();
		}
		
		// Created once and reused by ProgressBar_show/ProgressBar_hide for both upload and
		// download tasks.
		dialog =new ProgressDialog(this); 

		map_file = getIntent().getStringExtra("Down_Map");
		Log.i("", "map_file:"+map_file);

		//getting the map

		img_view=(GestureImageView)findViewById(R.id.imageView_map);
		// retrive returns null for any name not ending in ".jpg" or ".png".
		Bitmap bitmap = retrive(map_file);
		img_view.setImageBitmap(bitmap);

		app_preferences = new AppPreferences(this);
		// These preference values are read only once, here; later changes are not seen until the
		// activity is created again.
		Contact_Log_State = app_preferences.getContactOnlineStatus();
		selected_contact = app_preferences.getChatContact();
		Sip_Log_State = app_preferences.getSip_LogState_State();

		ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Maps");

		// AWS  File Upload Operations 
		clientManager = new AmazonClientManager(getSharedPreferences("com.amazon.aws.demo.AWSDemo", MODE_PRIVATE));

		// Must run before the connection lookup below, because new_acc_id is derived from the
		// sender_id it sets.
		updateAccounts();
		Log.i(TAG, "******sender id*********"+sender_id);


		String new_id[] = null;

		// Example: sender_id "alice@host" gives new_acc_id "alice", which keys the XMPP connection
		// used by sendMessageTo.
		if (sender_id != null && sender_id.contains("@")) {
			new_id = sender_id.split("@");
			new_acc_id = new_id[0];
		}
		connection = XMPPLogic.getInstance().getConnection(new_acc_id);
		Log.i(TAG, "******sender id* connections********"+connection);

	}


	//retrive 
	private static Bitmap retrive(String filename) {

		// The suffix check is case-sensitive, so a name ending in ".JPG" yields null; filename
		// must not be null.
		Bitmap b = null;
		if(filename.endsWith(".jpg") || filename.endsWith(".png")){

			BitmapFactory.Options options=new BitmapFactory.Options();
			b = BitmapFactory.decodeFile(filename, options);
		}
		return b;

	} 



	//Alert dialog
	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		// The dialog cannot be cancelled, so this button is the only way out: it opens the system
		// wireless settings and finishes this activity.
		builder.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				MapShareActivity.this.finish();
			}
		});
		builder.setCancelable(false);
		builder.create();
		builder.show();

	}


	//check for internet
	public boolean isOnline()
	{
		// Returns true when the active network is connected or connecting, and false when there is
		// no active network.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		return false;
	}


	//progressbar to show

	private void ProgressBar_show() {

		// Indeterminate and not cancellable, so every show must be followed by ProgressBar_hide,
		// as uploadmaps and downmap do in onPostExecute.
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Sending map.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	// Hide progressbar
	private void ProgressBar_hide() {
		dialog.dismiss();
	}




	/**********************upload message to aws *************************/
	private void uploadImage() {
		// Called from uploadmaps.doInBackground. The steps run in order: database record, JPEG
		// encode, S3 put, read-back and save to storage, chat row, XMPP send. It uses the
		// Shared_Token and Ctrl_Msg set by RefreshToken.
		String path;
		// a map file that is no picture leaves nothing to share
		Drawable shown = img_view.getDrawable();
		if (!(shown instanceof BitmapDrawable) || ((BitmapDrawable) shown).getBitmap() == null)
			return;
		//Save date base
		SharedDataSource shared_data =new SharedDataSource(this);
		shared_data.open();
		
		Calendar c = Calendar.getInstance(); 
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		String formattedDate = df.format(c.getTime());
		
		// The share record is written before the upload, so it remains even when the S3 put fails.
		shared_data.createAccount("SHARED", sender_id, selected_contact, Shared_Token,formattedDate,"maps"); 
		shared_data.close();


		//encode image 
		Drawable drawable = img_view.getDrawable();

		if (drawable instanceof BitmapDrawable) 	
			bm = ((BitmapDrawable)drawable).getBitmap();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Full-quality JPEG, then Base64.DEFAULT, which inserts line breaks into the encoded text.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap image 
		byte[] b = baos.toByteArray(); 
		String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
		Log.i(TAG, " Image uploading "+ encodedImage);

		// Stores the Base64 text in bucket "iPhoneMedia" under Shared_Token.
		boolean uploaded=S3.createObjectForBucket("iPhoneMedia", Shared_Token, encodedImage);

		if (uploaded) {
			// Example: token "bob@host:maps:alice@host:AWS_12345.mov" splits on ":" to give index
			// 3 "AWS_12345.mov", saved as "AWS_12345.mov.jpg".
			String name = Shared_Token.split(":")[3];

			// The local copy is decoded from the object just read back from S3, not from the
			// bitmap in the view.
			String objectData = S3.getDataForObject("iPhoneMedia", Shared_Token);
			byte[] decodedString = Base64.decode(objectData, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			path = SaveImage(bitmap,name);
		}
		else
		{
			// After a failed put, the chat row is still inserted with a null path and the XMPP
			// message is still sent.
			path = null;
		}

		// stg[0] is the contact name before "@"; it becomes the first ChatMessage field.
		String stg[] = selected_contact.split("@");
		long date = System.currentTimeMillis();

		//save message to data base
		ChatMessage chat_message = new ChatMessage(stg[0],selected_contact,sender_id,
				path,"maps",date,"PIPEMEDIA","SEND");

		Log.i(TAG, "Content values" + path);

		getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());

		// Send message throught XMPP
		sendMessageTo();

	}




	//Saved S3 data to SD Card
	private String SaveImage(Bitmap finalBitmap,String name) {


		// Writes into <external storage>/pm, creating the folder if needed, and replaces any file
		// with the same name; a write error is only printed and the path is returned anyway.
		String root = Environment.getExternalStorageDirectory().toString()+"/pm";
		File myDir = new File(root);
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = name+ ".jpg";
		File file = new File (myDir, fname);
		if (file.exists ()) file.delete (); 
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.toString();

	}



	//send message to selected receiver
	private void sendMessageTo() {

		// Sends only when the SIP login state read in onCreate is true; the receiver gets Ctrl_Msg
		// as a chat message.
		if (Sip_Log_State) {
			Message msg = new Message(selected_contact, Message.Type.chat);
			msg.setBody(Ctrl_Msg);
			connection.sendPacket(msg);
		}
	}


	/**
	 * When several accounts have type "SIP", the last one in the list wins; with none, sender_id
	 * stays null. The type comparison is case-sensitive.
	 */
	private void updateAccounts() {
		ArrayList<AccountInfo> Accounts_list = new ArrayList<AccountInfo>();
		AccountDataSource accounts_data = new AccountDataSource(this);
		accounts_data.open();
		Accounts_list = accounts_data.getAllAccounts();
		accounts_data.close();

		Log.i(TAG, "No of acc's-" + Accounts_list.size());
		for (AccountInfo ac : Accounts_list) {
			if (ac.getAcc_Type().equals("SIP")) {
				sender_id = ac.getAcc_Name();
			}
		}
	}


	/**
	 * A null response gets a generic title; otherwise the code and message are shown. OK finishes
	 * the activity.
	 */
	protected void displayErrorAndExit(Response response) {
		AlertDialog.Builder confirm = new AlertDialog.Builder(this);
		if (response == null) {
			confirm.setTitle("Error Code Unkown");
			confirm.setMessage("Please review the README file.");
		} else {
			confirm.setTitle("Error Code [" + response.getResponseCode() + "]");
			confirm.setMessage(response.getResponseMessage() + "\n" + "Please review the README file.");
		}
		confirm.setNegativeButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				MapShareActivity.this.finish();
			}
		});
		AlertDialog alert = confirm.show();
		alert.show();
	}



	/**
	 * Checks the AWS credentials off the UI thread; success leads to the upload confirmation, and
	 * failure or a null response shows the error and exits.
	 */
	private class ValidateCredentialsTask extends AsyncTask<Void, Void, Response> {

		@Override
		protected Response doInBackground(Void... classes) {
			return clientManager.validateCredentials();
		}

		@Override
		protected void onPostExecute(Response response) {
			if (response == null || !response.requestWasSuccessful()) {
				Log.i(TAG," response = no");
				displayErrorAndExit(response);
			} else {
				Log.i(TAG," response = yes");
				// Share maps
				Share_alertDialog();
			}
		}
	}


	//Share map
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// actionbar items

		menu.add("Share")
		.setIcon(R.drawable.icon_share)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) { 

				// Flow: not logged in leads to a login prompt; no contact leads to a prompt;
				// online contact leads to credential check then upload confirmation; offline
				// contact leads to push confirmation. Both share paths call setContactToShare
				// first to rebuild the token.
				if (Sip_Log_State) {
					Log.i(TAG, "Contact from ******* ==== ***** " + selected_contact );
					if (selected_contact.equals("")) {
						alertDialog( " please select contact first !! ");
					} else {
						if (Contact_Log_State) {
							Log.i(TAG, "Contact_Log_State******* ====setContactToShare ***** " + Contact_Log_State );						
							setContactToShare(selected_contact);
							new ValidateCredentialsTask().execute();
						} else {
							Log.i(TAG, "Contact_Log_State******* ====SendNotification ***** " + Contact_Log_State );						
							setContactToShare(selected_contact);
							Share_alertDialog_Offline();
						}
					}	
				} else {
					alertDialog( " To share maps, login to pIpeMedia account ");
				}
				return true;
			}
		}).setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}



	/**
	 * Reads line by line through an 8192-char buffer and appends "\n" after each line, so the
	 * result always ends with a newline unless it is empty. An IOException keeps the text read so
	 * far, and the stream is closed in finally.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				is), 8192);
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}


	/**
	 * Sends a JSON body with "sipid" and "message" by HTTP PUT to notify an offline contact; the
	 * reply is only logged.
	 */
	public class SendNotification extends AsyncTask<String, Void, Void> {
		String text;
		String new_id;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Example: new_acc_id "alice" gives "alice shared map with you".
			text = new_acc_id +" shared map with you";

			// Without "@", new_id stays null, and JSONObject.put with a null value leaves "sipid"
			// out of the body.
			if (selected_contact.contains("@")) {
				new_id = selected_contact.split("@")[0];
			}
		}

		@Override
		protected Void doInBackground(String... params) {

			HttpResponse response;
			String _response= "";
			HttpClient client = new DefaultHttpClient();  
			// Limits only connection setup to 10000 ms; reading the reply has no limit set here.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); //Timeout Limit
			JSONObject json = new JSONObject();

			try{

				HttpPut request = new HttpPut("http://www.push-service.example/apns/push.php");

				Log.i(TAG, "sipid sipid sipid= ");
				Log.i(TAG, "sipid = "+new_id);

				json.put("sipid", new_id);
				json.put("message",text);

				StringEntity se = new StringEntity( json.toString());  
				se.setContentType(new BasicHeader("Content-Type", "application/json"));
				request.setEntity(se);
				Log.i(TAG, "JSON = "+json.toString());
				try {
					response = client.execute(request);
				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
					response = null;
				} catch (IOException e1) {
					e1.printStackTrace();
					response = null;
				}
				HttpEntity entity = response.getEntity();
				InputStream in=null;
				try {
					in = entity.getContent();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				_response =  convertStreamToString(in);  

				Log.i(TAG, "put-res:" + _response);
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}	

	/**
	 * Confirmation for an offline contact: Yes starts SendNotification, No closes the dialog. The
	 * name shown comes from setContactToShare.
	 */
	private void Share_alertDialog_Offline() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(" Send map to : " + select_con_name);

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new SendNotification().execute();
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}


	//Back press
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = false;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			ret = true;
			break;

		}
		return ret;
	}




	/**
	 * Example: "bob@host" sets select_con_name to "bob", then builds a fresh token.
	 */
	private void setContactToShare(String con_name) {
		selected_contact = con_name;
		select_con_name = con_name.split("@")[0];
		RefreshToken();
	}


	/**
	 * randomId is nextInt(89999) + 10000, so it ranges from 10000 to 99998. A null contact leaves
	 * the old values, shows a prompt and returns false.
	 */
	private boolean RefreshToken() {
		boolean valid_token = false;
		int min = 10000;
		SecureRandom random = new SecureRandom();
		Shared_Token = selected_contact;
		int randomId = random.nextInt(89999) + min;
		if (Shared_Token != null) {
			valid_token = true;
			Ctrl_Msg = "CTRL7386-sharing-" + selected_contact + ":" + "maps"
					+ ":" + sender_id + ":AWS_" + randomId + ".mov";
			Shared_Token = selected_contact + ":" + "maps" + ":" + sender_id
					+ ":AWS_" + randomId + ".mov";
			Log.i(TAG, "Token : " + Shared_Token );
		} else {
			valid_token = false;
			alertDialog( " please select contact first !!");
		}
		return valid_token;
	}

	/**
	 * Yes runs uploadmaps, which uploads the map with a progress dialog; No closes the dialog.
	 */
	private void Share_alertDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(" Sharing map to : " + select_con_name);

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				uploadmaps maps=new uploadmaps();
				maps.execute();
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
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

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alertDialog.show();
	}


	/**
	 * Shows the progress dialog on the UI thread, runs uploadImage in the background, then hides
	 * the dialog.
	 */
	public class uploadmaps extends AsyncTask<String, Bitmap, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			//progress bar
			ProgressBar_show();
		}

		@Override
		protected Void doInBackground(String... params) {

			//to upload map 
			uploadImage();

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			//progress bar hide
			ProgressBar_hide();

		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the credentials held by the static client manager when this activity is
		// destroyed.
		clientManager.clearCredentials();
	}






	/**
	 * Downloads the S3 object named by the "Down_Map" extra, Base64-decodes it into a bitmap and
	 * shows it, with the progress dialog open meanwhile.
	 */
	public class downmap extends AsyncTask<String, Bitmap, Bitmap>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			//progress bar
			ProgressBar_show();
		}



		@Override
		protected Bitmap doInBackground(String... params) {

			map_file = getIntent().getStringExtra("Down_Map");
			Log.i("", "Async_task:"+map_file);
			objectData = S3.getDataForObject("iPhoneMedia", map_file);
			Log.i(TAG, "data "+ objectData);
			byte[] decodedString = Base64.decode(objectData, Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

			return decodedByte;  

		}


		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			//progress bar hide
			ProgressBar_hide();
			img_view.setImageBitmap(result);
		}

	}

	/**
	 * Any failure while opening or decoding the URL returns null.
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



}
