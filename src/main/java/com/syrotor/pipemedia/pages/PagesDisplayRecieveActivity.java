/*
 * Shows a Twitter or Facebook page post that arrives in the launching intent as JSON, and can
 * share that post with the selected chat contact. onCreate parses the post into the data, date,
 * image_url and name fields and displays them. It then loads preferences and the SIP account,
 * looks up the XMPP connection, and rebuilds the post into shared_json through writeJSON. The
 * uploadpages task wraps uploadImage in a progress dialog. uploadImage records the share locally,
 * stores the base64 JSON in S3 under a generated key, inserts a chat row and, when SIP is logged
 * in, sends that key to the contact over XMPP, so it relies on every field onCreate has set.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.aws.Base64;
import com.syrotor.pipemedia.aws.S3;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.database.SharedDataSource;
import com.syrotor.pipemedia.imageload.ImageLoader_NoSD;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class PagesDisplayRecieveActivity extends SherlockFragmentActivity{
	
	private static final String TAG = PagesDisplayRecieveActivity.class.getSimpleName();

	private TextView textview;
	private ImageLoader_NoSD imageLoader;
	/**
	 * Static, so all instances share it: each onCreate replaces it, and onDestroy clears its
	 * credentials.
	 */
	public static AmazonClientManager clientManager = null;
	/**
	 * The post fields are filled by the ParseData methods, while Shared_Token and Ctrl_Msg are
	 * rebuilt on each upload.
	 */
	private String Shared_Token,Page_Type,sender_id,selected_contact, page_file,data,name,date,image_url,shared_json,Ctrl_Msg;
	/**
	 * Read from preferences in onCreate; it alone decides whether sendMessageTo sends anything.
	 */
	private boolean Sip_Log_State;
	private AppPreferences app_preferences;
	private ActionBar ab;
	private XMPPConnection connection;
	private ProgressDialog dialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pages_display);

		// The dialog does not block, so the screen is still built while offline, and the activity
		// ends only when Exit is pressed.
		if(!isOnline()){
			alert();
		}

		imageLoader=new ImageLoader_NoSD(this);
		dialog=new ProgressDialog(this);

		textview = (TextView) findViewById(R.id.page_data);
		TextView date_View = (TextView) findViewById(R.id.page_date);
		TextView sender =(TextView) findViewById(R.id.page_name);
		ImageView iv = (ImageView) findViewById(R.id.page_pic);

		// Despite its key, this extra holds the post's JSON text, which the parsers read.
		page_file = getIntent().getStringExtra("URL");
		Page_Type = getIntent().getStringExtra("TYPE");
		
		// The intent must carry TYPE, because equals is called on it; only "pages_twitter" and
		// "pages_fb" fill the post fields.
		if(Page_Type.equals("pages_twitter")){
			ParseData_TW(page_file);
		} else if(Page_Type.equals("pages_fb")){
			ParseData_FB(page_file);
		}
		sender.setText(name);

		Log.i(TAG, "*****data********"+ data);
		textview.setText(data);
		Linkify.addLinks(textview, Linkify.ALL);

		date_View.setText("Posted on : "+date);
		// Only the picture needs an image URL. Preferences, the action bar, clientManager,
		// sender_id, connection and shared_json are set for every page.
		if(image_url!=null){
			imageLoader.DisplayImage(image_url, iv);
		}

		app_preferences = new AppPreferences(this);
		Sip_Log_State = app_preferences.getSip_LogState_State();
		selected_contact = app_preferences.getChatContact();
		
		ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
		ab.setDisplayShowHomeEnabled(true); 
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Pages");
				

		// A new manager is built on each onCreate from this private preferences file.
		clientManager = new AmazonClientManager(getSharedPreferences("com.amazon.aws.demo.AWSDemo", Context.MODE_PRIVATE));

		// Must run before the connection lookup, because it is what sets sender_id.
		updateAccounts();
		// The SIP connection is kept in XMPPLogic under the account's part before "@".
		connection =XMPPLogic.getInstance().getConnection(sender_id==null ? null : sender_id.split("@")[0]);
		
		// Runs last so the JSON is rebuilt from fields already parsed above.
		writeJSON();

	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread to show and dismiss the dialog, while
	 * uploadImage runs on a worker thread, keeping the database, S3 and XMPP work off the UI
	 * thread.
	 */
	public class uploadpages extends AsyncTask<String, Bitmap, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar_show();
		}
		@Override
		protected Void doInBackground(String... params) {
			uploadImage();
			return null;
		}
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ProgressBar_hide();
		}

	}

	/**
	 * getString throws on the first missing key, so that field and every field after it keep their
	 * previous values, which are null on a first parse.
	 */
	private void ParseData_TW(String _data) {
		try {
			JSONObject obj = new JSONObject(_data);
			data = obj.getString("Tweet Message");
			date = obj.getString("Tweet Date");
			image_url = obj.getString("Page Image Url");
			name = obj.getString("Twitter Page ID");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Same reading rule as the Twitter parser, with the Facebook key names.
	 */
	private void ParseData_FB(String _data) {
		try {
			JSONObject obj = new JSONObject(_data);
			data = obj.getString("FB Message");
			date = obj.getString("Posted Date");
			image_url = obj.getString("FB Image");
			name = obj.getString("FB Page ID");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void alert(){	
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("pIpeMedia");		
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		// Exit opens the system wireless settings and closes this activity; because the dialog
		// cannot be cancelled, Exit is the only way out of it.
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				finish();
			}
		});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}
	public boolean isOnline() {
		final ConnectivityManager connec =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 	
		final NetworkInfo mNetwork = connec.getActiveNetworkInfo();
		// A network that is still connecting also counts as online.
		return mNetwork!=null && mNetwork.isConnectedOrConnecting();
	}
	/**
	 * The dialog is created once in onCreate and reused here as a spinner that cannot be
	 * cancelled.
	 */
	private void ProgressBar_show(){
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Sending pages.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();	
	}
	private void ProgressBar_hide(){
		dialog.dismiss();
	}
	private void uploadImage(){
		
		// Each upload gets a new random number (10000 to 99998); the S3 key and the control
		// message carry the same contact, page type, sender and number.
		int randomId = new SecureRandom().nextInt(99999 - 10000) + 10000;
		// For example, contact c1, type pages_fb, sender s1 and number 12345 give
		// "c1:pages_fb:s1:AWS_12345.mov".
		Shared_Token = selected_contact+":"+Page_Type+":"+sender_id+":AWS_"+randomId+".mov";
		Ctrl_Msg = "CTRL7386-sharing-"+Shared_Token;
		SharedDataSource shared_data = new SharedDataSource(this);
		shared_data.open();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		String formattedDate = df.format(c.getTime());
		// The local record keeps the token with today's date in day, short month name, year form.
		shared_data.createAccount("SHARED",sender_id,selected_contact,Shared_Token,formattedDate, Page_Type);
		shared_data.close();

		byte[] data = null;
		try {
			Log.i(TAG, "******JSON*******"+shared_json);
			Log.i(TAG, "******TOKEN*******"+Shared_Token);
			// If the encoding fails, data is still null when it reaches the base64 step.
			data = shared_json.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String base64 = Base64.encodeToString(data, 0);
		// The object key is Shared_Token, the same token carried after the fixed prefix in
		// Ctrl_Msg, so the control message names the stored object.
		S3.createObjectForBucket("iPhoneMedia", Shared_Token , base64);

		//***** Show in chat box ******//

		long date = System.currentTimeMillis();
		// The chat row keeps the whole JSON as its body, marked "pages" and "SEND", with the
		// current time in milliseconds.
		ChatMessage chat_message  = new ChatMessage(selected_contact, selected_contact, sender_id, shared_json, Page_Type, date,"pages","SEND");
		
		Log.i(TAG, "Content values");
		getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());
		// Runs only after the S3 upload and both local inserts.
		sendMessageTo();
		
	}
	/**
	 * The keys match those the ParseData methods read, so the uploaded JSON parses the same way.
	 * For any other Page_Type, shared_json stays null.
	 */
	public void writeJSON() {	
		if(Page_Type.equals("pages_twitter")){
		JSONObject object = new JSONObject();
		try {
			object.put("Page Image Url", image_url);
			object.put("Tweet Date",date);
			object.put("Tweet Message",data);
			object.put("Twitter Page ID",name);
			object.put("Type", "Twitter");
			object.put("fromID", " ");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, " Twitter = = = ========= "+ object);
		shared_json = object.toString();
		
		}else if(Page_Type.equals("pages_fb")){
			JSONObject object = new JSONObject();
			try {
				object.put("FB Image", image_url);
				object.put("Posted Date",date);
				object.put("FB Message",data);
				object.put("FB Page ID",name);
				object.put("Type", "Facebook");
				object.put("fromID", " ");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "facebook = = = ========= "+ object);
			shared_json = object.toString();	
		}
	}
	private void sendMessageTo() {
		// When SIP is not logged in, nothing is sent, even though the S3 object and local rows
		// already exist.
		if(Sip_Log_State ){
			Message msg = new Message(selected_contact,Message.Type.chat);
			msg.setBody(Ctrl_Msg);
			connection.sendPacket(msg);
		}
	}
	  private void updateAccounts(){
  		ArrayList<AccountInfo> Accounts_list=new ArrayList<AccountInfo>();
  		AccountDataSource accounts_data = new AccountDataSource(this);
  		accounts_data.open();
  		Accounts_list = accounts_data.getAllAccounts();
  		accounts_data.close();
  		// The loop does not stop early, so the last SIP account wins; if there is none, sender_id
  		// stays null and the lookup in onCreate gets null.
  		for(AccountInfo ac :Accounts_list){
  			if(ac.getAcc_Type().equals("SIP")){
  				sender_id=ac.getAcc_Name();
  			} 
  		}
  	}
	/**
	 * Opens the URL, decodes the stream through an 8192-byte buffer, and returns null on any
	 * exception; the finally block closes the buffered stream before the raw one.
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
	public static Drawable LoadImageFromWebOperations(String url) {
		Drawable d = null;
		try {
			// The content object is cast to a stream, and any failure, including a failed cast,
			// yields null.
			InputStream is = (InputStream) new URL(url).getContent();
			d = Drawable.createFromStream(is, "src name");
		} catch (Exception e) {
			return null;
		}
		return d;
	}
	protected void displayErrorAndExit(com.syrotor.pipemedia.aws.lib.Response response) {
		AlertDialog.Builder confirm = new AlertDialog.Builder(this);
		// A null response gets a generic title, and otherwise the response's code and message are
		// shown; OK ends the activity.
		if (response == null) {
			confirm.setTitle("Error Code Unkown");
			confirm.setMessage("Please review the README file.");
		} else {
			confirm.setTitle("Error Code [" + response.getResponseCode() + "]");
			confirm.setMessage(response.getResponseMessage()+ "\nPlease review the README file.");
		}
		confirm.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		AlertDialog alert = confirm.show();
		alert.show();
	}
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean ret = false;

		// The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen;
		// returning false for other items leaves them unhandled here.
		if (item.getItemId() == android.R.id.home) {
			finish();
			ret = true;
		}

		return ret;
	}
	protected void onDestroy() {
		super.onDestroy();
		// clientManager is static and stays null until an onCreate gets as far as creating it
		if (clientManager != null) {
			clientManager.clearCredentials();
		}
	}
}
