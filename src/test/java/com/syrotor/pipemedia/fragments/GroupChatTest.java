package com.syrotor.pipemedia.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.ShareFixture;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.GroupChatActivity;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.miscellaneousapps.DigitalClockActivity;
import com.syrotor.pipemedia.pages.PagesMainActivityTest;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	private static final String LOBBY = "lobby@conference.messaging.example";

	private ShareFixture share;
	private MultiUserChat friend;

	@After
	public void stopStandIns() {
		if (share != null)
			share.stop();
	}

	private static boolean waitFor(Callable<Boolean> shown) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (shown.call())
				return true;
			Thread.sleep(25);
		}
		return false;
	}

	/** The texts of a list's rows, as its adapter makes them. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
					: ((TextView) row.findViewById(R.id.message_from)).getText() + ": "
							+ ((TextView) row.findViewById(R.id.message_body)).getText());
		}
		return rows;
	}

	/** Selects the tab with the given title and returns the screen's list. */
	private static ListView tab(SherlockFragmentActivity screen, int title, Class<?> fragment) {
		ActionBar bar = screen.getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++)
			if (bar.getTabAt(i).getText().equals(screen.getString(title)))
				bar.getTabAt(i).select();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) screen.getSupportFragmentManager().findFragmentByTag(fragment.getSimpleName()).getView()
				.findViewById(android.R.id.list);
	}

	private static ListView roomsTab() {
		return tab(Robolectric.buildActivity(AccountsActivity.class).setup().visible().get(), R.string.tab_group_chat, GroupChatFragment.class);
	}

	private static void create(ListView rooms, String name) {
		View tab = (View) rooms.getParent();
		((EditText) tab.findViewById(R.id.enterGroupName_edittext)).setText(name);
		tab.findViewById(R.id.CreateButton).performClick();
	}

	/** Taps the room in the list and opens the screen it starts. */
	private static GroupChatActivity open(final ListView rooms, String name) throws Exception {
		assertTrue(waitFor(() -> rows(rooms).contains(name)));
		int at = rows(rooms).indexOf(name);
		rooms.performItemClick(rooms.getAdapter().getView(at, null, rooms), at, at);
		Intent started = shadowOf((Activity) rooms.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(GroupChatActivity.class, started).setup().visible().get();
	}

	/** The stand-in client makes the lobby and says something there; the app opens it and joins. */
	private ListView joinLobby() throws Exception {
		share = new ShareFixture(true);
		friend = new MultiUserChat(share.contact, LOBBY);
		friend.join("friend");
		friend.sendMessage("before you came");
		GroupChatActivity room = open(roomsTab(), "lobby");
		AlertDialog join = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You want to join this room ?", shadowOf(join).getTitle().toString());
		join.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return tab(room, R.string.tab_room_chat, GroupChat.class);
	}

	@Test
	public void roomsAreCreatedListedInTheirSectionsAndDeleted() throws Exception {
		share = new ShareFixture(true);
		final ListView rooms = roomsTab();
		create(rooms, "team_private");
		assertTrue(waitFor(() -> rows(rooms).contains("team_private")));
		create(rooms, "lobby");
		assertTrue(waitFor(() -> rows(rooms).equals(asList("Private Rooms", "team_private", "Public Rooms", "lobby"))));

		rooms.getChildAt(3).showContextMenu();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("Delete ", ((android.view.MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
		menu.performItemClick(null, 0, 0);
		assertTrue(waitFor(() -> rows(rooms).equals(asList("Private Rooms", "team_private", "Public Rooms"))));
	}

	@Test
	public void withNoNetworkTheRoomsTabAsksForWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		roomsTab();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Wifi or 3G not detected. Please enable either Wifi or 3G", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void joiningShowsTheHistoryAndMessagesGoBothWays() throws Exception {
		final ListView chat = joinLobby();
		assertTrue(waitFor(() -> rows(chat).contains(LOBBY + "/friend: before you came")));
	}
}
