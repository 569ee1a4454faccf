/*
 * Covers sharing a page item from PagesDisplayShareActivity and YoutubeDisplayShareActivity
 * through a ShareFixture. With an online contact, the item is uploaded as an object named in a
 * control message and lands in the chat store; with an offline contact, a push notice is posted.
 * Without a pIpeMedia login or a chosen contact, tapping share only shows a message. Each share
 * test confirms the dialog, runs the looper, then reads what the fixture captured; stopStandIns
 * shuts the fixture down only for tests that made one.
 */
package com.syrotor.pipemedia.pages;

import static com.syrotor.pipemedia.TestScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.ShareFixture;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.aws.Base64;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.items.ChatMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesShareTest {

	/**
	 * A Facebook page post in the shape the pages feed passes on: picture URL, date, message, page
	 * name, type and a blank fromID.
	 */
	private static final String POST = "{\"FB Image\":\"http://graph.facebook.com/11/picture?type=normal\",\"Posted Date\":\"2013-05-02\","
			+ "\"FB Message\":\"Launch today\",\"FB Page ID\":\"NASA\",\"Type\":\"Facebook\",\"fromID\":\" \"}";

	private ShareFixture share;

	@After
	public void stopStandIns() {
		// Tests that never build a ShareFixture leave share null.
		if (share != null) {
			share.stop();
		}
	}

	private static PagesDisplayShareActivity openPost() {
		// The accounts screen is set up first, and then the share screen opens on POST as a
		// "pages_fb" item.
		Robolectric.buildActivity(AccountsActivity.class).setup();
		Intent intent = new Intent().putExtra("Data_Title", POST).putExtra("TYPE", "pages_fb");
		return Robolectric.buildActivity(PagesDisplayShareActivity.class, intent).setup().get();
	}

	private static void yes(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the OK click posted to the main looper, so the share has started before
		// the test reads the fixture.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks that the contact's client got the control message, and returns the shared JSON. */
	private JSONObject sharedWithOnlineContact(String type) throws Exception {
		String control = share.nextMessage();
		// The control message names the contact, the type and the sender, then an AWS_ part that
		// identifies the uploaded object.
		assertTrue(control, control.startsWith("CTRL7386-sharing-" + ShareFixture.CONTACT + ":" + type + ":" + ShareFixture.SENDER + ":AWS_"));
		// sharedObject pulls the uploaded bytes named by the control message; they are Base64 text
		// of the UTF-8 JSON.
		JSONObject sent = new JSONObject(new String(Base64.decode(share.sharedObject(control), 0), "UTF-8"));
		Cursor rows = share.messages();
		// The newest chat row must be this share: the given app type, the contact in FIELD_FROM,
		// and a body equal to the uploaded JSON once both are reparsed.
		assertTrue(rows.moveToLast());
		assertEquals(type, rows.getString(rows.getColumnIndex(ChatMessage.FIELD_APPTYPE)));
		assertEquals(ShareFixture.CONTACT, rows.getString(rows.getColumnIndex(ChatMessage.FIELD_FROM)));
		assertEquals(sent.toString(), new JSONObject(rows.getString(rows.getColumnIndex(ChatMessage.FIELD_BODY))).toString());
		rows.close();
		return sent;
	}

	@Test
	public void aPostSharedWithAnOnlineContactGoesToS3TheChatAndTheContact() throws Exception {
		// true sets up the contact as online, which the confirm text reflects.
		share = new ShareFixture(true);
		PagesDisplayShareActivity post = openPost();
		AlertDialog confirm = tapShare(post);
		// The online confirm says "Sharing pages to", while the offline one below says "Send page
		// to".
		assertEquals(" Sharing pages to : friend", message(confirm));
		yes(confirm);
		JSONObject sent = sharedWithOnlineContact("pages_fb");
		assertEquals("Launch today", sent.getString("FB Message"));
		assertEquals("Facebook", sent.getString("Type"));
	}

	@Test
	public void aPostForAnOfflineContactSendsAPushNotice() throws Exception {
		share = new ShareFixture(false);
		PagesDisplayShareActivity post = openPost();
		AlertDialog confirm = tapShare(post);
		assertEquals(" Send page to : friend", message(confirm));
		yes(confirm);
		byte[] notice = null;
		// Checks up to 400 times, 25 ms apart (about 10 seconds), for a body posted to the push
		// path; if none arrives, notice stays null and building the String below throws, failing
		// the test.
		for (int i = 0; i < 400 && notice == null; i++) {
			Thread.sleep(25);
			notice = share.web.posted("www.push-host.example", "/apns/push.php");
		}
		JSONObject push = new JSONObject(new String(notice, "UTF-8"));
		assertEquals("friend", push.getString("sipid"));
		assertEquals("me shared page with you", push.getString("message"));
	}

	@Test
	public void sharingNeedsAPipeMediaLoginAndAChatContact() throws Exception {
		// With no pIpeMedia login, the tap only warns.
		assertEquals(" To share pages, login pIpeMedia account ", message(tapShare(openPost())));

		AccountDataSource accounts = new AccountDataSource(RuntimeEnvironment.getApplication());
		accounts.open();
		accounts.createAccount(ShareFixture.SENDER, ShareFixture.SENDER, "SIP", "", "", "");
		accounts.close();
		// A SIP account for the sender plus a logged-in state passes the login check, but no
		// contact has been chosen yet.
		new AppPreferences(RuntimeEnvironment.getApplication()).setSip_LogState_State(true);
		assertEquals(" please select contact first !! ", message(tapShare(openPost())));
	}

	@Test
	public void aPostWithoutAPictureClosesWithoutACrash() {
		// clientManager is static and outlives each activity, so it is reset before this screen
		// opens.
		PagesDisplayShareActivity.clientManager = null; // as before any page was shown
		// The post has no "FB Image"; the screen must open and be destroyed without throwing.
		String post = "{\"Posted Date\":\"2013-05-02\",\"FB Message\":\"Launch today\",\"FB Page ID\":\"NASA\"}";
		Intent intent = new Intent().putExtra("Data_Title", post).putExtra("TYPE", "pages_fb");
		Robolectric.buildActivity(PagesDisplayShareActivity.class, intent).setup().destroy();
	}

	@Test
	public void aVideoSharedWithAnOnlineContactGoesToS3TheChatAndTheContact() throws Exception {
		share = new ShareFixture(true);
		Robolectric.buildActivity(AccountsActivity.class).setup();
		String video = "{\"Posted Date\":\"2013-05-02\",\"Thumb URL\":\"http://img.youtube.com/vi/abc/default.jpg\","
				+ "\"Video URL\":\"http://www.youtube.com/watch?v=abc&feature=youtube_gdata\"}";
		Intent intent = new Intent().putExtra("DATA_URL", video).putExtra("TYPE", "pages_youtube");
		YoutubeDisplayShareActivity screen = Robolectric.buildActivity(YoutubeDisplayShareActivity.class, intent).setup().get();
		AlertDialog confirm = tapShare(screen);
		assertEquals(" Sharing pages to : friend", message(confirm));
		yes(confirm);
		JSONObject sent = sharedWithOnlineContact("pages_youtube");
		assertEquals("http://www.youtube.com/watch?v=abc&feature=youtube_gdata", sent.getString("Video URL"));
		// The input video had no "Type", yet the shared JSON carries "YouTube".
		assertEquals("YouTube", sent.getString("Type"));
	}
}
