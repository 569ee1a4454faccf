package com.syrotor.pipemedia.recording;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Test helper for the recording screens: the share action, the dialogs, and waiting for background work. */
class Screens {

	/** Taps the action bar's share item. */
	static void share(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		actionItem(activity.getWindow().getDecorView()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View actionItem(View v) {
		if (v instanceof ActionMenuView)
			return ((ActionMenuView) v).getChildAt(0);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = actionItem(((ViewGroup) v).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** The message of the latest dialog shown, or "" when none. */
	static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? "" : "" + shadowOf(dialog).getMessage();
	}

	/** Waits (10 s at most) for a dialog with this message, then taps its positive button. */
	static void yes(String message) throws InterruptedException {
		until(() -> dialog().equals(message));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background tasks work (10 s at most). */
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(dialog(), condition.getAsBoolean());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
