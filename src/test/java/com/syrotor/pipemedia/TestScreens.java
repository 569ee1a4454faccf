package com.syrotor.pipemedia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/** Test helper for all screens: action items, texts, dialogs, pictures, and waiting for background work. */
public class TestScreens {

	/** The index-th action item of the action bar under root. */
	public static View actionItem(View root, int index) {
		if (root instanceof ActionMenuView)
			return ((ActionMenuView) root).getChildAt(index);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = actionItem(((ViewGroup) root).getChildAt(i), index);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Runs the main looper until done holds, while background tasks work (20 s at most), then asserts it,
	 * telling the latest dialog's message.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 800 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog(), done.call());
	}

	/** Taps the screen's first action item (Share) and waits for the dialog it brings up. */
	public static AlertDialog tapShare(Activity screen) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		actionItem(screen.getWindow().getDecorView(), 0).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The message of the latest dialog shown, or "" when none. */
	public static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? "" : "" + shadowOf(dialog).getMessage();
	}

	public static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A PNG picture of the given size, as a stand-in serves it. */
	public static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
