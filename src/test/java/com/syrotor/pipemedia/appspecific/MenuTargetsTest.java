/*
 * Checks that three rows of the Age Calculator slide menu open screens that finish at once and
 * pass on an intent: share text, a mail address or a web page.
 */
package com.syrotor.pipemedia.appspecific;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syrotor.pipemedia.miscellaneousapps.AgeCalculatorActivity;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTargetsTest {

	/** Opens the row's screen from Age Calculator's menu; returns what that screen handed on. */
	@SuppressWarnings("unchecked")
	private static Intent handedOn(String row) throws Exception {
		AgeCalculatorActivity age = Robolectric.buildActivity(AgeCalculatorActivity.class).setup().get();
		Intent open = SlideMenuRow.click(age, row);
		// Builds the screen class named in the intent's component and passes it the same intent,
		// so it sees what the menu sent.
		Activity target = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(open.getComponent().getClassName()), open).setup().get();
		assertTrue(target.isFinishing());
		Intent sent = shadowOf(target).getNextStartedActivity();
		// When the screen wrapped its intent in a chooser, the intent inside EXTRA_INTENT is
		// returned instead, so callers check the same fields either way.
		return Intent.ACTION_CHOOSER.equals(sent.getAction())
				? (Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
	}

	@Test
	public void recommendSupportAndForumsHandTheirIntentOn() throws Exception {
		Intent recommend = handedOn("Recommend");
		assertEquals(Intent.ACTION_SEND, recommend.getAction());
		// The shared text must carry the app's package id as a parameter.
		assertTrue(recommend.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.syrotor.pipemedia"));

		Intent mail = handedOn("Support Email");
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		Intent forums = handedOn("Forums");
		assertEquals(Intent.ACTION_VIEW, forums.getAction());
		assertEquals("http", forums.getData().getScheme());
	}
}
