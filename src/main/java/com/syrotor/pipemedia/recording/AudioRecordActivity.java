/*
 * Records up to two minutes of microphone audio into one file per screen, plays it back, and
 * shares it with the contact saved in AppPreferences. Two handlers on the main thread drive the
 * on-screen seconds counters by re-posting update messages every 100 ms. The share flag says
 * whether a usable recording exists, and the button enable states follow each step. Sharing builds
 * a token and a control message in RefreshToken. If the contact is online, it validates
 * credentials, then a background task encodes the file, stores a shared-table row and a chat row,
 * and sends the control message over XMPP. If offline, it PUTs a JSON notification instead.
 */
package com.syrotor.pipemedia.recording;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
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
import java.util.Date;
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
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AudioRecordActivity extends SherlockFragmentActivity{

	private final static String TAG =AudioRecordActivity.class.getSimpleName();
	private View startButton;
	private View stopButton;
	private TextView recTimeText,playTimeText,recLengthText;
	private ProgressBar recProgress,playProgress;
	private Button buttonPlay,buttonstop,delete;
	private MediaRecorder recorder;
	private MediaPlayer mediaPlayer;
	private File file;
	private TextView textdisplay;
	/**
	 * selected_contact comes from preferences and is expected to hold an '@'. Shared_Token and
	 * Ctrl_MSG are both rebuilt by RefreshToken on each share attempt.
	 */
	private String selected_contact,select_con_name,final_path,new_acc_id,Shared_Token;
	/**
	 * share is true only while a complete recording exists. Stop, the 120-second auto-stop,
	 * playback and the quit button set it. Start, delete and a failed stop clear it. The share
	 * menu item refuses to act without it.
	 */
	private boolean Contact_Log_State,Sip_Log_State,share=false;
	private String Ctrl_MSG,sender_id;
	private AppPreferences app_preferences;
	private XMPPConnection connection;
	private ProgressDialog dialog;
	//For Timer using Stopwatch class ************************************
	private long elapsed;
	private long seconds;
	/**
	 * sec_rec keeps the last recorded length in whole seconds. The playback handler reuses it as
	 * the play progress bar's maximum.
	 */
	private int sec_rec,sec_play;
	private final int REC_MSG_START_TIMER= 0,REC_MSG_STOP_TIMER= 1,REC_MSG_UPDATE_TIMER=2;
	private final int PLAY_MSG_START_TIMER= 3,PLAY_MSG_STOP_TIMER= 4,PLAY_MSG_UPDATE_TIMER=5;
	/**
	 * The two handlers share the field elapsed, so each tick overwrites it with its own
	 * stopwatch's reading.
	 */
	private Stopwatch timer_rec = new Stopwatch(),timer_play = new Stopwatch();
	/**
	 * Delay in milliseconds between counter updates, so the seconds text changes within 0.1 s of a
	 * real second passing.
	 */
	private final int REFRESH_RATE = 100;
	public static AmazonClientManager clientManager = null;
	boolean play=true;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_record);
		// Showing the offline dialog does not block, so the rest of onCreate still runs behind it.
		if(isOnline()==false)
			alert();
		dialog=new ProgressDialog(this);
		// The path is fixed here once, so every recording made while this screen is open is
		// written to the same file.
		final_path=newRecordingPath();
		app_preferences=new AppPreferences(this);
		Contact_Log_State=app_preferences.getContactOnlineStatus();
		selected_contact=app_preferences.getChatContact();
		Sip_Log_State=app_preferences.getSip_LogState_State();
		// This static is assigned here, but ValidateCredentialsTask reads
		// AccountsActivity.clientManager instead.
		clientManager = new AmazonClientManager(getSharedPreferences("com.amazon.aws.demo.AWSDemo", MODE_PRIVATE));
		Log.i(TAG, "On create Audio Record");
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Audio Recording");
		recProgress=(ProgressBar) findViewById(R.id.progressone);
		playProgress=(ProgressBar) findViewById(R.id.progresstwo);
		recTimeText=(TextView) findViewById(R.id.startingone);
		playTimeText=(TextView) findViewById(R.id.startingtwo);
		recLengthText=(TextView) findViewById(R.id.endingtwo);
		textdisplay=(TextView) findViewById(R.id.Display);
		startButton = findViewById(R.id.start);
		stopButton = findViewById(R.id.stop);
		buttonPlay = (Button) findViewById(R.id.play);
		buttonstop = (Button) findViewById(R.id.quit);
		delete =(Button) findViewById(R.id.Refreshbutton);
		playTimeText.setText("0");
		buttonPlay.setEnabled(false);
		buttonstop.setEnabled(false);
		delete.setEnabled(false);
		stopButton.setEnabled(false);
		buttonstop.setOnClickListener(buttonQuitOnClickListener);
		buttonPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				playmode();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				// Deleting resets the screen to its fresh state. Clearing share and setting both
				// progress maxima to 0 empties the bars until the next recording.
				file=new File(final_path);
				if(file.exists())
				{
					file.delete();
					Log.i("", "file:File exists and delete");
				}
				else
				{
					Log.i("", "file:File NOT exists");
				}
				startButton.setEnabled(true);
				stopButton.setEnabled(false);
				buttonPlay.setEnabled(false);
				buttonstop.setEnabled(false);
				share=false;
				delete.setEnabled(false);
				Alert_Dialog();
				textdisplay.setText("No Audio is recorded..");
				recProgress.setMax(0);
				playProgress.setMax(0);
				recTimeText.setText("0");
				recLengthText.setText("0");
			}
		});
		// updateAccounts must run before this point, because sender_id is only filled there.
		updateAccounts();
		Log.i(TAG, "******sender id*********"+sender_id);
		// new_acc_id keeps only the part before '@'. If sender_id is null or has no '@', it stays
		// null when the XMPP connection is looked up.
		if(sender_id!=null && sender_id.contains("@"))
		{
			new_acc_id=sender_id.split("@")[0];
		}
		connection = XMPPLogic.getInstance().getConnection(new_acc_id);
		Log.i(TAG, "******sender id* connections********"+connection);
	}
	//*****************************************************************************

	private void Share_alertDialog_Offline()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(AudioRecordActivity.this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(" Send audio to : "+select_con_name);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// The offline path skips credential validation and the upload, and only sends the
				// push notification.
				new SendNotification().execute();
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"No", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	/**
	 * Runs the credential check off the main thread. Only a non-null successful Response leads to
	 * the share confirmation; anything else shows the error dialog, whose OK closes the screen.
	 */
	private class ValidateCredentialsTask extends AsyncTask<Void, Void, Response>
	{
		@Override
		protected Response doInBackground(Void... params) 
		{
			return AccountsActivity.clientManager.validateCredentials();
		} 
		@Override
		protected void onPostExecute(Response response) 
		{
			if (response != null && response.requestWasSuccessful()) 
			{
				Log.i(TAG, " response = "+"yes");
				Share_alertDialog();
			}
			else
			{
				Log.i(TAG, " response = "+"no");
				displayErrorAndExit(response);
			}
		}  
	}

	/**
	 * Offline sharing notification: a JSON body {"sipid": contact id before '@', "message":
	 * "<new_acc_id> shared audio with you"} sent by HTTP PUT.
	 */
	public class SendNotification extends AsyncTask<String, Void, Void> 
	{
		String text,new_id;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			text=new_acc_id+" shared audio with you";
			// If selected_contact has no '@', new_id stays null and is put into the JSON as it is.
			if(selected_contact.contains("@"))
			{
				new_id =selected_contact.split("@")[0];
			}
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			HttpClient httpclient = new DefaultHttpClient(); 
			// The connection timeout is 10000 ms, so an unreachable server fails the request after
			// about ten seconds.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000); 
			JSONObject json = new JSONObject();
			try 
			{
				String url = "http://push.example/apns/push.php"; 
				HttpPut request = new HttpPut(url);
				Log.i(TAG, "sipid sipid sipid= ");
				Log.i(TAG, "sipid = "+new_id);
				json.put("sipid" , new_id);
				json.put("message" , text);
				StringEntity se = new StringEntity( json.toString());  
				se.setContentType(new BasicHeader("Content-Type", "application/json"));
				request.setEntity(se);
				Log.i(TAG, "JSON = "+json.toString());
				HttpResponse response = null;
				try {
					response = httpclient.execute(request);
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
				String _response=convertStreamToString(in);
				Log.i(TAG, "put-res:"+_response);
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}catch (Exception e) {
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
	 * Reads the stream line by line and appends "\n" after each line. A one-line body "ok"
	 * therefore comes back as "ok\n". The stream is closed in finally whether or not reading
	 * fails.
	 */
	private static String convertStreamToString(InputStream is) 
	{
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

	//for alert dialog for net connection*************************
	private void alert() 
	{
		// Offline dialog: it cannot be dismissed by back or an outside tap, and its only button
		// opens the wireless settings and closes this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");

		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				finish();
			}
		})  ;	
		builder.setCancelable(false);        
		builder.create();
		builder.show();
	}
	//Check for net connection
	public boolean isOnline() 
	{
		// Returns true when there is an active network that is connected or still connecting, and
		// false when there is no active network.
		ConnectivityManager cm =(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	/**
	 * Loads all stored accounts and keeps the name of the SIP-type one as sender_id. With several
	 * SIP accounts the last one in the list wins; with none, sender_id stays null.
	 */
	private void updateAccounts() 
	{
		Log.i(TAG, "UpDate");
		ArrayList<AccountInfo> Accounts_list=new ArrayList<AccountInfo>();	
		AccountDataSource accounts_data = new AccountDataSource(this);
		accounts_data.open();
		Accounts_list=accounts_data.getAllAccounts();
		accounts_data.close();
		Log.i(TAG, "No of acc's-"+Accounts_list.size());
		for (AccountInfo ac : Accounts_list) 
		{
			if(ac.getAcc_Type().equals("SIP"))
			{
				sender_id=ac.getAcc_Name();
			}
		}
	}

	/*
	 * Base64 encodes the recording and uploads it to S3
	 */
	private void uploadRecording() 
	{
		// Called from uploadaudio.doInBackground, so it runs off the main thread. Views must not
		// be touched here.
		final File file=new File(final_path);
		byte[] bytes = null;
		try {
			bytes = FileUtils.readFileToByteArray(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The whole file is read into memory and Base64-encoded with line breaks (DEFAULT), so the
		// encoded text is about 4/3 the file size.
		String encoded=Base64.encodeToString(bytes, Base64.DEFAULT);
		//Inserting into shared table...
		SharedDataSource shared_data = new SharedDataSource(this);
		shared_data.open();

		Calendar c = Calendar.getInstance(); 
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		String formattedDate = df.format(c.getTime());

		shared_data.createAccount("SHARED", sender_id, selected_contact, Shared_Token, formattedDate,"audio");
		shared_data.close();
		Log.i(TAG, " Image uploading ");
		Log.i(TAG, "data = "+encoded);
		// Receives the encoded text under Shared_Token as its key. The token must already be built
		// by RefreshToken through setContactToShare.
		S3.createObjectForBucket("iPhoneMedia", Shared_Token, encoded);
		String stg[]=selected_contact.split("@");
		//***************************set in Chat message*******************************
		long date=System.currentTimeMillis();
		// The chat partner is the contact id before '@'. The message text is the local file path,
		// not the encoded data.
		ChatMessage chat_message=new ChatMessage(stg[0]/*Chat_partner*/, selected_contact/*id*/, 
				sender_id/*Sender_id*/, file.toString()/*Message_text*/, "audio"/*type*/,
				date/*timestamp*/, "PIPEMEDIA"/*Token*/, "SEND"/*Message_State*/);

		Log.i(TAG, "Content values");
		getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());
		// The XMPP control message goes out last, after the local rows are written.
		sendMessageTo();
	}

	/**
	 * Creates the pm folder on external storage if needed and names the file after the current
	 * time in milliseconds with an .m4a extension.
	 */
	private String newRecordingPath()
	{
		String root = Environment.getExternalStorageDirectory().toString()+"/pm";
		File myDir = new File(root);
		myDir.mkdirs();
		// named by the time the screen opened, so a later recording never takes an earlier one's name
		String fname ="" + root+"/name_"+ System.currentTimeMillis() +".m4a";
		return fname;
	}

	/**
	 * Sends Ctrl_MSG as a chat message to selected_contact only when the SIP login state is set.
	 * It uses the connection fetched in onCreate.
	 */
	private void sendMessageTo() 
	{
		if(Sip_Log_State==true)
		{
			org.jivesoftware.smack.packet.Message _msg = new org.jivesoftware.smack.packet.Message(selected_contact, org.jivesoftware.smack.packet.Message.Type.chat);
			_msg.setBody(Ctrl_MSG);
			connection.sendPacket(_msg);
		}
	}



	//Error Message Handler*****************************************************
	protected void displayErrorAndExit(Response response) 
	{
		// Without a Response the title says the code is unknown; otherwise it shows the response
		// code and message. Pressing OK finishes the activity.
		AlertDialog.Builder confirm = new AlertDialog.Builder(this);
		if (response == null) {
			confirm.setTitle("Error Code Unkown");
			confirm.setMessage("Please review the README file.");
		} else {
			confirm.setTitle("Error Code [" + response.getResponseCode()+ "]");
			confirm.setMessage(response.getResponseMessage()+ "\nPlease review the README file.");
		}
		confirm.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		confirm.show().show();
		return;
	}
	//**************************************************


	/* For Token. Used to check whether the contact is selected or not
	 * If the contact is selected means return true 	
	 */
	private boolean RefreshToken() 
	{
		// nextInt(89999) gives 0..89998, so randomId is a five-digit number from 10000 to 99998.
		int min = 10000;
		Shared_Token=selected_contact;
		SecureRandom random = new SecureRandom();
		int randomId = random.nextInt(89999) + min;
		boolean select_con=false;
		// Shared_Token was just set to selected_contact, so this test really checks that a contact
		// is chosen.
		if((Shared_Token!=null))
		{
			select_con=true;
			Ctrl_MSG="CTRL7386-sharing-"+selected_contact+":"+"audio"+":"+sender_id+":AWS_"+randomId+".mov";
			// For contact@host, sender me@host and randomId 12345, this gives
			// "contact@host:audio:me@host:AWS_12345.mov". Ctrl_MSG above is the same text behind a
			// fixed prefix.
			Shared_Token=selected_contact+":"+"audio"+":"+sender_id+":AWS_"+randomId+".mov";
			Log.i(TAG, "Token : "+ Shared_Token);
		}
		else
		{
			select_con=false;
			alertDialog(" please select contact first !! ");
		}
		return select_con;
	}

	//Show Alert dialog
	private void alertDialog(String message) 
	{
		AlertDialog alertDialog = new AlertDialog.Builder(AudioRecordActivity.this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});
		alertDialog.show();
	}

	private void Share_alertDialog()
	{
		// Shown only after credentials validate. Yes starts the background upload, and No just
		// closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(AudioRecordActivity.this).create();
		alertDialog.setTitle("pIpeMedia");
		alertDialog.setMessage(" Sharing audio to : "+select_con_name);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				new uploadaudio().execute();
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
	//Uploads the recording in the background
	public class uploadaudio extends AsyncTask<String, Bitmap, Void>
	{
		/**
		 * The blocking progress dialog goes up on the main thread before the upload starts, and
		 * onPostExecute takes it down.
		 */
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

	@Override
	protected void onDestroy() 
	{
		// Left while recording or playing: the recording is finished as Stop does, the playback
		// timer stops and the player is freed
		if(stopButton.isEnabled())
			stopRecording(stopButton);
		mHandler_play.removeMessages(PLAY_MSG_UPDATE_TIMER);
		if(mediaPlayer!=null)
			mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Indeterminate and not cancelable, so the user cannot leave the dialog while the upload runs.
	 */
	private void ProgressBar_show()
	{
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Your content is loading.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void ProgressBar_hide()
	{
		dialog.dismiss();
	}

	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Only the action bar's home (up) item is handled, by closing the screen. Other items
		// return false.
		boolean handled = false;
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			AudioRecordActivity.this.finish();
			handled = true;
			break;
		default:
		}
		return handled;
	}

	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// One share item shown as an action when there is room. Its click runs the whole share
		// flow.
		MenuItem shareItem = menu.add("CancelPages")
		.setIcon(R.drawable.icon_share)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() 
		{
			public boolean onMenuItemClick(MenuItem item) 
			{
				play=true;
				// Sharing needs both the SIP login state and a finished recording; otherwise the
				// user is told to record first.
				if(Sip_Log_State==true && share==true)
				{
					Log.i(TAG, "Contact from "+"*******"+" ==== "+"***** " +selected_contact);
					if(selected_contact.equals(""))
					{
						alertDialog(" please select contact first !! ");
					}
					else
					{
						// The contact's online state picks the path. Online validates credentials
						// and then uploads; offline only asks to send a push notification.
						if(Contact_Log_State==true)
						{
							Log.i(TAG, "Contact_Log_State"+"*******"+" ===="+"setContactToShare" +" ***** " +Contact_Log_State);
							setContactToShare(selected_contact);
							new ValidateCredentialsTask().execute();
						}
						else
						{
							Log.i(TAG, "Contact_Log_State"+"*******"+" ===="+"SendNotification" +" ***** " +Contact_Log_State);
							setContactToShare(selected_contact);
							Share_alertDialog_Offline();
						}	
					}
				}
				else
				{
					alertDialog(" To share Audio record Audio first ");
				}
				return true;
			}
		});
		shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	//for contact selection
	private void setContactToShare(String _selected_contact)
	{
		// Sets select_con_name, the part before '@' shown in the confirmation dialogs, and
		// rebuilds the token and control message.
		selected_contact=_selected_contact;
		String[] spliter =_selected_contact.split("@");
		select_con_name=spliter[0];
		RefreshToken();
	}

	//for playMode 
	@SuppressWarnings({ })
	protected void playmode() 
	{  	
		// mediaPlayer must already be prepared by initMediaPlayer. Play is enabled only after a
		// stop or the 120-second auto-stop, and both of those call it.
		if(play)
		{
			//if play
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					Log.i("Completion Listener", "Song Complete");
					// At the end of playback the counter stops and the bar clears. The screen goes
					// back to the recorded state: record, play and delete are on, and sharing is
					// allowed.
					mHandler_play.sendEmptyMessage(PLAY_MSG_STOP_TIMER);
					playProgress.setMax(0);
					playTimeText.setText("0");
					startButton.setEnabled(true);
					buttonPlay.setEnabled(true);//buttonPlay
					buttonstop.setEnabled(false);//buttonstop pause/play
					stopButton.setEnabled(false);
					delete.setEnabled(true);
					share=true;
				}
			});
			startButton.setEnabled(false);
			buttonPlay.setEnabled(true);//buttonPlay
			buttonstop.setEnabled(true);//buttonstop pause/play
			stopButton.setEnabled(false);
			delete.setEnabled(false);
			share=true;
			// The playback counter starts right after start(), so it counts from the moment
			// playback begins.
			mediaPlayer.start();
			mHandler_play.sendEmptyMessage(PLAY_MSG_START_TIMER);				   	
		}
	}

	// stops playback and resets the player
	View.OnClickListener buttonQuitOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			// After stop() a MediaPlayer cannot start again without a new prepare. initMediaPlayer
			// swaps in a freshly prepared player, so the next Play starts from the beginning.
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
			buttonPlay.setEnabled(true);
			buttonstop.setEnabled(false);
			share=true;
			delete.setEnabled(true);
			mediaPlayer.stop();
			initMediaPlayer();
			mHandler_play.sendEmptyMessage(PLAY_MSG_STOP_TIMER);
		}
	};

	// updates the recording timer, stops recording after 120 seconds
	@SuppressLint("HandlerLeak")
	Handler mHandler_rec=new Handler() 
	{
		// Created on the main thread, so messages run there and may update views. Start starts the
		// stopwatch and posts the first update, each update re-posts itself after REFRESH_RATE,
		// and stop removes pending updates.
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case REC_MSG_START_TIMER:
				timer_rec.start(); //start timer
				mHandler_rec.sendEmptyMessage(REC_MSG_UPDATE_TIMER);
				break;
			case REC_MSG_UPDATE_TIMER:
				elapsed=timer_rec.getElapsedTime();
				// The elapsed value is taken as milliseconds. For example, 45 300 becomes 45
				// seconds.
				seconds = elapsed/1000; //elapsed time in seconds
				sec_rec=(int)seconds;
				// At exactly 120 seconds the handler ends the recording itself, doing what
				// stopRecording does without the failed-stop handling. Ticks every 100 ms ensure
				// this second is seen.
				if(seconds==120)
				{
					recTimeText.setText(""+sec_rec);
					recLengthText.setText(""+sec_rec);
					recProgress.setProgress(sec_rec);
					startButton.setEnabled(true);
					stopButton.setEnabled(false);
					buttonPlay.setEnabled(true);
					buttonstop.setEnabled(false);
					share=true;
					delete.setEnabled(true);
					// The stop message is queued ahead of the delayed update posted below. When it
					// runs, removeMessages drops that update, so the counter halts at 120.
					mHandler_rec.sendEmptyMessage(REC_MSG_STOP_TIMER);
					recorder.stop();
					recorder.release();
					initMediaPlayer();					
				}
				recProgress.setProgress(sec_rec);
				recTimeText.setText(""+sec_rec);
				recLengthText.setText(""+sec_rec);
				Log.i(TAG, "time_sec:"+seconds);
				mHandler_rec.sendEmptyMessageDelayed(REC_MSG_UPDATE_TIMER, REFRESH_RATE);
				break;
			case REC_MSG_STOP_TIMER:
				mHandler_rec.removeMessages(REC_MSG_UPDATE_TIMER); // no more updates.
				timer_rec.stop();//stop timer
			default:
				break;
			}
		}
	};
	// updates the playback timer
	Handler mHandler_play=new Handler() {

		// Same tick loop as the recording handler, driven by timer_play. It declares its own local
		// seconds, so the field is not touched.
		@SuppressLint({ "HandlerLeak", "HandlerLeak" })
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case PLAY_MSG_START_TIMER:
				timer_play.start(); //start timer
				mHandler_play.sendEmptyMessage(PLAY_MSG_UPDATE_TIMER);
				break;
			case PLAY_MSG_UPDATE_TIMER:
				elapsed=timer_play.getElapsedTime();
				long seconds = elapsed/1000; //elapsed time in seconds
				sec_play=(int)seconds;
				playTimeText.setText(""+sec_play);
				playProgress.setProgress(sec_play);
				// The bar's maximum is the recorded length, so it fills over the length of the
				// recording.
				playProgress.setMax(sec_rec);
				mHandler_play.sendEmptyMessageDelayed(PLAY_MSG_UPDATE_TIMER, REFRESH_RATE);
				break;
			case PLAY_MSG_STOP_TIMER:
				mHandler_play.removeMessages(PLAY_MSG_UPDATE_TIMER); // no more updates.
				timer_play.stop();//stop timer
			default:
				break;
			}
		}
	};
	// for start recoding 
	@SuppressLint("SdCardPath")
	public void startRecording(View view) throws IOException 
	{
		// The button states and share flag are set first, so the screen shows recording mode
		// before the recorder is set up.
		startButton.setEnabled(false);
		stopButton.setEnabled(true);
		buttonPlay.setEnabled(false);//buttonPlay
		buttonstop.setEnabled(false);//buttonstop pause/play
		share=false;
		delete.setEnabled(false);
		recorder=new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		// The MPEG-4 container with the AMR narrow-band encoder matches the .m4a file name. Output
		// format must be set before the encoder, as MediaRecorder requires.
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		Log.i(TAG, "**********final path "+"************"+final_path);
		recorder.setOutputFile(final_path);
		// prepare() must come before start(). An IOException from it leaves this method, and the
		// recording counter is never started.
		recorder.prepare();
		// The start message is handled after this method returns, so the counter begins once
		// recorder.start() has run.
		mHandler_rec.sendEmptyMessage(REC_MSG_START_TIMER);
		//will Start record
		recorder.start();
		playTimeText.setText("0");
		textdisplay.setText("Audio is recording.....");
	}
	//For stop recording
	public void stopRecording(View view) 
	{
		// The screen state is set for a good recording first; the catch below takes back play,
		// delete and share if the stop fails.
		startButton.setEnabled(true);
		stopButton.setEnabled(false);
		buttonPlay.setEnabled(true);
		buttonstop.setEnabled(false);
		share=true;
		delete.setEnabled(true);
		mHandler_rec.sendEmptyMessage(REC_MSG_STOP_TIMER);
		try
		{
			recorder.stop();
		}
		catch(RuntimeException e)
		{
			// stopped before any sound came: the file is not whole, there is nothing to play or share
			new File(final_path).delete();
			buttonPlay.setEnabled(false);
			share=false;
			delete.setEnabled(false);
		}
		// The recorder is released whether stop worked or not. A new one is created on each start.
		recorder.release();
		// If the file was just deleted, prepare fails inside initMediaPlayer and the error is only
		// printed; play is already disabled then.
		initMediaPlayer();
		DatetimepathDisplay();
	}
	//For record time display
	private void DatetimepathDisplay() 
	{
		// Only the setText line below shows on screen.
		DateFormat.format("E, MMM d, yyyy  hh:mm:ssaa", new Date());
		textdisplay.setText("Audio is recorded "+DateFormat.format("E, MMM d yyyy,  hh:mm:ssaa", new Date()));
	}
	//for initialize the Mediaplayer 
	@SuppressLint("SdCardPath")
	private void initMediaPlayer () 
	{
		// the player it replaces (stopped, or of an earlier recording) is freed
		if(mediaPlayer!=null)
			mediaPlayer.release();
		// A new player is made for each recording or reset. Any of the three setup errors is only
		// logged and leaves an unprepared player in place.
		mediaPlayer = new  MediaPlayer ();
		try 
		{
			mediaPlayer.setDataSource(final_path);
			mediaPlayer.prepare();
		}
		catch  (IllegalArgumentException e)
		{
			e.printStackTrace();
		} 
		catch  (IllegalStateException e)
		{
			e.printStackTrace ();
		} 
		catch  (IOException e)
		{
			e.printStackTrace();          
		}
	}
	//Informs the user that the recorded audio file was deleted
	protected void Alert_Dialog() 
	{
		// Shown after the delete button has already removed the file and reset the screen; it only
		// confirms with an OK button.
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AudioRecordActivity.this);
		alertDialogBuilder.setTitle("Delete Audio file");
		alertDialogBuilder.setMessage("Record Audio file is Delete ").setCancelable(false).setPositiveButton("ok", 
				new DialogInterface.OnClickListener() 
		{
					public void onClick(DialogInterface dialog,int id)
					{
						dialog.cancel();
					}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

}//class ends
