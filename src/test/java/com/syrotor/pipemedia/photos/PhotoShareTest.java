/*
 * Checks sharing from the full-size photo screen through ShareFixture. With the contact online,
 * the photo is uploaded as a Base64 object named in a control chat message, and a chat row is
 * written. With the contact offline, only a push notice is posted. Without the app's own login or
 * a chosen contact, a dialog says what is missing. A received file also opens full size.
 * shareThePhoto is the common path: it serves the image, opens the screen, taps Share and confirms
 * the dialog whose message shows which mode applies.
 */
package com.syrotor.pipemedia.photos;

import static com.syrotor.pipemedia.TestScreens.*;
import static com.syrotor.pipemedia.photos.PhotoScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.ShareFixture;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.items.ChatMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoShareTest {

	private static final String IMAGE = "http://farm1.static.flickr.com/7/9_ef_s.jpg";

	/** Opens the photo full size, taps Share and answers Yes; returns the screen. */
	private static ShowFullImageShareActivity shareThePhoto(ShareFixture share, String asked) throws Exception {
		// Sets AccountsActivity's static client manager, built from this preferences file, before
		// the share begins.
		AccountsActivity.clientManager = new AmazonClientManager(
				RuntimeEnvironment.getApplication().getSharedPreferences("com.amazon.aws.demo.AWSDemo", 0));
		// Served as a 50 by 40 PNG, so the screen shows width 50 and the uploaded JPEG decodes to
		// height 40.
		share.web.put("farm1.static.flickr.com", "/7/9_ef_s.jpg", "image/png", png(50, 40));
		ShowFullImageShareActivity full = opensFullSize(new Intent(RuntimeEnvironment.getApplication(),
				ShowFullImageShareActivity.class).putExtra("SHOW_IMAGE", IMAGE), 50);
		actionItem(full.getWindow().getDecorView(), 0).performClick();
		// Waits out any progress dialog so that the latest dialog is the question to answer.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(asked, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the Yes button posted to the main looper before the test inspects its
		// results.
		shadowOf(Looper.getMainLooper()).idle();
		return full;
	}

	@Test
	public void aPhotoSharedWithAnOnlineContactArrivesAsS3ObjectProviderRowAndXmppMessage() throws Exception {
		ShareFixture share = new ShareFixture(true);
		try {
			shareThePhoto(share, " Sharing photo to : friend");
			String control = share.nextMessage();
			// The control message names the contact, the type photo and the sender, then an object
			// key that starts with AWS_.
			assertTrue(control, control.startsWith("CTRL7386-sharing-" + ShareFixture.CONTACT + ":photo:" + ShareFixture.SENDER + ":AWS_"));
			// The shared object for the key in the control message is Base64 text, decoded here to
			// JPEG bytes.
			byte[] jpeg = Base64.decode(share.sharedObject(control), Base64.DEFAULT);
			assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
			Cursor rows = share.messages();
			assertTrue(rows.moveToLast());
			assertEquals("photo", rows.getString(rows.getColumnIndex(ChatMessage.FIELD_APPTYPE)));
			assertEquals(ShareFixture.CONTACT, rows.getString(rows.getColumnIndex(ChatMessage.FIELD_FULLFROM)));
			// The chat row's body is a local file path; decoding it gives the served 50 px width.
			assertEquals(50, BitmapFactory.decodeFile(rows.getString(rows.getColumnIndex(ChatMessage.FIELD_BODY))).getWidth());
			rows.close();
		} finally {
			share.stop();
		}
	}

	@Test
	public void anOfflineContactGetsAPushNoticeOnly() throws Exception {
		final ShareFixture share = new ShareFixture(false);
		try {
			shareThePhoto(share, " Send photo to : friend");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// The push is posted in the background, so the test polls until WebStandIn has
					// received it.
					return share.web.posted("www.push-service.example", "/apns/push.php") != null;
				}
			});
			JSONObject notice = new JSONObject(new String(share.web.posted("www.push-service.example", "/apns/push.php"), "UTF-8"));
			assertEquals("friend", notice.getString("sipid"));
			assertEquals("me shared photo with you", notice.getString("message"));
			Cursor rows = share.messages();
			// An offline contact gets no chat row.
			assertEquals(0, rows.getCount());
			rows.close();
		} finally {
			share.stop();
		}
	}

	@Test
	public void sharingNeedsTheAppsOwnLoginAndAChosenContact() {
		AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
		// Pass 0 runs logged out; pass 1 runs logged in but with an empty chat contact, giving the
		// second message.
		String[] told = { " To share photos, login to pIpeMedia account ", " please select contact first !! " };
		for (int i = 0; i < told.length; i++) {
			prefs.setSip_LogState_State(i == 1);
			prefs.setChatContact("");
			ShowFullImageShareActivity full = Robolectric.buildActivity(ShowFullImageShareActivity.class,
					new Intent().putExtra("SHOW_IMAGE", IMAGE)).setup().get();
			actionItem(full.getWindow().getDecorView(), 0).performClick();
			assertEquals(told[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void aReceivedPhotoShows() throws Exception {
		// A 24 by 16 PNG written to a temp file named like a received one.
		File file = File.createTempFile("AWS_12345", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(png(24, 16));
		out.close();
		ShowFullImageReceiveActivity shown = Robolectric.buildActivity(ShowFullImageReceiveActivity.class,
				new Intent().putExtra("Down_Img", file.getPath())).setup().get();
		ImageView image = (ImageView) shown.findViewById(R.id.full_image);
		assertEquals(24, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}
}
