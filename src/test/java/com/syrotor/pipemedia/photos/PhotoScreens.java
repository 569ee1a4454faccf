package com.syrotor.pipemedia.photos;

import static com.syrotor.pipemedia.TestScreens.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrotor.pipemedia.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Test helper for the photo screens: waiting for their background work, tapping rows and cells. */
public class PhotoScreens {

	/** The intent that opens screen with the photo source's type and name. */
	public static Intent open(Class<?> screen, String type, String name) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Page_type", type).putExtra("Page_name", name);
	}

	/** Waits until the list or grid shows count rows. */
	public static void showsRows(final Activity screen, final int id, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** Taps the row or cell at position; returns the screen it started, or null. */
	public static Intent tap(Activity screen, int id, int position) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
		View row = ((android.widget.Adapter) list.getAdapter()).getView(position, null, (ViewGroup) list);
		list.performItemClick(row, position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Opens the full image screen started by intent; asserts that it shows a picture width px wide. */
	public static ShowFullImageShareActivity opensFullSize(Intent intent, int width) throws Exception {
		assertEquals(ShowFullImageShareActivity.class.getName(), intent.getComponent().getClassName());
		final ShowFullImageShareActivity full = Robolectric.buildActivity(ShowFullImageShareActivity.class, intent)
				.setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) full.findViewById(R.id.full_image)).getDrawable() != null;
			}
		});
		assertEquals(width, ((BitmapDrawable) ((ImageView) full.findViewById(R.id.full_image)).getDrawable())
				.getBitmap().getWidth());
		return full;
	}

	/** Types values into the edit fields of a dialog's view, in order. */
	public static int fill(View v, String[] values, int next) {
		if (v instanceof EditText && next < values.length)
			((EditText) v).setText(values[next++]);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			next = fill(((ViewGroup) v).getChildAt(i), values, next);
		return next;
	}
}
