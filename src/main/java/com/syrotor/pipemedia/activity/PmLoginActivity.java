/*
 * Signs in to the app's own XMPP server and, if that succeeds, turns the login into a stored SIP
 * account. Login connects on a background thread and registers the connection in XMPPLogic under
 * the name's local part. It then adds a Receiver for incoming chat messages, copies the roster
 * into the contacts provider and writes the account row. onPostExecute then sets the SIP
 * preferences and closes the screen, or shows a toast if the login failed.
 */
package com.syrotor.pipemedia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.database.ChatsDataSource;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.util.Collection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Adds the pIpeMedia ("SIP") account: logs in to the app's own XMPP server with the name and password
 * given, registers the connection in XMPPLogic under the part of the name before "@", copies the roster
 * into the contacts provider, stores the messages that arrive (Receiver) and stores the account.
 */
public class PmLoginActivity extends SherlockActivity {

	private static final String TAG = PmLoginActivity.class.getSimpleName();
	/**
	 * Used both as the XMPP host and as the domain added to a bare user name.
	 */
	private static final String SERVER = "messaging.example";
	private static final int PORT = 5222;

	private EditText user_et, pass_et;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_login);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		ab.setDisplayShowHomeEnabled(true);
		ab.setTitle(" pIpeMedia ");

		user_et = (EditText) findViewById(R.id.pm_user);
		pass_et = (EditText) findViewById(R.id.pm_pass);
		findViewById(R.id.pm_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = user_et.getText().toString().trim();
				if (!name.contains("@"))
					name = name + "@" + SERVER;
				// The password is passed untrimmed, while the name has its surrounding spaces
				// removed.
				new Login().execute(name, pass_et.getText().toString());
			}
		});
	}

	/** Stores each chat message that arrives in the messages provider and the recent chats. */
	private class Receiver implements PacketListener {
		private final String acc_id;

		Receiver(String acc_id) {
			this.acc_id = acc_id;
		}

		public void processPacket(Packet packet) {
			// The cast holds because the listener is registered with a filter that only passes
			// chat messages.
			Message message = (Message) packet;
			// Messages without a body are dropped, so only text is stored.
			if (message.getBody() == null)
				return;
			// "bob@host/phone" becomes "bob@host" as from, and "bob" as name.
			String from = message.getFrom().split("/")[0];
			String name = from.split("@")[0];
			long date = System.currentTimeMillis();
			ChatMessage chat_message = new ChatMessage(name, from, acc_id, message.getBody(), "CHAT", date, "PIPEMEDIA", "RECEIVE");
			getApplicationContext().getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());
			ChatsDataSource chat_source = new ChatsDataSource(getApplicationContext());
			chat_source.open();
			// Deleting before inserting keeps one recent-chat row per jid, holding the latest
			// message.
			chat_source.deleteRow(from);
			chat_source.createChat(name, from, acc_id, "", "SIP", date, message.getBody(), name);
			chat_source.close();
		}
	}

	private class Login extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String acc_name = params[0];
			String acc_id = acc_name.split("@")[0];
			XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration(SERVER, PORT));
			try {
				connection.connect();
				connection.login(acc_id, params[1]);
			} catch (XMPPException e) {
				Log.i(TAG, "pIpeMedia login failed: " + e);
				// On failure the connection is dropped, and the null return makes onPostExecute
				// show the toast.
				connection.disconnect();
				return null;
			}
			connection.sendPacket(new Presence(Presence.Type.available, "Using pIpeMedia", 3, Presence.Mode.available));
			// WebView_ForAllShare later fetches this connection with the SIP account name split at
			// "@", which matches this key.
			XMPPLogic.getInstance().addConnection(acc_id, connection);
			connection.addPacketListener(new Receiver(acc_id), new MessageTypeFilter(Message.Type.chat));

			for (RosterEntry entry : connection.getRoster().getEntries()) {
				String jid = entry.getUser();
				// Deleting by jid before inserting keeps one provider row per roster entry, even
				// when logging in again.
				getContentResolver().delete(Contact_Provider.CONTACTS_URI, "_jid=?", new String[] { jid });
				// An entry with no roster name is listed under its jid.
				Contact_Provider con = new Contact_Provider(entry.getName() == null ? jid : entry.getName(), jid, acc_name,
						"", "SIP", jid.split("@")[0], "");
				getContentResolver().insert(Contact_Provider.CONTACTS_URI, con.getContentValues());
			}
			connection.getRoster().addRosterListener(new RosterListener() {
				public void entriesAdded(Collection<String> addresses) {
				}

				public void entriesUpdated(Collection<String> addresses) {
				}

				public void entriesDeleted(Collection<String> addresses) {
				}

				// Only presence changes matter here: they notify observers of the contacts URI so
				// that contact lists reload.
				public void presenceChanged(Presence presence) {
					getApplicationContext().getContentResolver().notifyChange(Contact_Provider.CONTACTS_URI, null);
				}
			});

			AccountDataSource accounts = new AccountDataSource(PmLoginActivity.this);
			accounts.open();
			// Written only after a successful login; the password is stored with the account.
			accounts.createAccount(acc_name, params[1], "SIP", "Using pIpeMedia", "ONLINE", "");
			accounts.close();
			return acc_name;
		}

		@Override
		protected void onPostExecute(String acc_name) {
			if (acc_name == null) {
				Toast.makeText(PmLoginActivity.this, "Not connected server", Toast.LENGTH_SHORT).show();
				return;
			}
			AppPreferences app_preferences = new AppPreferences(PmLoginActivity.this);
			app_preferences.setSip_Added_State(true);
			app_preferences.setSip_LogState_State(true);
			app_preferences.setPmStatusState("ONLINE");
			// Tells contact lists to reload the roster copied in doInBackground.
			getContentResolver().notifyChange(Contact_Provider.CONTACTS_URI, null);
			finish();
		}
	}
}
