package com.syrotor.pipemedia.photos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrotor.pipemedia.R;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/** Test helper for the photo screens: waiting for their background work, tapping rows and cells. */
public class PhotoScreens {

	/** Runs the main looper until done says so (at most 10 s). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	/** A PNG picture of the given size, as a stand-in serves it. */
	public static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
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

	/** The index-th action item of the screen's action bar. */
	public static View actionItem(View v, int index) {
		if (v instanceof ActionMenuView)
			return ((ActionMenuView) v).getChildAt(index);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = actionItem(((ViewGroup) v).getChildAt(i), index);
			if (found != null)
				return found;
		}
		return null;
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
