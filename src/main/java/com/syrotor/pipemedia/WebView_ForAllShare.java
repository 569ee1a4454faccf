package com.syrotor.pipemedia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.aws.Base64;
import com.syrotor.pipemedia.aws.S3;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.security.SecureRandom;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

/**
 * Shows a shared or tapped page (a news article) in a WebView: extras URL (the page), TITLE (the
 * feed's name, the title) and TYPE (the news source, the subtitle). Its Share action sends the
 * article to the chat contact as the other share screens do: an online contact gets an S3 object,
 * a chat row and a control message; an offline one a push notice.
 */
public class WebView_ForAllShare extends SherlockFragmentActivity {

	private static final String TAG = WebView_ForAllShare.class.getSimpleName();
	private boolean Contact_Log_State, Sip_Log_State;
	private String sender_id, selected_contact;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_forallshare);

		String url = getIntent().getStringExtra("URL");
		Log.i(TAG, "Opening " + url);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(getIntent().getStringExtra("TITLE"));
		ab.setSubtitle(getIntent().getStringExtra("TYPE"));

		WebView web = (WebView) findViewById(R.id.webview);
		// Links followed on the page open in this view too.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);

		AppPreferences app_preferences = new AppPreferences(this);
		Contact_Log_State = app_preferences.getContactOnlineStatus();
		selected_contact = app_preferences.getChatContact(); // selected contact
		Sip_Log_State = app_preferences.getSip_LogState_State(); // sip online status
		AccountDataSource accounts_data = new AccountDataSource(this);
		accounts_data.open();
		for (AccountInfo ac : accounts_data.getAllAccounts()) {
			if (ac.getAcc_Type().equals("SIP")) {
				sender_id = ac.getAcc_Name();
			}
		}
		accounts_data.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.icon_share)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						if (!Sip_Log_State) {
							alertDialog(" To share news, login pIpeMedia account ");
						} else if (selected_contact.equals("")) {
							alertDialog(" please select contact first !! ");
						} else {
							Share_alertDialog();
						}
						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	private void alertDialog(String message) {
		new AlertDialog.Builder(this).setTitle("pIpeMedia").setMessage(message).setPositiveButton("OK", null).show();
	}

	/** Yes uploads the article for an online contact, or sends the push notice to an offline one. */
	private void Share_alertDialog() {
		new AlertDialog.Builder(this).setTitle("pIpeMedia")
				.setMessage((Contact_Log_State ? " Sharing news to : " : " Send news to : ") + selected_contact.split("@")[0])
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (Contact_Log_State) {
							new uploadnews().execute();
						} else {
							new SendNotification().execute("http://www.push-host.example/apns/push.php",
									selected_contact.split("@")[0], sender_id.split("@")[0] + " shared news with you");
						}
					}
				}).setNegativeButton("No", null).show();
	}

	/**
	 * Stores the extras, under the keys ChatPmFragment.ParseJSON reads, as Base64 in S3 under the
	 * name the receiver splits (to:news:from:AWS_n.mov), adds the chat row and sends the control
	 * message on the SIP connection.
	 */
	public class uploadnews extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(WebView_ForAllShare.this, "pIpeMedia", "Sending news.. \nPlease wait..", true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			int randomId = new SecureRandom().nextInt(99999 - 10000) + 10000;
			String Shared_Token = selected_contact + ":news:" + sender_id + ":AWS_" + randomId + ".mov";
			JSONObject json = new JSONObject();
			try {
				json.put("News URL", getIntent().getStringExtra("URL"));
				json.put("Subcategory", getIntent().getStringExtra("TITLE"));
				json.put("Main News Paper", getIntent().getStringExtra("TYPE"));
				S3.createObjectForBucket("iPhoneMedia", Shared_Token, Base64.encodeToString(json.toString().getBytes("UTF-8"), 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			ChatMessage chat_message = new ChatMessage(selected_contact, selected_contact, sender_id, json.toString(),
					"news", System.currentTimeMillis(), "PIPEMEDIA", "SEND");
			getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());

			Message msg = new Message(selected_contact, Message.Type.chat);
			msg.setBody("CTRL7386-sharing-" + Shared_Token);
			XMPPLogic.getInstance().getConnection(sender_id.split("@")[0]).sendPacket(msg);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
		}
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
}
