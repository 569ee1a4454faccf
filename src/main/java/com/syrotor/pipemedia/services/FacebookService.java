/*
 * A bound, sticky Android service that connects to Facebook chat over XMPP with Smack and a custom
 * SASL mechanism, logs in with a stored access token, and copies the roster and incoming chat
 * messages into content providers and a chat database. onCreate opens the chat data source and
 * starts a thread that connects and calls logIn. logIn installs the listeners through
 * setPacketFilters before sending the first presence, registers the connection with XMPPLogic,
 * then starts another thread for setRosterNConnection. Each incoming chat message is resolved
 * against the roster, gets its avatar through buddyImage and Store, raises a notification through
 * CreteNotifications unless that contact's chat screen is showing, and is then saved. All of these
 * share the static connection, which onDestroy disconnects.
 */
package com.syrotor.pipemedia.services;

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
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.ChatActivity;
import com.syrotor.pipemedia.database.ChatsDataSource;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.xmpp.SASLXFacebook;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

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

public class FacebookService extends Service {

	private static final String TAG = FacebookService.class.getSimpleName();
	/**
	 * Static and shared by the connect thread, the listener callbacks, the roster thread and
	 * onDestroy; it stays null until the connect thread assigns it.
	 */
	private static XMPPConnection m_connection;
	private final String SERVER = "chat.facebook.com";
	private final int PORT = 5222;
	private final String FACEBOOK_MECHANISM = "X-FACEBOOK-PLATFORM";
	private AppPreferences appPref;
	/**
	 * Passed to login as the user name, with the access token as the password.
	 */
	private String app_id = "YOUR_FACEBOOK_APP_ID";
	private String access_token;
	private ChatsDataSource chat_source;
	/**
	 * Read from preferences inside logIn and stored with every contact row that
	 * setRosterNConnection inserts; it is null until logIn reaches that step.
	 */
	private String Acc_Id;

	String[] main_items = { "Get Friends", "Get Online Friends" };
	/**
	 * Returned from onBind so a client in the same process can call getService and reach this
	 * instance directly.
	 */
	private FbBinder mBinder = new FbBinder();

	public class FbBinder extends Binder {
		public FacebookService getService() {
			return FacebookService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "**********FbService on Bind servicesss********");
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "********GtalkService Service created...");

		appPref = new AppPreferences(this);
		chat_source = new ChatsDataSource(this);
		// The message listener writes through chat_source, so it must be open before any packet
		// arrives; onDestroy closes it.
		chat_source.open();

		// Read only once here, so a token saved later is not used until the service is created
		// again.
		access_token = appPref.getFbAccessToken();

