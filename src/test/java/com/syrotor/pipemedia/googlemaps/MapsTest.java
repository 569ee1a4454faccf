/*
 * Drives the map screens end to end under Robolectric. openRow opens MapsSections the way the
 * chat's Maps menu does and returns the intent of the clicked row, which starts DrawMapActivity
 * (row 2) or UserPosition (row 1). locateAt must run before that so the map centres on a known
 * last location. Saving a map starts an activity whose "Down_Map" extra holds the saved picture's
 * path. The tests decode that picture to check pixel colours, then pass the same intent to
 * MapShareActivity, whose share button goes through a dialog and sends through a ShareFixture with
 * an online or offline contact.
 */
package com.syrotor.pipemedia.googlemaps;

import static com.syrotor.pipemedia.TestScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.ShareFixture;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.imagezoom.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsTest {

	/** Opens the row of the Maps screen as the chat's Maps menu shows it; returns the intent it starts. */
	private static Intent openRow(int position) {
		Robolectric.buildActivity(AccountsActivity.class).setup();
		MapsSections sections = Robolectric.buildActivity(MapsSections.class).setup().get();
		ListView list = (ListView) sections.findViewById(R.id.list_maps_sec);
		// A fresh row view is built from the adapter for the click, and the position also serves
		// as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Returns null if the click started nothing.
		return shadowOf(sections).getNextStartedActivity();
	}

	/**
	 * Sets the fix on whichever provider getBestProvider picks for an empty Criteria; enabledOnly
	 * is false, so a disabled provider still counts. Any code that asks for the best provider's
	 * last location then gets these coordinates.
	 */
	private static void locateAt(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		shadowOf(lm).setLastKnownLocation(lm.getBestProvider(new Criteria(), false), location);
	}

	private static void touch(View v, int action, float x, float y) {
		// A single-pointer event with down time, event time and meta state all 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Uses thresholds instead of one exact colour, so shades near pure blue still match after the
	 * picture is saved and decoded.
	 */
	private static boolean isBlue(int pixel) {
		return Color.blue(pixel) > 180 && Color.red(pixel) < 80;
	}

	private static boolean isRed(int pixel) {
		return Color.red(pixel) > 180 && Color.blue(pixel) < 80;
	}

	private static Bitmap shown(MapShareActivity mapShare) {
		GestureImageView image = (GestureImageView) mapShare.findViewById(R.id.imageView_map);
		// Throws ClassCastException if the view holds anything but a BitmapDrawable.
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	public void drawnStrokeIsSavedOpenedAndSharedWithAnOnlineContact() throws Exception {
		// true gives an online contact; the offline test passes false and gets a different dialog
		// text.
		ShareFixture fixture = new ShareFixture(true);
		try {
			locateAt(51.5, -0.12);
			DrawMapActivity draw = Robolectric.buildActivity(DrawMapActivity.class, openRow(2)).setup().get();
			View map = draw.findViewById(R.id.mapview);
			// Clicked before the drag, which the checks below then expect to have drawn a stroke.
			draw.findViewById(R.id.toogleMap).performClick();
			// The stroke runs from x=20 through 120 to 220 at y=60, so the points checked at x=70
			// and x=170 lie midway along the first and second segments.
			touch(map, MotionEvent.ACTION_DOWN, 20, 60);
			touch(map, MotionEvent.ACTION_MOVE, 120, 60);
			touch(map, MotionEvent.ACTION_UP, 220, 60);
			draw.findViewById(R.id.sharedraw).performClick();
			Intent open = shadowOf(draw).getNextStartedActivity();
			Bitmap saved = BitmapFactory.decodeFile(open.getStringExtra("Down_Map"));
			// the whole stroke, its first segment too, and the pin just above the map's centre
			assertTrue(isBlue(saved.getPixel(70, 60)));
			assertTrue(isBlue(saved.getPixel(170, 60)));
			// The red pin is checked 12 px above the picture's centre.
			assertTrue(isRed(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2 - 12)));

			MapShareActivity mapShare = Robolectric.buildActivity(MapShareActivity.class, open).setup().get();
			assertEquals(saved.getWidth(), shown(mapShare).getWidth());
			AlertDialog ask = tapShare(mapShare);
			assertEquals(" Sharing map to : friend", message(ask));
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the work the confirm click posted to the main looper before the fixture is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			String control = fixture.nextMessage();
			assertTrue(control, control.startsWith(
					"CTRL7386-sharing-friend@messaging.example:maps:me@messaging.example:AWS_"));
			// sharedObject returns the Base64 text of the uploaded JPEG for this control message;
			// decoded, it must still show the stroke at (170, 60).
			byte[] jpeg = Base64.decode(fixture.sharedObject(control), Base64.DEFAULT);
			assertTrue(isBlue(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(170, 60)));
			Cursor rows = fixture.messages();
			// The last stored row is the share just made.
			assertTrue(rows.moveToLast());
			assertEquals("maps", rows.getString(rows.getColumnIndexOrThrow("_apptype")));
			String body = rows.getString(rows.getColumnIndexOrThrow("_body"));
			// split(":")[3] is the fourth colon-separated field, the one starting "AWS_"; the
			// stored body is a path ending with that name plus ".jpg", and the file must exist.
			assertTrue(body, body.endsWith(control.split(":")[3] + ".jpg") && new File(body).exists());
			rows.close();

			// Clear takes the pin and the stroke away
			draw.findViewById(R.id.clear).performClick();
			// Saving again after Clear gives a new picture to check.
			draw.findViewById(R.id.sharedraw).performClick();
			Bitmap cleared = BitmapFactory.decodeFile(shadowOf(draw).getNextStartedActivity().getStringExtra("Down_Map"));
			assertFalse(isBlue(cleared.getPixel(170, 60)));
			assertFalse(isRed(cleared.getPixel(cleared.getWidth() / 2, cleared.getHeight() / 2 - 12)));
		} finally {
			// In finally, so the fixture stops even when an assertion fails.
			fixture.stop();
		}
	}

	@Test
	public void positionMapIsSavedAndShownAndSharingAsksForTheAppsAccount() throws Exception {
		locateAt(48.85, 2.35);
		// Row 1 opens UserPosition with the intent the menu started.
		UserPosition position = Robolectric.buildActivity(UserPosition.class, openRow(1)).setup().get();
		position.findViewById(R.id.sharemap).performClick();
		Intent open = shadowOf(position).getNextStartedActivity();
		Bitmap saved = BitmapFactory.decodeFile(open.getStringExtra("Down_Map"));
		assertTrue(isRed(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2 - 12)));

		// no pIpeMedia account on this device
		MapShareActivity mapShare = Robolectric.buildActivity(MapShareActivity.class, open).setup().get();
		assertEquals(saved.getHeight(), shown(mapShare).getHeight());
		// No ShareFixture runs in this test, so tapping share shows the login message instead of
		// the confirm text.
		assertEquals(" To share maps, login to pIpeMedia account ", message(tapShare(mapShare)));
	}

	@Test
	public void sharingAMapFileThatIsNoPictureSendsNothingAndClosesTheProgress() throws Exception {
		ShareFixture fixture = new ShareFixture(true);
		try {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "map.txt");
			// Creates a zero-byte file, which cannot be decoded as a picture.
			new FileOutputStream(file).close();
			MapShareActivity mapShare = Robolectric.buildActivity(MapShareActivity.class,
					new Intent().putExtra("Down_Map", file.getPath())).setup().get();
			tapShare(mapShare).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The latest dialog after the confirm is the progress dialog; waitFor polls until it
			// is hidden.
			Dialog progress = ShadowDialog.getLatestDialog();
			waitFor(() -> !progress.isShowing());
			Cursor rows = fixture.messages();
			// No message row may be stored for the failed share.
			assertEquals(0, rows.getCount());
			rows.close();
		} finally {
			fixture.stop();
		}
	}

	@Test
	public void receivedMapShowsAndZoomsMovesAndFlings() throws Exception {
		// as the chat saves a map that a contact shared
		Bitmap map = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		map.eraseColor(Color.GREEN);
		File dir = new File(Environment.getExternalStorageDirectory(), "pm");
		dir.mkdirs();
		File file = new File(dir, "AWS_12345.mov.jpg");
		FileOutputStream out = new FileOutputStream(file);
		map.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		// Opened directly with the file's path, as for a received map.
		MapShareActivity mapShare = Robolectric.buildActivity(MapShareActivity.class,
				new Intent().putExtra("Down_Map", file.getPath())).setup().get();
		GestureImageView image = (GestureImageView) mapShare.findViewById(R.id.imageView_map);
		assertEquals(100, shown(mapShare).getWidth());
		// The image matrix right after fitting is the baseline for the drag.
		float[] fitted = values(image);

		// a drag moves the map with the finger, and a sideways fling goes on after the finger is lifted
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Moving from x=100 to x=150 must shift the translation by exactly those 50 px.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
		assertEquals(fitted[Matrix.MTRANS_X] + 50, values(image)[Matrix.MTRANS_X], 0.01);
		image.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
		// Moves keep 50 px per 10 ms, about 5000 px/s, so lifting at x=250 starts a fling.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 250, 100, 0));
		float lifted = values(image)[Matrix.MTRANS_X];
		// Idling one second runs the fling, which must carry the map more than 200 px past where
		// the finger left it.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(values(image)[Matrix.MTRANS_X] > lifted + 200);

		// two fingers twice as far apart zoom in twice
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		// The first pointer keeps the default id 0.
		fingers[1].id = 1;
		float scale = values(image)[Matrix.MSCALE_X];
		// The new gesture starts at time 2000, well after the drag. Its down point x=50 matches
		// pinch's first finger at half=50.
		image.dispatchTouchEvent(MotionEvent.obtain(2000, 2000, MotionEvent.ACTION_DOWN, 50, 100, 0));
		// Fingers at x=50 and x=150 are 100 px apart; the move puts them at 0 and 200, 200 px
		// apart. The ratio of 2 must double the scale.
		image.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				fingers, 50));
		image.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, fingers, 100));
		assertEquals(2 * scale, values(image)[Matrix.MSCALE_X], 0.01);
	}

	/**
	 * Builds a two-pointer event centred on (100, 100) with the fingers at 100 ± half, so they are
	 * 2·half apart. The remaining arguments are pointer count 2, then meta and button state 0, x/y
	 * precision 1, and device, edge flags, source and flags 0.
	 */
	private static MotionEvent pinch(int action, MotionEvent.PointerProperties[] fingers, float half) {
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 100 - half;
		at[1].x = 100 + half;
		at[0].y = at[1].y = 100;
		return MotionEvent.obtain(2000, 2000, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Copies the 3×3 image matrix into nine floats in row-major order, indexed by Matrix.MTRANS_X
	 * and MSCALE_X.
	 */
	private static float[] values(GestureImageView image) {
		float[] v = new float[9];
		image.getImageMatrix().getValues(v);
		return v;
	}

	@Test
	public void offlineContactGetsAPushNotice() throws Exception {
		// false makes the contact offline, so sharing ends in a push notice instead of a message.
		ShareFixture fixture = new ShareFixture(false);
		try {
			locateAt(40.7, -74.0);
			UserPosition position = Robolectric.buildActivity(UserPosition.class, openRow(1)).setup().get();
			position.findViewById(R.id.sharemap).performClick();
			MapShareActivity mapShare = Robolectric.buildActivity(MapShareActivity.class,
					shadowOf(position).getNextStartedActivity()).setup().get();
			AlertDialog ask = tapShare(mapShare);
			// The offline contact gets "Send map to" where the online one gets "Sharing map to".
			assertEquals(" Send map to : friend", message(ask));
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// posted returns the body last POSTed to that host and path, or null; the test waits
			// until the push endpoint has been called.
			waitFor(() -> fixture.web.posted("www.push-service.example", "/apns/push.php") != null);
			// The JSON names the receiving contact and the sharer.
			assertEquals("{\"sipid\":\"friend\",\"message\":\"me shared map with you\"}",
					new String(fixture.web.posted("www.push-service.example", "/apns/push.php"), "UTF-8"));
		} finally {
			fixture.stop();
		}
	}
}
