/*
 * Drives the photo crop flow end to end: it builds a half red, half blue PNG, reaches the start
 * screen from the clock screen's slide menu, returns the file as the gallery's pick result, drags
 * the crop frame and checks the cropped bitmap on the after-crop screen. It then checks saving
 * (one file under external storage plus a media-scan broadcast), mailing (a chooser wrapping a
 * send intent with the image as stream) and sharing to Facebook, first with no server answering
 * and then with a WebStandIn answering the upload. Each screen is built from the intent its
 * predecessor's shadow recorded, so the steps only work in this order.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standins.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class PhotoCropTest {

	@Test
	public void pickedImageIsCroppedSavedMailedAndShared() throws Exception {
		// 200x120, red left half and blue right half; the crop frame is a 60 px square
		Bitmap picture = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		// Blue everywhere first, then columns 0 to 99 painted red, so x < 100 is red and x >= 100
		// is blue.
		picture.eraseColor(Color.BLUE);
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 120; y++)
				picture.setPixel(x, y, Color.RED);
		// The PNG goes to a temp file whose file URI is handed back as the pick result below.
		File png = File.createTempFile("picked", ".png");
		FileOutputStream out = new FileOutputStream(png);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		DigitalClockActivity clock = Robolectric.buildActivity(DigitalClockActivity.class).setup().get();
		Pc_StartActivity start = Robolectric.buildActivity(Pc_StartActivity.class,
				SlideMenuRow.click(clock, "Photo Crop")).setup().get();
		start.findViewById(R.id.start).performClick();
		Pc_GalleryActivity gallery = Robolectric.buildActivity(Pc_GalleryActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Robolectric does not deliver results on its own, so the gallery is given an OK result
		// carrying the file URI as if the picker had answered.
		shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));

		Pc_CropImageActivity crop = Robolectric.buildActivity(Pc_CropImageActivity.class,
				shadowOf(gallery).getNextStartedActivity()).setup().get();
		View frame = crop.findViewById(R.id.crop_view);
		// Pressing at (100, 50) and moving to (0, 50) drags the frame 100 px to the left along a
		// single row.
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 50, 0));
		crop.findViewById(R.id.crop).performClick();

		ActivityController<Pc_ImageAfterCropActivity> afterScreen = Robolectric.buildActivity(
				Pc_ImageAfterCropActivity.class, shadowOf(crop).getNextStartedActivity()).setup();
		Pc_ImageAfterCropActivity after = afterScreen.get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) after.findViewById(R.id.croppedimage))
				.getDrawable()).getBitmap();
		// The result is exactly the 60 px frame, not the 200x120 picture.
		assertEquals(60, shown.getWidth());
		assertEquals(60, shown.getHeight());
		// Pixel (59, 30) is the rightmost column at mid height; red there means the whole frame
		// ended up inside the red half at x < 100.
		assertEquals(Color.RED, shown.getPixel(59, 30));

		after.findViewById(R.id.save).performClick();
		// The save button must create exactly one file in this directory, and it must decode to
		// the 60 px crop.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "PhotoCrop_Images")
				.listFiles();
		assertEquals(1, saved.length);
		assertEquals(60, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		List<Intent> sent = shadowOf(after).getBroadcastIntents();
		// The last broadcast must ask the media scanner to scan the saved file's URI.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
		assertEquals(Uri.fromFile(saved[0]), sent.get(sent.size() - 1).getData());

		after.findViewById(R.id.mail).performClick();
		Intent chooser = shadowOf(after).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT, and that intent carries the
		// image URI as EXTRA_STREAM.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(60, BitmapFactory.decodeFile(image.getPath()).getHeight());

		// No Graph server yet: the upload fails, and says so once, though the login screen paused
		// and resumed this one before the session opened.
		after.findViewById(R.id.share_onfb).performClick();
		// Pausing and resuming the after-crop screen stands for the login screen covering it
		// before the session opens.
		afterScreen.pause().resume();
		// Runs at least 40 rounds of 50 ms (2 s) even once a toast appears, so a second failure
		// toast would still be counted; at most 240 rounds (12 s) in all.
		for (int i = 0; i < 240 && (ShadowToast.shownToastCount() == 0 || i < 40); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Image not shared on your wall", ShadowToast.getTextOfLatestToast());

		WebStandIn web = WebStandIn.start();
		try {
			web.put("graph.facebook.com", "/me/photos?access_token=standin-access-token", "application/json",
					"{\"id\":\"5\",\"post_id\":\"7_5\"}".getBytes());
			after.findViewById(R.id.share_onfb).performClick();
			// Polls for up to 200 rounds of 50 ms (10 s) until a second toast has appeared.
			for (int i = 0; i < 200 && ShadowToast.shownToastCount() < 2; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertEquals("Image share on your wall ;)", ShadowToast.getTextOfLatestToast());
			String body = new String(web.posted("graph.facebook.com",
					"/me/photos?access_token=standin-access-token"), "ISO-8859-1");
			// ISO-8859-1 maps each byte to one char and back, so the index of the PNG signature in
			// the posted body is also its byte offset, and the image bytes survive the round trip.
			int at = body.indexOf("\u0089PNG");
			byte[] photo = body.substring(at).getBytes("ISO-8859-1");
			assertEquals(60, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
		} finally {
			web.stop();
		}
	}
}