		// Connecting and logging in block on the network, so they run off the main thread.
		Thread my_thread = new Thread(new Runnable() {

			public void run() {
				/* Create the configuration for this new connection */
				ConnectionConfiguration connFig = new ConnectionConfiguration(
						SERVER, PORT);
				connFig.setSASLAuthenticationEnabled(true);
				// the only presence is the one sent after the listeners are set, so no message
				// comes before they listen
				connFig.setSendPresence(false);

				/* Create a connection with the above configuration */
				m_connection = new XMPPConnection(connFig);

				// Registration is global to SASLAuthentication; index 0 puts this mechanism first
				// in the preference order.
				SASLAuthentication.registerSASLMechanism(FACEBOOK_MECHANISM,
						SASLXFacebook.class);
				SASLAuthentication.supportSASLMechanism(FACEBOOK_MECHANISM, 0);
				try {

					// If connect throws, the connection is dropped and the thread ends, so no
					// login, listeners or presence follow.
					m_connection.connect();

				} catch (XMPPException e) {
					e.printStackTrace();
					m_connection.disconnect();
					// login needs a connection
					return;
				}

				logIn(app_id, access_token);

			}
		});
		my_thread.start();
	}

	/**
	 * Returns false only when login throws; every later step runs only after a successful login.
	 */
	public boolean logIn(String apiKey, String accessToken) {
		try {
			/* Log into the server */

			m_connection.login(apiKey, accessToken);
			setPacketFilters();

			Presence presence = null;

			// Any stored state other than exactly "ONLINE" sends an unavailable presence, so the
			// account can be connected yet shown offline.
			if (appPref.getFbStatusState().equals("ONLINE"))
				presence = new Presence(Presence.Type.available);
			else
				presence = new Presence(Presence.Type.unavailable);

			// An IllegalStateException from sending presence is swallowed, and logIn still goes on
			// and returns true.
			try {
				m_connection.sendPacket(presence);
			} catch (IllegalStateException e) {
			}

			Acc_Id = appPref.getFbuserName();

			// Registers the connection under the Facebook user name so other code can look it up
			// by account.
			XMPPLogic.getInstance().addConnection(Acc_Id, m_connection);
			Log.i(TAG, "******* after xmpplogic********** with id" + Acc_Id);

			// Tells observers of the contacts URI to query again now that the account is online.
			getApplicationContext().getContentResolver().notifyChange(
					Contact_Provider.CONTACTS_URI, null);
			// The roster sync loads a vCard for each new contact, so it runs on its own thread and
			// logIn returns without waiting.
			Thread t = new Thread() {
				public void run() {
					Log.i(TAG, "******* Thread running  **********");
					setRosterNConnection();
				}
			};
			t.start();

		} catch (XMPPException e) {
			e.printStackTrace();

			return false;
		}
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "**********GtalkService onStartCommand......");

		// START_STICKY makes the system recreate the service after killing it, which calls
		// onCreate and reconnects.
		return START_STICKY;
	}

	public void setPacketFilters() {

		Log.i(TAG, "**********setPacketFilters......");

		// With no connection nothing is registered, so no roster, presence or message events are
		// handled.
		if (m_connection != null) {
			Roster roster = m_connection.getRoster();
			roster.addRosterListener(new RosterListener() {

				public void entriesDeleted(Collection<String> addresses) {
					Log.i(TAG, "****addRosterListener*** entriesDeleted");
				}

				public void entriesUpdated(Collection<String> addresses) {
					Log.i(TAG, "****addRosterListener*** entriesUpdated");

					// Reruns the whole roster sync; contacts already stored are skipped, so only
					// new JIDs are inserted.
					setRosterNConnection();

				}

				public void presenceChanged(Presence presence) {
					Log.i(TAG, "****addRosterListener*** presenceChanged");
				}

				public void entriesAdded(Collection<String> addresses) {
					Log.i(TAG, "****addRosterListener*** addRosterListener");
				}
			});

			// for Presence update for online/offline 
			PacketFilter presenceFilter = new PacketTypeFilter(Presence.class);
			// Every presence packet, from any contact, triggers a refresh of the contacts URI.
			m_connection.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					Log.i(TAG, "*********content observer**********");
					getApplicationContext().getContentResolver()
							.notifyChange(Contact_Provider.CONTACTS_URI, null);
				}
			}, presenceFilter);

			// for incoming messages 
			PacketFilter messageFilter = new MessageTypeFilter(
					Message.Type.chat);

			m_connection.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					final Message message = (Message) packet;
					// Messages without a body are ignored.
					if (message.getBody() != null) {

						String from = message.getFrom();
						String body = message.getBody();
						String to = message.getTo();
						long date = System.currentTimeMillis();

						Log.i(TAG, "Chat Message Body ==  " + body);
						Log.i(TAG,
								"Chat Message Full From == " + message.getFrom());
						Log.i(TAG, "Chat Message To == " + message.getTo());

						Roster roster = m_connection.getRoster();

						if (from.contains("/"))
							from = from.split("/")[0];
						RosterEntry entry = roster.getEntry(from);

						// A sender not in the roster is shown by bare JID and gets no avatar.
						String User_name = entry != null ? entry.getName() : from;
						Log.i(TAG, "UseraNAme == " + User_name);

						Bitmap buddy_img = null;
						if (entry != null)
							buddy_img = buddyImage(entry, m_connection);

						// An empty string is stored when there is no avatar.
						String pic_file_name = "";

						if (buddy_img != null)
							pic_file_name = Store(buddy_img);

						boolean isRun = CheckForRunningActivity(getApplicationContext());

						String con = appPref.getChatContact();
						Log.i(TAG, "/*****Chat con****" + con);

						if (to.contains("/")) {
							Log.i(TAG, "******Split stringsequ=====");
							to = to.split("/")[0];
						}
						Log.i(TAG, "con=====" + to);
						boolean equ = con.equals(from);
						Log.i(TAG, "equ=====" + equ);
						Log.i(TAG, "isRun=====" + isRun);
						// The notification is skipped only when ChatActivity is a task's top
						// activity and the saved chat contact equals this bare sender; otherwise
						// one is posted.
						if (isRun && equ) {

						} else {
							Log.i(TAG, "Create Notifications");
							// The full sender JID, resource included, goes to the notification's
							// intent as USER_ID.
							CreteNotifications(User_name, message.getBody(),
									message.getFrom(), to);

						}

						ChatMessage chat_message = new ChatMessage(User_name,
								from, to, body, "CHAT", date, "GOOGLE",
								"RECEIVE");
						getApplicationContext().getContentResolver().insert(
								ChatMessage.MESSAGE_URI,
								chat_message.getContentValues());

						boolean isAv = chat_source.CheckItem(from);

						if (to.contains("@"))
							to = to.split("@")[0];
						if (to.contains("-"))
							to = to.substring(1);

						Log.i(TAG, " tooooooooo ======= " + User_name);
						Log.i(TAG, " full to ======= " + from);
						Log.i(TAG, " Acc_id from======= " + to);
						Log.i(TAG, " pic_file_name ======= " + pic_file_name);
						Log.i(TAG, " User_name ======= " + User_name);

						// When CheckItem reports the sender, deleteRow removes that row before
						// createChat writes the latest body and date, so the row is replaced
						// rather than added again.
						if (!isAv) {
							chat_source.createChat(User_name, from, to,
									pic_file_name, "GOOGLE", date, body,
									User_name);
						} else {
							chat_source.deleteRow(from);
							chat_source.createChat(User_name, from, to,
									pic_file_name, "GOOGLE", date, body,
									User_name);
						}

					}
				}
			}, messageFilter);

		}

	}

	// to get the friend list 
	public void setRosterNConnection() {

		Log.i(TAG, " *******setRosterNConnection*********");

		// Called after login and from entriesUpdated, possibly on different threads at once.
		Roster roster = m_connection.getRoster();

		for (RosterEntry entry : roster.getEntries()) {
			// Only entries whose subscription is "to" or "both" are stored; all other types are
			// skipped.
			if (entry.getType() != RosterPacket.ItemType.to && entry.getType()
					!= RosterPacket.ItemType.both)
				continue;

			String jid = entry.getUser();

			String[] jidParts = jid.split("@");
			String[] columns = { "_jid" };
			// Looks for a stored contact with this JID so that roster entries are not inserted
			// twice.
			Cursor countCursor = getContentResolver().query(
					Contact_Provider.CONTACTS_URI, columns, "_jid = ?",
					new String[] { jid }, null);

			Log.i(TAG, "Have contacts" + countCursor.getCount());

			if (countCursor.getCount() > 0) {
				getApplicationContext().getContentResolver().notifyChange(
						Contact_Provider.CONTACTS_URI, null);
				Log.i(TAG, "Have contacts" + countCursor.getCount());
				countCursor.close();
				continue;
			}

			else {
				Log.i(TAG, "don't Have contacts");
				countCursor.close();

				String file_name = "";

				// An avatar is loaded and saved only for contacts that are not yet stored.
				Bitmap buddy_img = buddyImage(entry, m_connection);

				if (buddy_img != null)
					file_name = Store(buddy_img);

				// jidParts[0] is the local part of the JID, the text before "@".
				Contact_Provider con = new Contact_Provider(entry.getName(),
						entry.getUser(), Acc_Id, file_name, "FACEBOOK", jidParts[0],
						"");
				getApplicationContext().getContentResolver().insert(
						Contact_Provider.CONTACTS_URI, con.getContentValues());
			}
		}
	}

	// to store the chat buddy image in a local directory 
	private String Store(Bitmap buddy_img) {

		// Writes the bitmap as JPEG at quality 90 into "cha" under external storage and returns
		// the path; an exception during writing is printed and the path is still returned.
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/cha");
		myDir.mkdirs();
		// The file name is "Image-" plus a random number from 0 to 9999. A name that an earlier
		// image holds is drawn again from a wider range, so no image replaces another.
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);
		while (file.exists())
			file = new File(myDir, "Image-" + generator.nextInt(Integer.MAX_VALUE) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			buddy_img.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return file.toString();
	}

	// to get the buddy image from the vCard avatar 
	private Bitmap buddyImage(RosterEntry entry, XMPPConnection connection) {

		Bitmap img = null;
		// Adds the vCard provider on each call so vCard replies parse into VCard; if load throws,
		// the card stays empty, getAvatar gives null and the method returns null.
		ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp",
				new VCardProvider());
		VCard card = new VCard();
		Log.i(TAG, "card " + card);
		try {
			card.load(connection, entry.getUser());
		} catch (Exception e) {
			e.printStackTrace();
		}

		byte[] imgs = card.getAvatar();
		if (imgs != null) {
			int len = imgs.length;
			// decodeByteArray gives null when the bytes are not a decodable image.
			img = BitmapFactory.decodeByteArray(imgs, 0, len);

		}
		return img;
	}

	// to create notifications 
	private void CreteNotifications(String from, String msg, String fullFrom,
			String acc_id) {

		if (acc_id.contains("@"))
			acc_id = acc_id.split("@")[0];
		if (acc_id.contains("-"))
			acc_id = acc_id.substring(1);

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(ns);

		int icon = R.drawable.icon_alert; // icon from resources

		long when = System.currentTimeMillis(); // notification time
		Context context = getApplicationContext(); // application Context

		Intent notificationIntent = new Intent(context, ChatActivity.class);

		notificationIntent.putExtra("USER_ID", fullFrom);
		notificationIntent.putExtra("CON_NAME", from);
		notificationIntent.putExtra("U_NAME", from);
		notificationIntent.putExtra("ACC_ID", acc_id);

		// The current time cut to an int gives each PendingIntent its own request code, so its
		// extras are not replaced by another notification's.
		int requestId = (int) System.currentTimeMillis();

		PendingIntent contentIntent = PendingIntent.getActivity(context,
				requestId, notificationIntent, 0);

		Notification notification = new Notification(icon, msg, when);

		notification.setLatestEventInfo(context, from, msg, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// The fixed id 1 means each new message replaces the one notification before it.
		mNotificationManager.notify(1, notification);
	}

	// to check activity is running or not 
	public boolean CheckForRunningActivity(Context ctx) {

		Log.i(TAG, " ************* activity running checks ***************");
		ArrayList<String> runningactivities = new ArrayList<String>();
		boolean isRun = false;

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Each running task's top activity is turned into its string form for comparison.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager
				.getRunningTasks(Integer.MAX_VALUE);

		for (int i = 0; i < tasks.size(); i++) {
			Log.i(TAG,
					"Act name === "
							+ tasks.get(i).topActivity
									.toString());
			runningactivities.add(tasks.get(i).topActivity
					.toString());
		}

		// The string form that ComponentName gives for ChatActivity, matched against each top
		// activity.
		String Act = "ComponentInfo{com.syrotor.pipemedia/com.syrotor.pipemedia.activity.ChatActivity}";
		if (runningactivities.contains(Act)) {
			Log.i(TAG, " ************Activity in foreground********");
			isRun = true;
		}

		return isRun;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "**********GtalkService Service destroyed......");
		// Closing the connection here stops its listeners, then the data source they write to is
		// closed.
		m_connection.disconnect();
		chat_source.close();

	}

}
