/*
 * Exercises the photo-account lifecycle. An account of each source is added through the add
 * screen's list and input dialog. Accounts are then listed under per-source headings, each is
 * opened with a tap and deleted with a long press. Accounts whose login fails are refused. The add
 * helper drives PhotosSelectedActivity and returns whatever screen it started, and the tests treat
 * a null result as a refused add. Login replies come from WebStandIn. The Instagram token and the
 * Flickr user id are read back straight from shared preferences.
 */
package com.syrotor.pipemedia.photos;

import static com.syrotor.pipemedia.TestScreens.*;
import static com.syrotor.pipemedia.photos.PhotoScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.database.PhotosDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import standins.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class PhotoAccountsTest {

	/** Adds the source of this label on the add screen, typing values into its dialog. */
	private static Intent add(Intent addScreen, String label, String... values) throws Exception {
		// A fresh add screen is built on each call, so the same addScreen intent can be reused for
		// every source.
		final PhotosSelectedActivity selected = Robolectric.buildActivity(PhotosSelectedActivity.class, addScreen)
				.setup().get();
		ListView list = (ListView) selected.findViewById(R.id.photos_selected_list);
		// Scans for the row whose item equals label; the loop has no end check, so label must be
		// one of the rows.
		int position = 0;
		while (!list.getAdapter().getItem(position).equals(label))
			position++;
		tap(selected, R.id.photos_selected_list, position);
		final AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		// With no values the dialog is neither filled nor confirmed, as for Facebook and Your
		// photos.
		if (values.length > 0) {
			// fill returns the index after the last value typed, so this equals values.length only
			// if the dialog had enough edit fields.
			assertEquals(values.length, fill(input.getWindow().getDecorView(), values, 0));
			input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
				// Done when the add screen finishes, or when a dialog other than the input one and
				// not a progress dialog is showing, such as a login-failed message; && binds
				// tighter than ||.
				return selected.isFinishing() || shown != input && !(shown instanceof ProgressDialog);
			}
		});
		// Null when the add screen started nothing, which is what the refusal test expects.
		return shadowOf(selected).getNextStartedActivity();
	}

	private static String rowText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// Heading rows carry no tag and are plain TextViews; account rows carry a tag and show
		// their name in acc_name.
		return row.getTag() == null ? ((TextView) row).getText().toString()
				: ((TextView) row.findViewById(R.id.acc_name)).getText().toString();
	}

	@Test
	public void anAccountOfEachSourceIsAddedListedOpenedAndDeleted() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			web.put("api.instagram.com", "/oauth/access_token", "application/json", "{\"access_token\":\"ig-token\"}".getBytes());
			web.put("www.google.com", "/accounts/ClientLogin", "text/plain", "SID=s\nLSID=l\nAuth=picasa-auth\n".getBytes());
			web.put("www.flickr.com", "/services/rest/?method=flickr.people.findByUsername&api_key=YOUR_FLICKR_API_KEY"
					+ "&username=alice&format=json&nojsoncallback=1", "application/json", "{\"user\":{\"id\":\"12@N01\"}}".getBytes());

			PhotosMainActivity main = Robolectric.buildActivity(PhotosMainActivity.class).setup().get();
			// The first action item opens the add screen and finishes the main screen.
			actionItem(main.getWindow().getDecorView(), 0).performClick();
			assertTrue(main.isFinishing());
			Intent addScreen = shadowOf(main).getNextStartedActivity();
			// Each entry is the row label followed by the values typed into its dialog; Facebook
			// and Your photos take none.
			String[][] sources = { { "Instagram: my photos", "alice", "secret" }, { "Facebook" },
					{ "Picasa", "alice@gmail.com", "secret" }, { "Flickr: my photos", "alice" }, { "Your photos" } };
			for (String[] source : sources) {
				String[] values = java.util.Arrays.copyOfRange(source, 1, source.length);
				Intent back = add(addScreen, source[0], values);
				assertEquals(PhotosMainActivity.class.getName(), back.getComponent().getClassName());
			}
			Context app = RuntimeEnvironment.getApplication();
			// The token comes from the oauth reply and the Flickr id from the findByUsername reply
			// registered above.
			assertEquals("ig-token", app.getSharedPreferences("settings", 0).getString("AccessToken", null));
			assertEquals("12@N01", app.getSharedPreferences(PhotosMainActivity.PREFS_NAME, 0)
					.getString(PhotosMainActivity.KEY_USER_ID, null));

			// Listed by source, each under its heading; a tap opens the source's screen.
			main = Robolectric.buildActivity(PhotosMainActivity.class).setup().get();
			ListView list = (ListView) main.findViewById(R.id.photos_list);
			// Ten rows: five headings, each followed by its one account row, so account i sits at
			// position 2*i+1; for i = 3 that is row 7, Flickr.
			String[] shown = { " Instagram Photos ", "Me @ instagram", " Facebook Photos ", "Me @ facebook",
					" Picasa Photos ", "alice@gmail.com", " Flickr Photos ", "Me @ flickr", " Your Photos ", "Your Photos" };
			Class<?>[] opens = { PhotosDataActivity.class, FbFriendsListActivity.class, PicasaAlbumsListActivity.class,
					FlickrPhotos.class, GalleryActivity.class };
			assertEquals(shown.length, list.getAdapter().getCount());
			for (int i = 0; i < shown.length; i++)
				assertEquals(shown[i], rowText(list, i));
			for (int i = 0; i < opens.length; i++)
				assertEquals(opens[i].getName(), tap(main, R.id.photos_list, 2 * i + 1).getComponent().getClassName());
			// Row 5 is the Picasa account, whose password reaches the albums screen as
			// Picasa_Pass.
			Intent picasa = tap(main, R.id.photos_list, 5);
			assertEquals("secret", picasa.getStringExtra("Picasa_Pass"));

			// A long press deletes; the Flickr account takes its stored keys with it.
			for (int left = 5; left > 0; left--) {
				// Lays out child views so that getChildAt returns rows.
				shadowOf(list).populateItems();
				// The first pass starts at 7, the Flickr account, so its stored user id can be
				// checked as gone. Later passes take the first tagged row from 1, and the while
				// loop skips headings.
				int position = left == 5 ? 7 : 1;
				while (list.getChildAt(position).getTag() == null)
					position++;
				list.showContextMenuForChild(list.getChildAt(position));
				// Item id 1 is the menu choice this screen acts on as delete.
				main.onContextItemSelected(new RoboMenuItem(1));
				// Headings stay while accounts drop by one per pass: after the first pass 4 + 5 =
				// 9 rows.
				assertEquals(left - 1 + 5, list.getAdapter().getCount());
				if (left == 5)
					assertNull(app.getSharedPreferences(PhotosMainActivity.PREFS_NAME, 0)
							.getString(PhotosMainActivity.KEY_USER_ID, null));
			}
		} finally {
			web.stop();
		}
	}

	@Test
	public void refusedLoginsAddNoAccount() throws Exception {
		// No replies are registered, so every login fails; each add returns null and the account
		// table stays empty.
		WebStandIn web = WebStandIn.start();
		try {
			Intent addScreen = new Intent(RuntimeEnvironment.getApplication(), PhotosSelectedActivity.class);
			assertNull(add(addScreen, "Picasa", "alice@gmail.com", "wrong"));
			assertEquals("Picasa: login failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertNull(add(addScreen, "Instagram: popular photos", "alice", "wrong"));
			assertNull(add(addScreen, "Flickr: my photos", "nobody"));
			PhotosDataSource photos = new PhotosDataSource(RuntimeEnvironment.getApplication());
			photos.open();
			assertEquals(0, photos.getAllPhotoAccs().size());
			photos.close();
		} finally {
			web.stop();
		}
	}

	@Test
	public void anInstagramRowWithoutItsLoginGivesItsDialog() {
		PhotosDataSource photos = new PhotosDataSource(RuntimeEnvironment.getApplication());
		photos.open();
		// No AccessToken is stored, so tapping row 1 starts nothing and shows the login dialog
		// instead.
		photos.createPhotoAcc("Popular @ instagram", null, "INSTAGRAM_POPULAR", "instagram");
		photos.close();
		PhotosMainActivity main = Robolectric.buildActivity(PhotosMainActivity.class).setup().get();
		assertNull(tap(main, R.id.photos_list, 1));
		assertEquals("You have to Log-in Instagram account to get Photos",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
