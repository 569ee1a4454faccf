/*
 * Checks the favourites list of PagesMainActivity. It is seeded with a Facebook, a Twitter and a
 * YouTube section, each holding "google", and the seed does not repeat on a second launch. A page
 * row opens PagesDataActivity with the page's name and type, and the seeded rows refuse deletion.
 * A Twitter name typed in PagesSelectedListActivity appears under the Twitter section once the
 * main screen gets a result, stays in a fresh screen, and is removed through the row's long-click
 * menu.
 */
package com.syrotor.pipemedia.pages;

import static com.syrotor.pipemedia.TestScreens.actionItem;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagesMainActivityTest {

	/** Section titles and page names as the list shows them. */
	private static List<String> shown(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Reads only the children that are laid out, so it sees just the rows on screen; section
		// headers are bare TextViews, while page rows hold their name in acc_name.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add((row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.acc_name)).getText().toString());
		}
		return rows;
	}

	private static ListView pages(PagesMainActivity main) {
		return (ListView) main.findViewById(R.id.pages_list);
	}

	@Test
	public void fixedPagesAreSeededOnceOpenTheirFeedAndRefuseDeletion() {
		PagesMainActivity main = Robolectric.buildActivity(PagesMainActivity.class).setup().get();
		// Section titles end with a space and each seeded page is "google", six rows in all.
		List<String> seeded = asList("Facebook ", "google", "Twitter ", "google", "Youtube ", "google");
		assertEquals(seeded, shown(pages(main)));
		// A second activity over the same storage still shows the same six rows, so the seeding
		// happens only once.
		assertEquals(seeded, shown(pages(Robolectric.buildActivity(PagesMainActivity.class).setup().get())));

		ListView list = pages(main);
		// Position 3 is the "google" under "Twitter ", which opens with type "GEN_TWITTER".
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(PagesDataActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("google", open.getStringExtra("Page_name"));
		assertEquals("GEN_TWITTER", open.getStringExtra("Page_type"));

		// Position 5 is the seeded YouTube page; a long click on it brings up a refusal dialog
		// instead of a delete choice.
		list.getChildAt(5).performLongClick();
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This page will not allow to delete ", shadowOf(refusal).getMessage().toString());
		refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the refusal is dismissed, a fresh screen still lists all six rows, so nothing was
		// removed.
		assertEquals(seeded, shown(pages(Robolectric.buildActivity(PagesMainActivity.class).setup().get())));
	}

	@Test
	public void aTwitterNameAddedInThePickerIsListedAndCanBeDeleted() {
		PagesMainActivity main = Robolectric.buildActivity(PagesMainActivity.class).setup().get();
		// Action item 0 of the decor view starts the picker for a result.
		actionItem(main.getWindow().getDecorView(), 0).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PagesSelectedListActivity.class.getName(), pick.intent.getComponent().getClassName());

		PagesSelectedListActivity picker = Robolectric.buildActivity(PagesSelectedListActivity.class, pick.intent).setup().get();
		ListView kinds = (ListView) picker.findViewById(android.R.id.list);
		// Row 0 is a header, so position 2 is "Twitter Page".
		assertEquals(asList(" Add page to favourites ", "Facebook Page", "Twitter Page", "Youtube Channel"), shown(kinds));
		kinds.performItemClick(kinds.getChildAt(2), 2, 2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("nasa");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the OK click posted to the main looper before checking that the
		// picker closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.isFinishing());
		Intent back = shadowOf(picker).getNextStartedActivity();
		// Even a RESULT_CANCELED with no data makes the main screen reload its list; "nasa" then
		// sits after Twitter's "google", at position 4.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("Facebook ", "google", "Twitter ", "google", "nasa", "Youtube ", "google"), shown(pages(main)));

		// A screen started with the intent the picker started also lists "nasa", read back from
		// storage.
		main = Robolectric.buildActivity(PagesMainActivity.class, back).setup().get();
		assertEquals(asList("Facebook ", "google", "Twitter ", "google", "nasa", "Youtube ", "google"), shown(pages(main)));
		pages(main).getChildAt(4).performLongClick();
		// Item 0 of the long-click menu on "nasa" removes it, leaving the six seeded rows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("Facebook ", "google", "Twitter ", "google", "Youtube ", "google"), shown(pages(main)));
	}
}
