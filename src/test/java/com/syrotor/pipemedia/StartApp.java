package com.syrotor.pipemedia;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotor.pipemedia.activity.AccountsActivity;

import standins.WebStandIn;
import standins.XmppStandIn;

/**
 * Starts the app: starts the stand-in servers, opens the launcher activity, prints the text it shows and saves a screenshot to
 * target/start.png. Run with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		WebStandIn web = WebStandIn.start();
		XmppStandIn xmpp = XmppStandIn.start();
		// setup() takes the activity through create, start and resume, and visible() attaches its
		// window so it can be drawn.
		Activity home = Robolectric.buildActivity(AccountsActivity.class).setup().visible().get();
		// Runs the work posted to the main looper during startup before the screen is read.
		ShadowLooper.idleMainLooper();
		View root = home.getWindow().getDecorView().getRootView();
		// EXACTLY specs give the root the bitmap's size, 480 by 800, so the drawing fills the PNG.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("Screen of " + home.getClass().getSimpleName() + ":");
		print(root, "  ");
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
		xmpp.stop();
		web.stop();
	}

	private static void print(View view, String indent) {
		// Skips views that are not VISIBLE, together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Prints any TextView subclass, such as a Button, with non-empty text; children keep the
		// same indent, so the output is flat.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + ": "
					+ ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
