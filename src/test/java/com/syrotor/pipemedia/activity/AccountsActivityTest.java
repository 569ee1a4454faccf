/*
 * Opens the accounts screen under Robolectric and checks the support action bar title, including
 * its leading and trailing space.
 */
package com.syrotor.pipemedia.activity;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountsActivityTest {

	@Test
	public void homeOpensWithItsActionBar() {
		AccountsActivity home = Robolectric.buildActivity(AccountsActivity.class).setup().get();
		assertEquals(" Accounts ", home.getSupportActionBar().getTitle());
	}
}
