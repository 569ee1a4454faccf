/*
 * Shows one shared social-media page post (Twitter or Facebook JSON passed in the launching
 * Intent) and lets the user forward it to the chat contact stored in preferences. onCreate parses
 * the JSON into the display fields, finds the SIP account and its XMPP connection, then rebuilds
 * the payload with writeJSON. The action-bar item starts the share: for an online contact, AWS
 * credentials are validated, the payload is uploaded to S3 under a random token, logged locally
 * and announced by an XMPP control message. For an offline contact, only a push notification is
 * sent over HTTP. Each network step runs in an AsyncTask, and the confirmation dialogs chain one
 * step to the next.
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
import android.text.util.Linkify;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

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
import org.json.JSONException;
import org.json.JSONObject;

public class PagesDisplayShareActivity extends SherlockFragmentActivity{
	
	
	private static final String TAG = PagesDisplayShareActivity.class.getSimpleName();
	/**
	 * Static, so one manager is shared by every instance of this activity; onDestroy clears its
	 * credentials.
	 */
	public static AmazonClientManager clientManager=null;
	/**
	 * Name of the last account of type "SIP" found by updateAccounts; it stays null when there is
	 * none.
	 */
	private String sender_id;
	private String selected_contact,selected_con_name;	
	/**
	 * Starts as the contact id inside RefreshToken and becomes the S3 object key; uploadImage also
	 * stores it in the shared-items table.
	 */
	private String Shared_Token;
	/**
	 * Ctrl_Msg is the token prefixed with a control tag; sendMessageTo sends it as the XMPP chat
	 * body.
	 */
	private String Page_Type,Ctrl_Msg;
	/**
	 * Both flags come from AppPreferences in onCreate and decide which branch the share menu item
	 * takes.
	 */
	private boolean Contact_Log_State,Sip_Log_State;	
	private ActionBar ab;
	private TextView textview;
	private ProgressDialog dialog ;	
	private AppPreferences app_preferences;
	private ImageLoader_NoSD imageLoader; 
	
	private String DATA_title,data,image_url,name,date,new_acc_id;
	/**
	 * Payload built by writeJSON; it is uploaded to S3 and stored as the chat message text.
	 */
	private String shared_json;
	private XMPPConnection connection;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pages_display);	

		// The offline alert does not stop onCreate; the layout is still filled in behind the
		// non-cancelable dialog.
		if(!isOnline()){
			alert();
		}

		imageLoader=new ImageLoader_NoSD(this); 
		dialog = new ProgressDialog(this);

		ImageView  iv = (ImageView )findViewById(R.id.page_pic);
		textview=(TextView) this.findViewById(R.id.page_data);
		TextView date_View=(TextView) this.findViewById(R.id.page_date);
		TextView sender=(TextView) this.findViewById(R.id.page_name);

		// Both extras must be present; getExtras() returns null when the Intent carries no extras.
		DATA_title =getIntent().getExtras().getString("Data_Title");
		Page_Type =getIntent().getExtras().getString("TYPE");
		Log.i(TAG,"Data ==== " + DATA_title);
		Log.i(TAG,"TYPE  ==== " + Page_Type);

		// For any other TYPE nothing is parsed, so image_url stays null and the whole sharing
		// setup below is skipped.
		if(Page_Type.equals("pages_twitter")){
			ParseData_TW(DATA_title);
		}else if(Page_Type.equals("pages_fb")){
			ParseData_FB(DATA_title);
		}

		sender.setText(name);
		date_View.setText("Posted on : "+date);

		// Sharing is set up only when a page image URL was parsed, so a post whose JSON lacks its
		// image key shows text fields but has no action bar setup, account lookup or payload.
		if(image_url!=null){
			imageLoader.DisplayImage(image_url,iv);					
			textview.setText(data);						
			Linkify.addLinks(textview, Linkify.ALL);						

			app_preferences = new AppPreferences(this);
			Contact_Log_State = app_preferences.getContactOnlineStatus();	
			selected_contact = app_preferences.getChatContact(); //selected contact
			Sip_Log_State = app_preferences.getSip_LogState_State();	//sip online status

			//----------------------set ab----------------------------------------------	

			ab = getSupportActionBar();
			ab.setLogo(R.drawable.ab_icon);			
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);			
			ab.setDisplayShowHomeEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle("Pages");		


			// Credentials are kept in a private SharedPreferences file that this manager reads and
			// clears.
			clientManager = new AmazonClientManager(getSharedPreferences("com.amazon.aws.demo.AWSDemo", Context.MODE_PRIVATE));

			// Must run before the split below, because sender_id is only filled in here.
			updateAccounts();			

			Log.i(TAG,"******sender id*********"+sender_id);
			String new_id[]= null;
			// Keeps only the user part of the SIP name, e.g. "user1@host" gives "user1"; without
			// an "@", new_acc_id stays null.
			if(sender_id!=null && sender_id.contains("@")){
				new_id = sender_id.split("@");		
				new_acc_id=new_id[0];
			}		

			// The connection is looked up by the user part of the SIP account.
			connection=XMPPLogic.getInstance().getConnection(new_acc_id);
			Log.i(TAG, "******sender id* connections********"+connection);
			// Builds shared_json now, so it already exists when the upload task runs later.
			writeJSON();
		}

	}

	/**
	 * Keys are read in order, and getString throws on the first missing key, so every field after
	 * it stays null; a missing "Tweet Message" therefore leaves date, image_url and name unset.
	 */
	private void ParseData_TW(String _data){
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
	 * Same first-missing-key rule as the Twitter parser, using the Facebook key names.
	 */
	private void ParseData_FB(String _data){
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

	/**
	 * The only button opens the wireless settings screen and then finishes this activity; the
	 * dialog cannot be dismissed with Back.
	 */
	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("pIpeMedia")
		.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G")
		.setPositiveButton("Exit",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
				startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));	
				finish();			
			}
		});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * Counts a network that is still connecting as online; returns false when there is no active
	 * network.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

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

	//------------------------------------------share Images------------------------------------------------

	private void uploadImage(){
		// Runs on the upload task's background thread. The share is first recorded in the local
		// shared-items table with today's date formatted like "05-Mar-2024" in the default locale.
		SharedDataSource shared_data = new SharedDataSource(this);
		shared_data.open();
		Calendar c = Calendar.getInstance(); 
		SimpleDateFormat df =new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());	
		String formattedDate = df.format(c.getTime());		
		shared_data.createAccount("SHARED", sender_id, selected_contact, Shared_Token,formattedDate,Page_Type);	
		shared_data.close();

		byte[] data = null;
		try {
			// UTF-8 is always supported, so the catch is not reached in practice.
			data = shared_json.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Flags value 0 is passed to the encoder; the Base64 text of the payload becomes the S3
		// object body.
		String base64 = Base64.encodeToString(data, 0); 
		// The object goes into a fixed bucket under the Shared_Token key, so the receiver can
		// fetch it by parsing the token out of the control message.
		S3.createObjectForBucket("iPhoneMedia", Shared_Token, base64);

		//update msg to UI
		long date = System.currentTimeMillis();
		// Stores the sent page in the chat history through the content provider, with the contact
		// as both conversation and recipient, and the current time as the timestamp.
		ChatMessage chat_message = new ChatMessage(selected_contact,selected_contact,sender_id,shared_json,
				Page_Type,date,"pages","SEND");
		getContentResolver().insert(ChatMessage.MESSAGE_URI,
				chat_message.getContentValues());
		// Sent last, after the upload, so the receiver's control message points at an object that
		// is already stored.
		sendMessageTo();		


	}

	/**
	 * Rebuilds the page payload from the parsed fields with the same keys plus "Type" and
	 * "fromID". shared_json is only set for the two known page types.
	 */
	public void writeJSON() {

		if(Page_Type.equals("pages_twitter")){

			JSONObject object = new JSONObject(); 
			try {			
				object.put("Page Image Url",image_url);		
				object.put("Tweet Date",date);					
				object.put("Tweet Message",data);					
				object.put("Twitter Page ID",name);
				object.put("Type","Twitter");
				// The value is a single space, the same for both page types.
				object.put("fromID"," ");				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			shared_json=object.toString();
			Log.i(TAG, " Twitter = = = ========= " + object);
		}else if(Page_Type.equals("pages_fb")){

			JSONObject object = new JSONObject(); 
			try {			
				object.put("FB Image",image_url);		
				object.put("Posted Date",date);					
				object.put("FB Message",data);					
				object.put("FB Page ID",name);		
				object.put("Type","Facebook");
				object.put("fromID"," ");	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "facebook = = = ========= " + object);
			shared_json=object.toString();			
		}		
	}	

	/**
	 * Sends only while the SIP login flag is set; the message goes to the full contact id as a
	 * chat message.
	 */
	private void sendMessageTo() {
		if(Sip_Log_State){
			Message msg = new Message(selected_contact, Message.Type.chat);
			msg.setBody(Ctrl_Msg);	
			connection.sendPacket(msg);					
		}
	}

	/**
	 * Shows the blocking progress dialog on the UI thread, uploads in the background, then hides
	 * the dialog.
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

		@Override
		protected void onPostExecute(Void result) {			
			super.onPostExecute(result);				
			ProgressBar_hide();	

		}
	}


	/**
	 * Loads all stored accounts, then scans them; with several SIP accounts the last one in the
	 * list wins.
	 */
	private void updateAccounts() {

		ArrayList<AccountInfo> Accounts_list = new ArrayList<AccountInfo>();

		AccountDataSource accounts_data = new AccountDataSource(this);
		accounts_data.open();
		Accounts_list = accounts_data.getAllAccounts(); //get all list
		accounts_data.close();

		Log.i(TAG, "No of acc's-"+Accounts_list.size());
		for (AccountInfo ac : Accounts_list) {		
			if(ac.getAcc_Type().equals("SIP")){
				sender_id=ac.getAcc_Name();
			}

		}
	}

	/**
	 * Returns null on any failure to connect or decode; both streams are closed in finally.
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


	/**
	 * A null result means the credential check produced no response; the OK button finishes the
	 * activity in both cases.
	 */
	protected void displayErrorAndExit(final Response result) {

		AlertDialog.Builder confirm = new AlertDialog.Builder(this);

		if (result == null) {
			confirm.setTitle("Error Code Unkown");
			confirm.setMessage("Please review the README file.");				
		} else {
			confirm.setTitle("Error Code [" + result.getResponseCode() + "]");
			confirm.setMessage(result.getResponseMessage() + "\n"
					+ "Please review the README file.");
		}

		confirm.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		confirm.show().show();

	}


	//------------------------- Options Methods -----------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only action-bar item; tapping it runs every share check and is always reported as
		// handled.
		menu.add("CancelPages").setIcon(R.drawable.icon_share)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
		{
			@Override
			public boolean onMenuItemClick(MenuItem item){
				if(Sip_Log_State){					
					// An empty stored contact means none was chosen; the share stops with a
					// message.
					if(selected_contact.equals("")){				
						alertDialog(" please select contact first !! ");	// if no contact selected
					}else{					
						if(Contact_Log_State){					
							setContactToShare(selected_contact);
							// Online path: credentials are validated first, and only success leads
							// to the upload confirmation.
							new ValidateCredentialsTask().execute();
						}else{							
							setContactToShare(selected_contact);
							// Offline path: no upload happens here; the contact only gets a push
							// notification.
							Share_alertDialog_Offline(); 
						}					
					}	
				}else{					
					alertDialog(" To share pages, login pIpeMedia account ");
				}		
				return true;
			}             
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return super.onCreateOptionsMenu(menu);
	}		



	/**
	 * Validates AWS credentials off the UI thread; success opens the share confirmation and
	 * anything else opens the error dialog that exits.
	 */
	private class ValidateCredentialsTask extends AsyncTask<Void, Void, Response> {


		@Override
		protected Response doInBackground(Void... params) {
			return clientManager.validateCredentials();
		}

		@Override
		protected void onPostExecute(final Response result) {

			if (result != null && result.requestWasSuccessful()) {
				Log.i(TAG, " response = yes");

				Share_alertDialog();

			} else {
				Log.i(TAG, " response = no");
				displayErrorAndExit(result);
			}
		}
	}

	/**
	 * Each line is re-terminated with "\n", so the result ends in a newline even if the stream did
	 * not; on a read error the text read so far is returned. The stream is closed here.
	 */
	private static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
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
	 * Confirmation for an offline contact; "Yes" starts only the push notification task.
	 */
	private void Share_alertDialog_Offline() {		


		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(" Send page to : "+selected_con_name);		
		//----- OK-------------------------------------------------------
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				new SendNotification().execute();								
			}
		});
		//----- CANCEL---------------------------------------------------
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{              
				dialog.cancel();				
			}
		});

		alertDialog.show(); 
	}

	/**
	 * Sends a push request naming the recipient's user id and a short text; the server reply is
	 * only logged.
	 */
	public class SendNotification extends AsyncTask<String, Void, Void> {

		String text,new_id;
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();			
			// Both values are built on the UI thread before the background work. For contact
			// "user2@host", new_id is "user2", and for a contact without "@" it stays null.
			text=new_acc_id+" shared page with you";
			if(selected_contact.contains("@")){
				new_id = selected_contact.split("@")[0];
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			
			HttpClient client = new DefaultHttpClient();
			// The connect timeout is 10000 ms, that is 10 seconds.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);  
			JSONObject json = new JSONObject();

			try {
				HttpPut request = new HttpPut("http://www.push-host.example/apns/push.php");
				Log.i(TAG, "sipid sipid sipid= ");
				Log.i(TAG, "sipid = "+new_id);

				// The JSON body has exactly two keys, sipid and message, sent as application/json
				// with PUT.
				json.put("sipid",new_id);
				json.put("message", text);

				StringEntity se = new StringEntity(json.toString());  
				se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				request.setEntity(se);
				Log.i(TAG, "JSON = "+json.toString());

				HttpResponse response = null;
				try {
					response = client.execute(request);
				} catch (ClientProtocolException e1) {							
					e1.printStackTrace();
				} catch (IOException e1) {										
					e1.printStackTrace();			
				}
				HttpEntity entity = response.getEntity();
				InputStream in = null;
				try {
					in = entity.getContent();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This helper also closes the stream, so the close below runs on an already-closed
				// stream.
				String _response=convertStreamToString(in);
				Log.i(TAG, "put-res:" + _response);

				try {					
					in.close();
				} catch (IOException e) {						
					e.printStackTrace();
				}
			} catch (Exception e) {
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
	 * Confirmation for an online contact; "Yes" starts the upload task.
	 */
	private void Share_alertDialog() {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(" Sharing pages to : "+selected_con_name);		
		//----- OK-------------------------------------------------------
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				
				// The upload task uses Shared_Token and Ctrl_Msg set by setContactToShare just
				// before this dialog.
				new uploadpages().execute();

			}
		});
		//----- CANCEL---------------------------------------------------
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{              
				dialog.cancel();				
			}
		});

		alertDialog.show(); 
	}	

	/**
	 * Plain message box whose OK button only closes the dialog.
	 */
	private void alertDialog(String message) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(message);

		//----- OK-------------------------------------------------------
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{

			}
		});
		alertDialog.show();
	}	 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clientManager is static and replaced by every onCreate that parses a page with an image
		// URL; before the first such page it is still null.
		if (clientManager != null) {
			clientManager.clearCredentials();
		}
	}

	/**
	 * Must run before any share, since it sets the display name and a new token for this attempt.
	 */
	private void setContactToShare(String con_name) {

		selected_contact = con_name;	
		// The display name is the text before the first "@", or the whole id if it has none.
		String cont_arr[] =	selected_contact.split("@");	
		selected_con_name = cont_arr[0];
		RefreshToken();		
	}
	//----------------------------------------------------------------------RefreshToken()---------------------------------------------------------------

	private boolean RefreshToken() {

		boolean select_con;
		// Shared_Token temporarily holds the contact id, so the null check below tests whether a
		// contact is set.
		Shared_Token = selected_contact;

		int min = 10000;
		int max = 99999;

		SecureRandom r = new SecureRandom();
		// nextInt(89999) gives 0 to 89998, so randomId ranges from 10000 to 99998 and always has
		// five digits.
		int randomId = r.nextInt(max - min) + min; //random genarator

		if (Shared_Token != null) {
			// Example with contact "user2@host", type "pages_fb", sender "user1@host" and randomId
			// 12345: the token is "user2@host:pages_fb:user1@host:AWS_12345.mov", and Ctrl_Msg is
			// the same text after "CTRL7386-sharing-".
			select_con = true;

			//send Control msg---------------------------------------------------------------------------------------------------------

			Ctrl_Msg = "CTRL7386-sharing-"+selected_contact+":"+Page_Type+":"+sender_id+":AWS_"+randomId+".mov";					

			//Token------------------------------------------------------------------------------------------------------------------------
			Shared_Token=selected_contact+":"+Page_Type+":"+sender_id+":AWS_"+randomId+".mov";//token
			Log.i(TAG, "Token : "+Shared_Token);

		} else {
			select_con = false;
			alertDialog(" please select contact first !!");
		}

		return select_con; //return value	

	}

	/**
	 * Only the action-bar Up button is handled, and it closes the page; other items return false
	 * without calling super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;	
		switch (item.getItemId()) {	
		case android.R.id.home:	
			finish();			
			handled = true;

			break;
		default:
			break;
		}	
		return handled;		
	}

	/**
	 * Returns null if the URL cannot be opened or read; the stream is not closed here.
	 */
	public  static Drawable LoadImageFromWebOperations(String url) {
		Drawable d = null;
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			d = Drawable.createFromStream(is, "src name");
		} catch (Exception e) {
			return null;
		}
		return d;
	}
}
