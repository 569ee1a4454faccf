/*
 * Tests the pIpeMedia account against XmppStandIn. Before each test, setUp creates three users
 * with roster entries and logs pal in as a separate client. It then signs pm1 in through
 * PmLoginActivity from the accounts tab. tearDown stops the server and disconnects both
 * connections. The tests cover the connection and roster rows, shared items fetched over HTTP,
 * messages both ways and recent chats, presence and avatar from the account dialog, deleting a
 * contact, the apps menu and the contacts tab's online and offline groups.
 */
package com.syrotor.pipemedia.fragments;

import static com.syrotor.pipemedia.ShareFixture.client;
import static com.syrotor.pipemedia.TestScreens.waitFor;
import static com.syrotor.pipemedia.fragments.ChatScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.syrotor.pipemedia.activity.ChatPmActivity;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.miscellaneousapps.SpeedTestActivity;
import com.syrotor.pipemedia.photos.ShowFullImageReceiveActivity;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.VCard;
import org.robolectric.shadows.ShadowDialog;
import com.syrotor.pipemedia.photos.PhotosMainActivity;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import standins.WebStandIn;
import android.widget.EditText;
import android.widget.ListView;

import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.PmLoginActivity;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standins.XmppStandIn;

/** The pIpeMedia account: added from the home screen's accounts tab, its roster on the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class PipeMediaAccountTest {

	private XmppStandIn xmpp;
	/**
	 * The contact client, logged in before the app, so pal is already online when pm1 signs in.
	 */
	private XMPPConnection pal;
	private ActivityController<AccountsActivity> homeScreen;
	private AccountsActivity home;

	@Before
	public void setUp() throws Exception {
		xmpp = XmppStandIn.start();
		// gone is on pm1's roster but never logs in, so it stays offline. Only pal has pm1 on its
		// roster.
		xmpp.addUser("pm1@messaging.example", "pw");
		xmpp.addUser("pal@messaging.example", "pw");
		xmpp.addUser("gone@messaging.example", "pw");
		xmpp.addRosterItem("pm1@messaging.example", "pal@messaging.example", "Pal");
		xmpp.addRosterItem("pm1@messaging.example", "gone@messaging.example", "Gone");
		xmpp.addRosterItem("pal@messaging.example", "pm1@messaging.example", "Pm1");
		pal = client("messaging.example", "pal@messaging.example", "pw");
		homeScreen = Robolectric.buildActivity(AccountsActivity.class).setup();
		home = homeScreen.get();
		ListView accounts = (ListView) home.findViewById(android.R.id.list);
		// The pIpeMedia row opens PmLoginActivity.
		tap(accounts, "pIpeMedia");
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(PmLoginActivity.class.getName(), started.getComponent().getClassName());
		// The login screen is filled with the bare user name pm1 and password pw, and the
		// connection is later found under pm1.
		final PmLoginActivity login = Robolectric.buildActivity(PmLoginActivity.class, started).setup().get();
		((EditText) login.findViewById(R.id.pm_user)).setText("pm1");
		((EditText) login.findViewById(R.id.pm_pass)).setText("pw");
		login.findViewById(R.id.pm_login).performClick();
		// Login runs in the background, and the screen finishes once it has completed.
		waitFor(() -> login.isFinishing());
		// Pause and resume make the accounts tab list the new account.
		homeScreen.pause().resume();
	}

	@After
	public void tearDown() {
		xmpp.stop();
		pal.disconnect();
		XMPPLogic.getInstance().getConnection("pm1").disconnect();
	}

	@Test
	public void loginRegistersTheConnectionAndTheRosterAndASecondAccountIsRefused() {
		assertTrue(XMPPLogic.getInstance().getConnection("pm1").isAuthenticated());
		assertTrue(row((ListView) home.findViewById(android.R.id.list), "pm1") >= 0);
		// Both roster entries, pal and gone, are stored under the full account jid with body SIP.
		assertEquals(2, count(Contact_Provider.CONTACTS_URI, "_accname=? AND _body=?", "pm1@messaging.example", "SIP"));
		// A second pIpeMedia account is refused with an alert.
		tap(list(home, 0), "pIpeMedia");
		assertEquals("pIpeMedia account already added.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Long-presses row position of list on fragment and picks the context menu item 1 (Delete). */
	private static void delete(Fragment fragment, ListView list, int position) {
		// The context menu is built by calling the fragment's own callbacks, with menu info for
		// the row at position. Item id 1 is then looked up and selected.
		ContextMenuBuilder menu = new ContextMenuBuilder(fragment.getActivity());
		View row = list.getAdapter().getView(position, null, list);
		fragment.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(row, position, position));
		fragment.onContextItemSelected(menu.findItem(1));
	}

	@Test
	public void sharedItemsArriveFromS3AndAPhotoOpensFromTheChatAndTheLoginIsSentToTheServer() throws Exception {
		WebStandIn web = WebStandIn.start();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The pages_fb and audio keys are this key with "photo" replaced, so all three share the
		// same sender and file name.
		String key = "/iPhoneMedia/pm1@messaging.example:photo:pal@messaging.example:AWS_7.mov";
		// Each body is Base64 text: an 8x8 JPEG, a JSON object, or eight zero bytes for the audio.
		web.put("s3.amazonaws.com", key, "text/plain", Base64.encode(jpeg.toByteArray(), Base64.DEFAULT));
		web.put("s3.amazonaws.com", key.replace("photo", "pages_fb"), "text/plain",
				Base64.encode("{\"Type\":\"Facebook\"}".getBytes(), Base64.DEFAULT));
		web.put("s3.amazonaws.com", key.replace("photo", "audio"), "text/plain", Base64.encode(new byte[8], Base64.DEFAULT));
		new File(Environment.getExternalStorageDirectory(), "AWS_7.mov.m4a/kept").mkdirs(); // the audio can't be written
		// A second home screen is built, and the checks below wait for what it fetches and posts.
		AccountsActivity again = Robolectric.buildActivity(AccountsActivity.class).setup().get();
		waitFor(() -> count(ChatMessage.MESSAGE_URI, "_fullfrom=? AND _apptype='photo'", "pal@messaging.example") == 1);
		assertEquals(1, count(ChatMessage.MESSAGE_URI, "_apptype='pages_fb' AND _body=?", "{\"Type\":\"Facebook\"}"));
		// The audio that couldn't be saved leaves no message row, while the photo and the pages_fb
		// item each leave one.
		assertEquals(0, count(ChatMessage.MESSAGE_URI, "_apptype='audio'"));
		// The test waits for the POST to the captcha path, then checks its JSON body for the bare
		// user name.
		waitFor(() -> web.posted("www.vendor-site.example", "/xmpp_captcha/captcha.php?type=login") != null);
		assertTrue(new String(web.posted("www.vendor-site.example", "/xmpp_captcha/captcha.php?type=login")).contains("\"user_name\":\"pm1\""));
		// the password goes over TLS
		assertEquals("https", web.postedOver("www.vendor-site.example", "/xmpp_captcha/captcha.php?type=login"));
		again.finish();

		tap(list(home, 1), "Pal");
		ChatPmActivity chat = Robolectric.buildActivity(ChatPmActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView messages = (ListView) chat.findViewById(android.R.id.list);
		// The photo shows in the chat with pal as a "Shared photo" row, and tapping it opens the
		// full image.
		waitFor(() -> row(messages, "Shared photo") >= 0);
		tap(messages, "Shared photo");
		Intent shown = shadowOf(chat).getNextStartedActivity();
		assertEquals(ShowFullImageReceiveActivity.class.getName(), shown.getComponent().getClassName());
		// The Down_Img extra must name a file that exists.
		assertTrue(new File(shown.getStringExtra("Down_Img")).exists());
		web.stop();
	}

	@Test
	public void messagesGoBothWaysAndTheChatIsListedInRecentChatsWhichOpenAndDelete() throws Exception {
		PacketCollector inbox = pal.createPacketCollector(new PacketTypeFilter(Message.class));
		tap(list(home, 1), "Pal");
		ChatPmActivity chat = Robolectric.buildActivity(ChatPmActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Fragment pm = chat.getSupportFragmentManager().findFragmentById(android.R.id.content);
		// Detaching and then attaching the fragment rebuilds its view, and the send below must
		// work on the rebuilt view.
		chat.getSupportFragmentManager().beginTransaction().detach(pm).commit();
		chat.getSupportFragmentManager().executePendingTransactions();
		chat.getSupportFragmentManager().beginTransaction().attach(pm).commit();
		chat.getSupportFragmentManager().executePendingTransactions(); // the chat's view made again
		((EditText) chat.findViewById(R.id.embedded_text_editor)).setText("hi pal");
		chat.findViewById(R.id.send_button).performClick();
		// Waits up to 10 seconds for pal to receive the message.
		assertEquals("hi pal", ((Message) inbox.nextResult(10000)).getBody());
		assertEquals(1, count(ChatMessage.MESSAGE_URI, "_fullfrom=? AND _going='SEND'", "pal@messaging.example"));
		Message reply = new Message("pm1@messaging.example", Message.Type.chat);
		reply.setBody("hi back");
		pal.sendPacket(reply);
		final ListView messages = (ListView) chat.findViewById(android.R.id.list);
		// The reply arrives on a background thread and must show in the open chat.
		waitFor(() -> row(messages, "hi back") >= 0);

		shadowOf(chat).clickMenuItem(ChatPmFragment.PHOTOS_MENU);
		assertEquals(PhotosMainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

		// Tab 2 is recent chats. Tapping the chat's row reopens ChatPmActivity.
		Fragment recent = tab(home, 2);
		ListView chats = (ListView) recent.getView().findViewById(android.R.id.list);
		tap(chats, "hi back");
		assertEquals(ChatPmActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		delete(recent, chats, row(chats, "hi back"));
		// The chat with pal is the only recent chat, so after the delete the adapter is empty.
		assertEquals(0, chats.getAdapter().getCount());
	}

	@Test
	public void theAccountDialogSetsPresenceAndStatusAndPublishesTheAvatar() throws Exception {
		tab(home, 1);
		tap(list(home, 0), "pm1@messaging.example");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.spinner_status)).setSelection(1);
		waitFor(() -> pal.getRoster().getPresence("pm1@messaging.example").getMode() == Presence.Mode.dnd);
		((EditText) dialog.findViewById(R.id.text)).setText("at lunch");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// The status text is sent when OK is pressed, and pal must see it.
		waitFor(() -> "at lunch".equals(pal.getRoster().getPresence("pm1@messaging.example").getStatus()));

		tap(list(home, 0), "pm1@messaging.example");
		// The image opens a picker whose Camera row starts an activity for result. A 64x64 bitmap
		// in data is then fed back to the home screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
		tap((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), "Camera");
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
		final VCard card = new VCard();
		// Reloads the vCard from the server until it has an avatar. A load that fails counts as
		// not yet.
		waitFor(() -> {
			try {
				card.load(pal, "pm1@messaging.example");
			} catch (XMPPException e) {
				return false;
			}
			return card.getAvatar() != null;
		});
	}

	@Test
	public void aLongPressDeletesAContactFromTheRosterAndTheList() throws Exception {
		Fragment contacts = tab(home, 1);
		ListView list = (ListView) contacts.getView().findViewById(android.R.id.list);
		// Deleting gone must remove both its provider row and its entry in the app's roster.
		delete(contacts, list, row(list, "Gone"));
		assertEquals(0, count(Contact_Provider.CONTACTS_URI, "_jid=?", "gone@messaging.example"));
		assertNull(XMPPLogic.getInstance().getConnection("pm1").getRoster().getEntry("gone@messaging.example"));
	}

	@Test
	public void theAppsMenuOfTheHomeScreenOpensTheToolsAndItsAccountsRowTheRecentChats() {
		// APPS_MENU shows the right slide menu. Its Speed Test row starts SpeedTestActivity, and
		// its Accounts row selects navigation index 2.
		shadowOf(home).clickMenuItem(ChatAccountsFragment.APPS_MENU);
		assertEquals(View.VISIBLE, home.findViewById(R.id.rightslideMenu).getVisibility());
		assertEquals(SpeedTestActivity.class.getName(), SlideMenuRow.click(home, "Speed Test").getComponent().getClassName());
		SlideMenuRow.click(home, "Accounts");
		assertEquals(2, home.getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void contactsTabShowsTheRosterOnlineAndOffline() throws Exception {
		new AppPreferences(home).setFb_LogState_State(true); // a Facebook contact whose account is not connected yet
		home.getContentResolver().insert(Contact_Provider.CONTACTS_URI, new Contact_Provider("Fb Friend",
				"-7@chat.facebook.com", "7", "", "FACEBOOK", "-7", "").getContentValues());
		final ListView contacts = list(home, 1);
		// ONLINE (1) covers pal. Pal must come before the OFFLINE (1) header, and gone after it.
		waitFor(() -> row(contacts, "ONLINE (1)") >= 0);
		assertTrue(row(contacts, "Pal") < row(contacts, "OFFLINE (1)"));
		assertTrue(row(contacts, "OFFLINE (1)") < row(contacts, "Gone"));
		// Pal's unavailable presence moves it to the offline group, which makes the count 2.
		pal.sendPacket(new Presence(Presence.Type.unavailable)); // Pal, online before the login, leaves
		waitFor(() -> row(list(home, 1), "OFFLINE (2)") >= 0);
		// After the home screen is destroyed, no StringsContentObserver may stay registered on the
		// contacts URI.
		homeScreen.pause().stop().destroy();
		for (Object observer : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Contact_Provider.CONTACTS_URI))
			assertFalse(observer instanceof ContactsFragment.StringsContentObserver);
	}
}
