/*
 * Clicks the App Demo row in the Digital Clock screen's slide menu and checks that the intent
 * names AppDemo. It then opens AppDemo with that intent and checks its pager.
 */
package com.syrotor.pipemedia.appspecific;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.miscellaneousapps.DigitalClockActivity;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDemoTest {

	@Test
	public void opensFromTheSlideMenuWithItsDemoPages() {
		DigitalClockActivity clock = Robolectric.buildActivity(DigitalClockActivity.class).setup().get();
		Intent intent = SlideMenuRow.click(clock, "App Demo");
		assertEquals(AppDemo.class.getName(), intent.getComponent().getClassName());

		AppDemo demo = Robolectric.buildActivity(AppDemo.class, intent).setup().get();
		// Runs posted main-looper work so the pager has created its page views before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) demo.findViewById(R.id.demo_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Page 0's image must come from R.drawable.demo_1, checked through the resource id its
		// drawable was made from.
		ImageView page = (ImageView) pager.getChildAt(0).findViewById(R.id.imageView1);
		assertEquals(R.drawable.demo_1, shadowOf(page.getDrawable()).getCreatedFromResId());
	}
}
