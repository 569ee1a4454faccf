package com.syrotor.pipemedia.fragments;

import static com.syrotor.pipemedia.fragments.ChatScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.PmLoginActivity;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standins.XmppStandIn;

/** The pIpeMedia account: added from the home screen's accounts tab, its roster on the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class PipeMediaAccountTest {

	private XmppStandIn xmpp;
	private XMPPConnection pal;
	private AccountsActivity home;

	@Before
	public void setUp() throws Exception {
		xmpp = XmppStandIn.start();
		xmpp.addUser("pm1@messaging.example", "pw");
		xmpp.addUser("pal@messaging.example", "pw");
		xmpp.addUser("gone@messaging.example", "pw");
		xmpp.addRosterItem("pm1@messaging.example", "pal@messaging.example", "Pal");
		xmpp.addRosterItem("pm1@messaging.example", "gone@messaging.example", "Gone");
		xmpp.addRosterItem("pal@messaging.example", "pm1@messaging.example", "Pm1");
		pal = client("messaging.example", "pal@messaging.example", "pw");
		home = Robolectric.buildActivity(AccountsActivity.class).setup().get();
		ListView accounts = (ListView) home.findViewById(android.R.id.list);
		tap(accounts, "pIpeMedia");
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(PmLoginActivity.class.getName(), started.getComponent().getClassName());
		final PmLoginActivity login = Robolectric.buildActivity(PmLoginActivity.class, started).setup().get();
		((EditText) login.findViewById(R.id.pm_user)).setText("pm1");
		((EditText) login.findViewById(R.id.pm_pass)).setText("pw");
		login.findViewById(R.id.pm_login).performClick();
		until(() -> login.isFinishing());
	}

	@After
	public void tearDown() {
		pal.disconnect();
		XMPPLogic.getInstance().getConnection("pm1").disconnect();
		xmpp.stop();
	}

	@Test
	public void loginRegistersTheConnectionAndTheRosterAndASecondAccountIsRefused() {
		assertTrue(XMPPLogic.getInstance().getConnection("pm1").isAuthenticated());
		assertEquals(2, count(Contact_Provider.CONTACTS_URI, "_accname=? AND _body=?", "pm1@messaging.example", "SIP"));
		tap((ListView) home.findViewById(android.R.id.list), "pIpeMedia");
		assertEquals("pIpeMedia account already added.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void contactsTabShowsTheRosterOnlineAndOffline() throws Exception {
		home.getSupportActionBar().setSelectedNavigationItem(1);
		ShadowLooper.idleMainLooper();
		final ListView contacts = (ListView) home.findViewById(android.R.id.list);
		until(() -> row(contacts, "ONLINE (1)") >= 0);
		assertTrue(row(contacts, "Pal") < row(contacts, "OFFLINE (1)"));
		assertTrue(row(contacts, "OFFLINE (1)") < row(contacts, "Gone"));
	}
}
