/*
 * Runs the Gtalk and Facebook chat accounts under Robolectric. An account is added from the home
 * screen's accounts tab, and its login screen finishes against HTTP replies queued in WebStandIn.
 * The service it starts then logs in to XmppStandIn and writes the roster into the contacts
 * provider. A second XMPP client chats with the app in both directions, changes presence and sees
 * the logout. setUp starts both servers and the home screen before each test and tearDown stops
 * them, and work done on background threads is awaited with waitFor.
 */
package com.syrotor.pipemedia.fragments;

import static com.syrotor.pipemedia.ShareFixture.client;
import static com.syrotor.pipemedia.TestScreens.waitFor;
import static com.syrotor.pipemedia.fragments.ChatScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.ChatActivity;
import com.syrotor.pipemedia.activity.FbLoginActivity;
import com.syrotor.pipemedia.activity.GoogleAuthActivity;
import com.syrotor.pipemedia.database.ChatsDataSource;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.services.FacebookService;
import com.syrotor.pipemedia.services.GtalkService;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.VCard;
import com.syrotor.pipemedia.news.NewsMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standins.WebStandIn;
import standins.XmppStandIn;

/**
 * Google Talk and Facebook chat accounts: added from the accounts tab, logged in by their services against
 * the XMPP stand-in, the roster in the contacts provider, a chat both ways with a stand-in client.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServicesTest {

	/**
	 * Serves the HTTP replies queued with put and records what the app posts. A new one is started
	 * for each test.
	 */
	private WebStandIn web;
	/**
	 * XMPP server whose users and rosters each test adds before logging in.
	 */
	private XmppStandIn xmpp;
	/**
	 * Kept so that tests can pause and resume the home screen.
	 */
	private ActivityController<AccountsActivity> homeScreen;
	private AccountsActivity home;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		xmpp = XmppStandIn.start();
		// setup() runs create, start and resume, so the accounts list is on screen when a test
		// begins.
		homeScreen = Robolectric.buildActivity(AccountsActivity.class).setup();
		home = homeScreen.get();
	}

	@After
	public void tearDown() {
		xmpp.stop();
		web.stop();
	}

	/**
	 * Turns a JSON reply body into UTF-8 bytes for WebStandIn.put.
	 */
	private static byte[] json(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** Taps the account kind on the accounts tab and returns the login screen it opens. */
	private Intent add(String kind) {
		// The accounts list holds one row per account kind. Robolectric records the login screen
		// that the tap starts instead of launching it, and that intent is returned.
		tap((ListView) home.findViewById(android.R.id.list), kind);
		return shadowOf(home).getNextStartedActivity();
	}

	/** Back on the accounts tab from a login screen, which lists the account at once. */
	private void backShows(String account) {
		// Pause then resume plays the return from the login screen. The row is looked up right
		// after with no wait, so the tab must refresh on resume.
		homeScreen.pause().resume();
		assertTrue(row((ListView) home.findViewById(android.R.id.list), account) >= 0);
	}

	/**
	 * The contact's message reaches the provider, the recent chats and the notifications, both under name; the
	 * reply reaches the contact. Returns the picture file that the recent chat got with the message.
	 */
	private String chatsBothWays(XMPPConnection contact, String me, String contactJid, String name) throws Exception {
		// The collector is created before the message is sent, so the app's reply can't arrive
		// unseen.
		PacketCollector inbox = contact.createPacketCollector(new PacketTypeFilter(Message.class));
		Message hello = new Message(me, Message.Type.chat);
		hello.setBody("hello there");
		contact.sendPacket(hello);
		ChatsDataSource chats = new ChatsDataSource(home);
		chats.open();
		// The incoming message is handled on a background thread, so this polls until the recent
		// chats table has the contact.
		waitFor(() -> chats.CheckItem(contactJid));
		// The chat just created is the only recent chat in these tests, hence get(0).
		String picture = chats.getAllChats().get(0).getCon_img();
		chats.close();
		// Exactly one RECEIVE row for the contact shows that the message was stored once.
		assertEquals(1, count(ChatMessage.MESSAGE_URI, "_fullfrom=? AND _going='RECEIVE'", contactJid));
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		// The single notification is titled with the contact's display name, not the jid.
		assertEquals(name, shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
		// Tab 2 is the recent chats list, and the row is found by display name.
		assertTrue(row(list(home, 2), name) >= 0);

		final ListView contacts = list(home, 1);
		// Tab 1 is the contacts list. Waiting for its ONLINE (1) header makes sure the contact's
		// presence has arrived before the tap.
		waitFor(() -> row(contacts, "ONLINE (1)") >= 0);
		// The Facebook contact's row shows the roster name Fb Pal, while the Gtalk contact is
		// tapped by its jid.
		tap(contacts, contactJid.equals("-1002@chat.facebook.com") ? "Fb Pal" : contactJid);
		// The tap records a ChatActivity intent, and the chat screen is built and set up from it.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		((EditText) chat.findViewById(R.id.embedded_text_editor)).setText("hi back");
		chat.findViewById(R.id.send_button).performClick();
		// Waits up to 10 seconds for the contact's collector to receive the typed reply.
		assertEquals("hi back", ((Message) inbox.nextResult(10000)).getBody());
		assertEquals(1, count(ChatMessage.MESSAGE_URI, "_fullfrom=? AND _going='SEND'", contactJid));
		// The chat screen's news menu item must start NewsMainActivity.
		shadowOf(chat).clickMenuItem(ChatFragment.NEWS_MENU);
		assertEquals(NewsMainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		return picture;
	}

	@Test
	public void googleAccountSignsInLogsInRefreshesItsTokenChatsSetsPresenceAndLogsOut() throws Exception {
		// These are three replies for the OAuth flow: the code exchange, the user info that names
		// the account, and the token info. Later the test waits for a refresh_token grant posted
		// to the same token path.
		web.put("accounts.google.com", "/o/oauth2/token", "application/json",
				json("{\"access_token\":\"g-token\",\"refresh_token\":\"g-refresh\"}"));
		web.put("www.googleapis.com", "/oauth2/v1/userinfo?access_token=g-token", "application/json",
				json("{\"email\":\"ann@gmail.com\"}"));
		web.put("www.googleapis.com", "/oauth2/v1/tokeninfo?access_token=g-token", "application/json",
				json("{\"user_id\":\"1\",\"expires_in\":\"120\"}"));
		// Each user's password is its access token, and each user is on the other's roster, so
		// presence flows both ways.
		xmpp.addUser("ann@gmail.com", "g-token");
		xmpp.addUser("bob@gmail.com", "b-token");
		xmpp.addRosterItem("ann@gmail.com", "bob@gmail.com", "Bob");
		xmpp.addRosterItem("bob@gmail.com", "ann@gmail.com", "Ann");

		final GoogleAuthActivity auth = Robolectric.buildActivity(GoogleAuthActivity.class, add("Gtalk")).setup().get();
		WebView page = (WebView) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
		// Feeds the page a redirect to localhost that carries a code. The client must take over
		// that load, which shouldOverrideUrlLoading returning true confirms.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost/?code=c0de"));
		// The login screen finishes from background work, so the test polls for it.
		waitFor(() -> auth.isFinishing());
		backShows("ann@gmail.com");
		// The intent that the auth screen recorded starts GtalkService with start id 1.
		ServiceController<GtalkService> service = Robolectric.buildService(GtalkService.class,
				shadowOf(auth).getNextStartedService()).create().startCommand(0, 1);
		// Bob's contact row, stored under the account's address, shows that the roster has reached
		// the provider.
		waitFor(() -> count(Contact_Provider.CONTACTS_URI, "_jid=? AND _accname=?", "bob@gmail.com", "ann@gmail.com") == 1);
		assertTrue(XMPPLogic.getInstance().getConnection("ann@gmail.com").isAuthenticated());
		// A refresh grant must be posted, and the refresh token stored from the first exchange
		// must stay in place.
		waitFor(() -> new String(web.posted("accounts.google.com", "/o/oauth2/token")).contains("grant_type=refresh_token"));
		assertEquals("g-refresh", new AppPreferences(auth).getGoogleRefreshToken());

		// A second client logs in as bob to act as the contact.
		final XMPPConnection bob = client("talk.google.com", "bob@gmail.com", "b-token");
		VCard card = new VCard();
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// Bob's vCard gets an 8x8 PNG avatar, and the recent chat later has a picture file.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		card.setAvatar(photo.toByteArray());
		card.save(bob);
		File pictures = new File(Environment.getExternalStorageDirectory(), "cha");
		pictures.mkdirs();
		for (int i = 0; i < 10000; i++) // the pictures of earlier chats
			new File(pictures, "Image-" + i + ".jpg").createNewFile();
		assertTrue(new File(chatsBothWays(bob, "ann@gmail.com", "bob@gmail.com", "bob")).isFile());
		// The 10000 files made above plus one new picture give 10001, so the new picture overwrote
		// none of them.
		assertEquals(10001, pictures.list().length);
		// Tab 0 is the accounts list. The account's dialog has a busy button, and bob's roster
		// must then see the account in dnd mode.
		tap(list(home, 0), "ann@gmail.com");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Button_busy).performClick();
		waitFor(() -> bob.getRoster().getPresence("ann@gmail.com").getMode() == Presence.Mode.dnd);
		tap(list(home, 0), "ann@gmail.com");
		// While the account is online its dialog shows online_options_list, from which Log out is
		// picked.
		tap((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.online_options_list), "Log out");
		waitFor(() -> !bob.getRoster().getPresence("ann@gmail.com").isAvailable());
		// The old connection is kept, to check later that logging in again closed it.
		XMPPConnection first = XMPPLogic.getInstance().getConnection("ann@gmail.com");
		tap(list(home, 0), "ann@gmail.com");
		// Once the account is logged out, its dialog shows logout_options_list instead.
		tap((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.logout_options_list), "Log in");
		final Intent[] again = new Intent[1];
		// getNextStartedService removes the intent it returns, so the array holds it once it has
		// been seen.
		waitFor(() -> again[0] != null || (again[0] = shadowOf(home).getNextStartedService()) != null);
		// The new intent goes to the same running service instance as start id 2.
		service.withIntent(again[0]).startCommand(0, 2);
		waitFor(() -> bob.getRoster().getPresence("ann@gmail.com").isAvailable());
		// Two messages are sent back to back, and after the reconnect each must be stored exactly
		// once.
		for (String body : new String[] {"one", "two"}) {
			Message said = new Message("ann@gmail.com", Message.Type.chat);
			said.setBody(body);
			bob.sendPacket(said);
		}
		waitFor(() -> count(ChatMessage.MESSAGE_URI, "_body='two'") > 0);
		// The connection from before the logout must be closed and not left running beside the new
		// one.
		assertFalse(first.isConnected());
		assertEquals(2, count(ChatMessage.MESSAGE_URI, "_body IN ('one','two')"));
		service.destroy();
	}

	@Test
	public void theChatServicesKeepRunningWhenTheServerIsDownOrTheSystemRestartsThem() throws Exception {
		// The server is stopped before the services start, so every login attempt fails.
		xmpp.stop();
		final Throwable[] died = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from any thread are recorded instead of ending the run, and the
		// previous handler is put back after the wait.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died[0] = e);
		ServiceController<GtalkService> google = Robolectric.buildService(GtalkService.class).create();
		// A null intent with START_FLAG_RETRY is how the system restarts a service, and no thread
		// may die from it.
		google.get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
		// FacebookService is only created and never given a start command.
		ServiceController<FacebookService> facebook = Robolectric.buildService(FacebookService.class).create();
		// A fixed wait gives the background login threads time to fail.
		Thread.sleep(3000);
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertNull(died[0]);
		google.destroy();
		facebook.destroy();
	}

	@Test
	public void facebookAccountSignsInLogsInChatsAndLogsOut() throws Exception {
		web.put("graph.facebook.com", "/me?access_token=standin-access-token", "application/json",
				json("{\"id\":\"1001\",\"username\":\"fb.me\"}"));
		xmpp.addUser("-1001@chat.facebook.com", "standin-access-token");
		xmpp.addUser("-1002@chat.facebook.com", "pal-token");
		xmpp.addRosterItem("-1001@chat.facebook.com", "-1002@chat.facebook.com", "Fb Pal");
		xmpp.addRosterItem("-1002@chat.facebook.com", "-1001@chat.facebook.com", "Fb Me");

		// The login screen is expected to finish without any input.
		final FbLoginActivity login = Robolectric.buildActivity(FbLoginActivity.class, add("Facebook")).setup().get();
		waitFor(() -> login.isFinishing());
		assertEquals("1001", new AppPreferences(login).getFbuserName());
		backShows("fb.me");
		ServiceController<FacebookService> service = Robolectric.buildService(FacebookService.class,
				shadowOf(login).getNextStartedService()).create().startCommand(0, 1);
		// The contact row is stored under the account name 1001, not under the jid.
		waitFor(() -> count(Contact_Provider.CONTACTS_URI, "_jid=? AND _accname=?", "-1002@chat.facebook.com", "1001") == 1);

		final XMPPConnection pal = client("chat.facebook.com", "-1002@chat.facebook.com", "pal-token");
		// The picture path is not checked for this account.
		chatsBothWays(pal, "-1001@chat.facebook.com", "-1002@chat.facebook.com", "Fb Pal");
		tap(list(home, 0), "fb.me");
		tap((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fb_logout_options_list), "Log out");
		final Intent[] stopped = new Intent[1];
		// Log out must stop FacebookService, and the stopped intent is kept once seen.
		waitFor(() -> stopped[0] != null || (stopped[0] = shadowOf(home).getNextStoppedService()) != null);
		assertEquals(FacebookService.class.getName(), stopped[0].getComponent().getClassName());
		// stderr is captured around destroy, so a NullPointerException that is printed rather than
		// thrown still fails the test. stderr is restored before the assertions.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setErr(new PrintStream(printed, true));
		service.destroy();
		System.setErr(err);
		assertFalse(printed.toString(), printed.toString().contains("NullPointerException"));
		// The connection registered under 1001 must be closed after destroy.
		assertFalse(XMPPLogic.getInstance().getConnection("1001").isConnected());
		// pal sees the account go unavailable.
		waitFor(() -> !pal.getRoster().getPresence("-1001@chat.facebook.com").isAvailable());
	}
}
