package com.syrotor.pipemedia.slidemenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrotor.pipemedia.R;

import java.util.ArrayList;

/** Test helper: clicks the right slide menu row with the given label, returns the intent it started. */
public class SlideMenuRow {

	public static Intent click(Activity from, String label) {
		ArrayList<View> rows = new ArrayList<View>();
		from.findViewById(R.id.rightslideMenu).findViewsWithText(rows, label,
				View.FIND_VIEWS_WITH_TEXT);
		rows.get(0).performClick();
		return shadowOf(from).getNextStartedActivity();
	}
}
