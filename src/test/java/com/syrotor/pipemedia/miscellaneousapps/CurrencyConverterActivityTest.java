/*
 * Starts WebStandIn once for the class and registers calculator answers per query. It opens
 * CurrencyConverterActivity from the TimeZonesActivity slide menu and checks that the result box
 * shows the rhs field of the answer matching the current amount and target currency. Answers
 * arrive asynchronously, so results are polled.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import standins.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterActivityTest {

	private static WebStandIn web;

	@BeforeClass
	public static void startWeb() throws Exception {
		web = WebStandIn.start();
	}

	@AfterClass
	public static void stopWeb() {
		web.stop();
	}

	/**
	 * The query has the form amount, source code, "=?", target code, e.g. "25USD=?EUR". The body
	 * carries lhs, rhs, error and icc fields, of which rhs holds the text to show.
	 */
	private static void answer(String query, String rhs) {
		web.put("www.google.com", "/ig/calculator?hl=en&q=" + query, "text/html",
				("{lhs: \"\",rhs: \"" + rhs + "\",error: \"\",icc: true}").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Selects the first item whose text starts with "CODE - "; with no match, getItem runs past
	 * the end and throws. Idling lets the selection listener run.
	 */
	private static void pick(Spinner spinner, String code) {
		int i = 0;
		while (!spinner.getAdapter().getItem(i).toString().startsWith(code + " - "))
			i++;
		spinner.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void awaitShown(TextView out, String expected) throws InterruptedException {
		// Polls up to 200 × 50 ms, about 10 s, idling the main looper each time so the answer
		// posted back from the request can reach the view.
		for (int i = 0; i < 200 && !expected.equals(out.getText().toString()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, out.getText().toString());
	}

	@Test
	public void showsWhatTheServiceAnswersAndSkipsAnEmptyAmount() throws Exception {
		answer("25USD=?EUR", "18.5 Euros");
		answer("25USD=?INR", "2075 Indian rupees");
		// An empty amount would produce this query; answering "wrong" means the shown text would
		// change if the activity sent it.
		answer("USD=?INR", "wrong");
		TimeZonesActivity tz = Robolectric.buildActivity(TimeZonesActivity.class).setup().get();
		Intent next = SlideMenuRow.click(tz, "Currency Converter");
		assertEquals(CurrencyConverterActivity.class.getName(), next.getComponent().getClassName());
		CurrencyConverterActivity cur = Robolectric.buildActivity(CurrencyConverterActivity.class, next).setup().get();
		EditText amount = (EditText) cur.findViewById(R.id.Left_enter_cur);
		Spinner to = (Spinner) cur.findViewById(R.id.right_spinner);
		TextView shown = (TextView) cur.findViewById(R.id.right_enter_cur);

		pick(to, "EUR");
		amount.setText("25");
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		awaitShown(shown, "18.5 Euros");

		// Changing only the target currency must fetch again with the amount still at 25.
		pick(to, "INR");
		awaitShown(shown, "2075 Indian rupees");

		amount.setText("");
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// No progress dialog may be showing after confirming an empty amount, and the earlier
		// result stays.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2075 Indian rupees", shown.getText().toString());
	}
}
