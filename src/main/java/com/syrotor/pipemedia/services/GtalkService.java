/*
 * Keeps a Google Talk XMPP session open for the user named in the start intent. Each start
 * connects and logs in on a new thread, using the X-OAUTH2 SASL mechanism with the access token as
 * the password. It then adds listeners and sends a presence built from saved preferences. Incoming
 * chat messages go into the message provider and the chat-list table, and a notification is posted
 * unless the chat screen already shows that sender. Roster contacts are copied into the contacts
 * provider. A scheduled task checks the token's lifetime every minute and refreshes it, and the
 * static connection is shared with the static status lookup.
 */
package com.syrotor.pipemedia.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.ChatActivity;
import com.syrotor.pipemedia.database.ChatsDataSource;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.xmpp.SALSGTalkOauthMechanism;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class GtalkService extends Service {

	private static final String TAG = GtalkService.class.getSimpleName();

	/**
	 * Host, port and service domain passed to ConnectionConfiguration in the start thread.
	 */
	private static final String server_host = "talk.google.com";
	private static final int SERVER_PORT = 5222;
	private static final String SERVICE_NAME = "gmail.com";
	/**
	 * Static so the static retrieveStatusMessage can reach it; null until the first start thread
	 * sets it, and replaced by each later start.
	 */
	private static XMPPConnection m_connection;
	private AppPreferences appPref;
	private ChatsDataSource chat_source;
	/**
	 * Written by onStartCommand from the "user_pass" extra and by refreshAccessToken; read by
	 * login and by each CheckToken run, which run on other threads.
	 */
	private String Access_Token;
	/**
	 * Read from preferences only in onCreate; a refresh writes its new refresh token to
	 * preferences but leaves this field as it was.
	 */
	private String ref_token;
	private String U_name = null;
	private ScheduledExecutorService scheduleTaskExecutor;
	private GtalkBinder mBinder = new GtalkBinder();

	/**
	 * Handed to binding clients so they can call the service's public methods directly.
	 */
	public class GtalkBinder extends Binder {
		public GtalkService getService() {
			return GtalkService.this;
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Dropping the binding closes the XMPP session, while the started service and its token
		// checks keep running until onDestroy.
		m_connection.disconnect();
		Log.i(TAG, "********gtalk unbind callllledd********");
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "**********GtalkService on Bind servicesss********");
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "********GtalkService Service created...");
		appPref = new AppPreferences(this);
		chat_source = new ChatsDataSource(this);
		chat_source.open();
		ref_token = appPref.getGoogleRefreshToken();
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "**********GtalkService onStartCommand......");

		// Without extras, or without an intent when the system restarts the service, U_name and
		// Access_Token keep their earlier values. On the first start U_name is still null.
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null) {
			Log.d("RosterService", "extras is empty");
		} else {
			U_name = extras.getString("user_name");
			Access_Token = extras.getString("user_pass");
			Log.d("RosterService", "extras not empty");
		}
		// check the token's remaining lifetime every minute
		if (scheduleTaskExecutor != null)
			scheduleTaskExecutor.shutdown();
		// The pool holds five threads, but each tick only launches an AsyncTask, so the pool
		// threads are busy only briefly.
		scheduleTaskExecutor = Executors
				.newScheduledThreadPool(5);
		// Each start command replaces the executor and schedule of the one before, and onDestroy
		// ends the last. The first check runs at once (initial delay 0), then once a minute, each
		// time starting a CheckToken task from a pool thread.
		scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				new CheckToken().execute();
			}
		}, 0, 1, TimeUnit.MINUTES);
		// Connect and login block on the network, and onStartCommand runs on the main thread,
		// where Android rejects network calls.
		Thread my_thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// configure host and port
				ConnectionConfiguration config = new ConnectionConfiguration(
						server_host, SERVER_PORT, SERVICE_NAME);
				config.setCompressionEnabled(true);
				config.setSASLAuthenticationEnabled(true);
				// the only presence is the one sent after the listeners are set, so no message
				// comes before they listen
				config.setSendPresence(false);
				// connection instance using config; it replaces the one an earlier start made
				if (m_connection != null)
					m_connection.disconnect();
				// This is a fresh connection, so setPacketFilters below never adds a second set of
				// listeners to the same connection.
				m_connection = new XMPPConnection(config);
				// register the new authentication handler...
				SASLAuthentication.registerSASLMechanism("X-OAUTH2",
						SALSGTalkOauthMechanism.class);
				// ...and declare the new SASL mechanism as supported.
				SASLAuthentication.supportSASLMechanism("X-OAUTH2", 0);

				// From API 14 the system CA store is used. Older releases use a BKS file named by
				// javax.net.ssl.trustStore or, failing that, java.home/etc/security/cacerts.bks.
				if (android.os.Build.VERSION.SDK_INT >= 14) {
					config.setTruststoreType("AndroidCAStore");
					config.setTruststorePassword(null);
					config.setTruststorePath(null);
				} else {
					config.setTruststoreType("BKS");
					String path = System.getProperty("javax.net.ssl.trustStore");
					if (path == null)
						path = System.getProperty("java.home")
								+ File.separator + "etc" + File.separator
								+ "security" + File.separator + "cacerts.bks";
					config.setTruststorePath(path);
				}
				// connect the connection
				// to
				// server
				try {
					// A failed connect is logged and ends this thread, as login needs a connection.
					m_connection.connect();
					Log.i(TAG,
							"********GtalkService Service created.. xmpp connection connected.");
				} catch (XMPPException e) {
					Log.i(TAG, "XMPP connect error=======" + e.toString());
					e.printStackTrace();
					return;
				}

				try {
					Log.i(TAG, "*****val unameeeeeee*** " + U_name);
					Log.i(TAG, "*****val u passss *** " + (Access_Token != null));
					// With no extras yet given, U_name is null here and login gets a null user
					// name.
					m_connection.login(U_name, Access_Token);
					// Listeners are added after login but before any presence is sent.
					setPacketFilters();

					String status_msg = appPref.getGtalkStatusMsg();
					String state = appPref.getGtalkStatusState();
					Log.i(TAG, "*****status_msg****************** " + status_msg);
					Log.i(TAG, "*****state**************** *** " + state);

					Presence presence;
					// ONLINE sends available with priority 3, and BUSY sends available in
					// do-not-disturb mode, both with the saved status text. INVISIBLE and OFFLINE
					// both send unavailable. Any other saved state sends plain available with no
					// status text.
					if (state.equals("ONLINE")) {
						presence = new Presence(
								Presence.Type.available, status_msg,
								3,
								Presence.Mode.available);
					} else if (state.equals("BUSY")) {
						presence = new Presence(
								Presence.Type.available, status_msg,
								3, Presence.Mode.dnd);
					} else if (state.equals("INVISIBLE")) {
						presence = new Presence(Presence.Type.unavailable);
					} else if (state.equals("OFFLINE")) {
						presence = new Presence(Presence.Type.unavailable);
					} else {
						presence = new Presence(Presence.Type.available);
					}
					// A connection lost since login makes sendPacket throw IllegalStateException;
					// it is ignored, and registration and roster sync below still run.
					try {
						m_connection.sendPacket(presence);
					} catch (IllegalStateException e) {
					}
					XMPPLogic.getInstance().addConnection(U_name, m_connection);
					// Copies roster contacts not yet stored into the contacts provider.
					setRosterNConnection();
				} catch (XMPPException e) {
					// A failed login leaves the connection open, with no presence sent; the next
					// start disconnects it.
					Log.i(TAG, "XMPP log-in error ======= " + e.toString());
					e.printStackTrace();

				}
			}
		});
		my_thread.start();
		return START_STICKY;
		// START_STICKY is used for services that are explicitly started and
		// stopped as needed
	}

	/**
	 * Refresh-token grant. On success the new access token goes into the field and preferences,
	 * and CheckToken's next check uses it. The field is set before refresh_token is read, so a reply
	 * without refresh_token updates the field but not the preferences.
	 */
	private void refreshAccessToken() {
		Log.i(TAG, "****res code*****" + (ref_token != null));
		HttpClient client = new DefaultHttpClient();
		HttpPost r = new HttpPost("https://accounts.google.com/o/oauth2/token");
		r.setHeader("Content-type", "application/x-www-form-urlencoded");
		String r_tkn = "refresh_token=" + ref_token;
		String c_secret = "&client_secret=YOUR_CLIENT_SECRET";
		String g_typ = "&grant_type=refresh_token";
		String cli_id = "&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com";
		// The four fields are joined with '&' into the url-encoded form body, and their values are
		// not encoded here.
		String parames = r_tkn + c_secret + g_typ + cli_id;
		try {
			r.setEntity(new StringEntity(parames));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			// A network failure is printed and leaves both the field and the preferences
			// unchanged.
			HttpResponse post = client.execute(r);
			HttpEntity httpEntity = post.getEntity();
			String results = EntityUtils.toString(httpEntity);
			try {
				JSONObject obj = new JSONObject(results);
				if (obj.has("access_token")) {
					Log.i(TAG, "*************yes stored***********");
					Access_Token = obj.getString("access_token");
					String refreshtoken = obj.getString("refresh_token");
					appPref.setAuthToken(Access_Token);
					appPref.setGoogleRefreshToken(refreshtoken);
				} else {
					Log.i(TAG, "*************not***********");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("STACK", "Response received");
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Does nothing when there is no connection. It adds a roster listener that tells contacts
	 * observers to requery on any presence change, a listener for chat messages, and a listener
	 * for presence packets.
	 */
	public void setPacketFilters() {
		Log.i(TAG, "**********setPacketFilters......");
		if (m_connection != null) {
			Roster roster = m_connection.getRoster();
			roster.addRosterListener(new RosterListener() {
				public void entriesAdded(Collection<String> addresses) {
					Log.i(TAG, "****addRosterListener*** addRosterListener");
				}

				public void entriesDeleted(Collection<String> addresses) {
					Log.i(TAG, "****addRosterListener*** entriesDeleted");
				}

				public void entriesUpdated(Collection<String> addresses) {
					Log.i(TAG, "****addRosterListener*** entriesUpdated");
				}

				@Override
				public void presenceChanged(Presence presence) {
					Log.i(TAG, "****addRosterListener*** presenceChanged");
					// Only observers are notified; nothing is written to the contacts data here.
					GtalkService.this.getApplicationContext()
							.getContentResolver()
							.notifyChange(Contact_Provider.CONTACTS_URI, null);
				}
			});
			// Only chat-type messages reach the listener below, so normal and group-chat messages
			// are ignored.
			PacketFilter messageFilter = new MessageTypeFilter(Message.Type.chat);
			m_connection.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					Message message = (Message) packet;
					// Chat packets without a body, such as chat-state notices, are skipped.
					if (message.getBody() != null) {
						String from = message.getFrom();
						String chatMessage = message.getBody();
						String to = message.getTo();
						long date = System.currentTimeMillis();
						Log.i(TAG, "Chat Message Body ==  " + chatMessage);
						Log.i(TAG,
								"Chat Message Full From == " + message.getFrom());
						Log.i(TAG, "Chat Message To == " + message.getTo());
						// Capture the user's image

						Roster roster = m_connection.getRoster();
						if (from.contains("/")) {
							from = from.split("/")[0];
						}
						RosterEntry entry = roster.getEntry(from);
						// The JID's local part, e.g. "alice", is used as the display name in the
						// notification and in stored rows.
						String User_name = from.split("@")[0];
						String pic_file_name;
						// The sender's vCard is fetched for every message, and when it has an
						// avatar Store writes a new image file each time.
						Bitmap buddy_img = buddyImage(entry, m_connection);
						if (buddy_img != null) {
							pic_file_name = Store(buddy_img);
						} else {
							pic_file_name = "";
						}
						Log.i(TAG, "/*****CheckForRunningActivity called****");
						boolean isRun = CheckForRunningActivity(getApplicationContext());

						// The saved chat contact is compared with the bare sender JID, so it has
						// to be stored in the same bare form.
						String con = appPref.getChatContact();
						Log.i(TAG, "/*****Chat con****" + con);

						if (to.contains("/")) {
							to = to.split("/")[0];
						}
						Log.i(TAG, "con=====" + to);
						boolean equ = con.equals(from);
						Log.i(TAG, "equ=====" + equ);
						Log.i(TAG, "isRun=====" + isRun);

						// A notification is posted unless ChatActivity is running and the saved
						// contact is this sender. For example, when chatting with bob, a message
						// from alice still notifies.
						if ((isRun == false) || (equ == false)) {
							Log.i(TAG, "Create Notifications");
							CreteNotifications(User_name, message.getBody(),
									from, to);
						}
						// The message is stored as type CHAT on network GOOGLE with direction
						// RECEIVE, timestamped with the local receive time rather than any server
						// time.
						ChatMessage chat_message = new ChatMessage(User_name,
								from, to, chatMessage, "CHAT", date, "GOOGLE",
								"RECEIVE");
						GtalkService.this
								.getApplicationContext()
								.getContentResolver()
								.insert(ChatMessage.MESSAGE_URI,
										chat_message.getContentValues());
						// The chat list keeps one row per sender. An existing row is deleted and
						// created again, so it carries the latest message, time and picture.
						boolean isAv = chat_source.CheckItem(from);
						Log.i(TAG, " tooooooooo ======= " + User_name);
						Log.i(TAG, " full to ======= " + from);
						Log.i(TAG, " Acc_id ======= " + to);
						Log.i(TAG, " pic_file_name ======= " + pic_file_name);
						Log.i(TAG, " User_name ======= " + User_name);
						if (isAv == false) {
							chat_source.createChat(User_name, from, to,
									pic_file_name, "GOOGLE", date, chatMessage,
									User_name);
						} else {
							chat_source.deleteRow(from);
							chat_source.createChat(User_name, from, to,
									pic_file_name, "GOOGLE", date, chatMessage,
									User_name);
						}
					}
				}
			}, messageFilter);
			// A subscribed presence means a contact accepted a request, so the roster sync runs
			// again on the listener's thread to add that contact.
			m_connection.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					Presence presence = (Presence) packet;
					Log.i("From ", "" + presence.getFrom());
					Log.i("Type  = ", "" + presence.getType());
					if (presence.getType() == Presence.Type.subscribed) {
						setRosterNConnection();
					}
				}

			}, new PacketTypeFilter(Presence.class));
		}
	}

	/**
	 * Only entries with subscription type to or both are synced, since only those send this
	 * account their presence.
	 */
	public void setRosterNConnection() {
		Log.i(TAG, " *******setRosterNConnection*********");
		Collection<RosterEntry> entries = m_connection.getRoster()
				.getEntries();

		for (RosterEntry entry : entries) { // Items
			if (entry.getType() == RosterPacket.ItemType.to
					|| entry.getType() == RosterPacket.ItemType.both) {
				String[] projection = { "_jid" };
				String jid = entry.getUser();
				// The lookup is by exact JID.
				Cursor countCursor = getContentResolver().query(
						Contact_Provider.CONTACTS_URI,
						projection,
						"_jid = ?",
						new String[] { jid }, null);
				Log.i(TAG, "Have contacts" + countCursor.getCount());
				// A contact already stored is not updated; observers are only told to requery,
				// once for each such entry.
				if (countCursor.getCount() > 0) {
					this.getApplicationContext()
							.getContentResolver()
							.notifyChange(Contact_Provider.CONTACTS_URI, null);
					Log.i(TAG, "Have contacts" + countCursor.getCount());
					countCursor.close();
				} else {
					Log.i(TAG, "don't Have contacts");
					countCursor.close();
					// The status comes from the current roster presence, so contacts synced before
					// their presence arrives are stored with an empty status.
					String status = retrieveStatusMessage(entry.getUser());
					String[] jidParts = jid.split("@");
					Bitmap buddy_img = buddyImage(entry, m_connection);
					String file_name;
					if (buddy_img != null) {
						file_name = Store(buddy_img);
					} else {
						file_name = "";
					}
					Log.i(TAG, "/******buddy image*******" + file_name);
					// Either branch builds the contact from entry.getUser() and the JID's local
					// part, so the roster display name does not change what is stored.
					if (entry.getName() == null) {
						Contact_Provider con = new Contact_Provider(
								entry.getUser(), entry.getUser(), U_name,
								file_name, "GOOGLE", jidParts[0], status);
						this.getApplicationContext()
								.getContentResolver()
								.insert(Contact_Provider.CONTACTS_URI,
										con.getContentValues());
					} else {
						Contact_Provider con = new Contact_Provider(
								entry.getUser(), entry.getUser(), U_name,
								file_name, "GOOGLE", jidParts[0], status);
						this.getApplicationContext()
								.getContentResolver()
								.insert(Contact_Provider.CONTACTS_URI,
										con.getContentValues());

					}
				}
			}
		}
	}

	/**
	 * Never returns null. A null connection or roster throws NullPointerException, caught here,
	 * and a presence without status text gives the same empty string.
	 */
	public static String retrieveStatusMessage(String userID) {
		String userStatus;
		try {
			userStatus = m_connection.getRoster().getPresence(userID)
					.getStatus();
		} catch (NullPointerException e) {
			// Log the error and return an empty string.
			Log.e("Invalid connection or user in retrieveStatus() - NPE", ""
					+ e);
			userStatus = "";
		}
		if (userStatus == null) {
			userStatus = "";
		}
		return userStatus;
	}

	/**
	 * Writes the avatar as JPEG (quality 90) to "cha" on external storage, named Image-n.jpg with
	 * n from 0 to 9999; a name that another avatar holds is drawn again from a wider range, so none
	 * is replaced. The path is returned even if writing failed.
	 */
	private String Store(Bitmap buddy_img) {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/cha");
		// The mkdirs result is not checked; the directory may already exist.
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);
		while (file.exists())
			file = new File(myDir, "Image-" + generator.nextInt(Integer.MAX_VALUE) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// When writing fails, the exception is printed and the path is still returned.
			buddy_img.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.toString();
	}

	/**
	 * Returns the decoded avatar from the entry's vCard, or null when there is none.
	 */
	private Bitmap buddyImage(RosterEntry entry, XMPPConnection connection) {
		Bitmap img = null;

		// The vCard IQ provider is registered again on each call so the vCard reply can be parsed.
		ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp",
				new VCardProvider());
		VCard card = new VCard();
		Log.i(TAG, "card " + card);
		try {
			// After a failed load the card has no avatar, and the method returns null.
			card.load(connection, entry.getUser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] imgs = card.getAvatar();
		if (imgs != null) {
			int len = imgs.length;
			// decodeByteArray returns null for bytes it cannot decode, so callers still need their
			// null check.
			img = BitmapFactory.decodeByteArray(imgs, 0, len);
		}
		return img;
	}

	/**
	 * from is the sender's local part, fullFrom its bare JID, and acc_id the bare recipient JID.
	 * These become the ChatActivity extras.
	 */
	private void CreteNotifications(String from, String msg, String fullFrom,
			String acc_id) {
		Log.i(TAG, "CreteNotifications");
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(ns);
		int icon = R.drawable.icon_alert;
		CharSequence tickerText = msg;
		long when = System.currentTimeMillis();
		Intent notificationIntent = new Intent(this.getApplicationContext(),
				ChatActivity.class);
		notificationIntent.putExtra("USER_ID", fullFrom);
		notificationIntent.putExtra("CON_NAME", from);
		notificationIntent.putExtra("U_NAME", from);
		notificationIntent.putExtra("ACC_ID", acc_id);
		// A request code taken from the clock makes each PendingIntent distinct, so an older
		// pending intent's extras are not reused with flag 0.
		int requestId = (int) System.currentTimeMillis();
		PendingIntent contentIntent = PendingIntent.getActivity(
				this.getApplicationContext(), requestId, notificationIntent, 0);
		Notification notification = new Notification(icon, tickerText, when);
		notification.setLatestEventInfo(this.getApplicationContext(), from,
				msg, contentIntent);
		// The assignment replaces any other flags, so the notification clears itself when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The notification id is always 1, so each new message replaces the previous notification
		// and only the latest sender shows.
		mNotificationManager.notify(1, notification);
	}

	/**
	 * Asks the tokeninfo endpoint about the current access token. Only a reply with user_id is
	 * acted on. expires_in is in seconds, so a value of 540 is under 600 and calls refreshAccessToken().
	 */
	private class CheckToken extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient client = new DefaultHttpClient();

			// The token is read when the task runs, so a token refreshed by an earlier run is the
			// one checked.
			HttpGet request = new HttpGet(
					"https://www.googleapis.com/oauth2/v1/tokeninfo?access_token="
							+ Access_Token);
			try {
				HttpResponse response = client.execute(request);
				String _results = EntityUtils.toString(response.getEntity());
				Log.i(TAG, "t****token info****" + _results);
				try {
					JSONObject obj = new JSONObject(_results);
					if (obj.has("user_id")) {

						String expires_in = obj.getString("expires_in");
						Log.i(TAG, "****expire in********=" + expires_in);
						int val = Integer.valueOf(expires_in);
						// refresh the token when less than ten minutes remain
						if (val < 600) {
							Log.i(TAG, "token expires in ==== " + val);
							// The refresh runs right here on the task's background thread, before
							// this run ends.
							refreshAccessToken();
						} else {
							Log.i(TAG, "token expires in ==== " + val);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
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
	 * Collects the top activity of every running task and reports whether ChatActivity is among
	 * them. It can be true even when that task is in the background.
	 */
	public boolean CheckForRunningActivity(Context ctx) {
		Log.i(TAG, " ************* activity running checks ***************");
		String Act = null;
		boolean isRun = false;
		ArrayList<String> runningactivities = new ArrayList<String>();
		ActivityManager activitymanager = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activitymanager
				.getRunningTasks(Integer.MAX_VALUE);

		for (int i = 0; i < tasks.size(); i++) {
			Log.i(TAG, "Act name === "
					+ tasks.get(i).topActivity.toString());
			runningactivities.add(tasks.get(i).topActivity.toString());

		}

		// ComponentName.toString() uses the form "ComponentInfo{package/class}", which this string
		// matches for ChatActivity.
		Act = "ComponentInfo{com.syrotor.pipemedia/com.syrotor.pipemedia.activity.ChatActivity}";
		if (runningactivities.contains(Act) == true) {
			Log.i(TAG, " ************Activity in foreground********");
			isRun = true;
		}
		return isRun;
	}

	/**
	 * The scheduler stops first so no token check starts during teardown. The connection closes
	 * before chat_source, because the message listener writes to chat_source.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "**********GtalkService Service destroyed......");
		if (scheduleTaskExecutor != null)
			scheduleTaskExecutor.shutdown();
		m_connection.disconnect();
		chat_source.close();
	}
};
