package com.syrotor.pipemedia.recording;

import static com.syrotor.pipemedia.TestScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper for the recording screens: the share action, the dialogs, and waiting for background work. */
class Screens {

	/** Taps the action bar's share item. */
	static void share(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		actionItem(activity.getWindow().getDecorView(), 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (20 s at most) for a dialog with this message, then taps its positive button. */
	static void yes(String message) throws Exception {
		waitFor(() -> dialog().equals(message));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
