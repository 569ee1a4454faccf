/*
 * Tests the group chat screens, using ShareFixture's contact connection as the other room member.
 * Rooms are created, sorted into sections and deleted on the home screen's group chat tab. A room
 * opened from that list first asks whether to join, then shows its history, carries messages both
 * ways, lists its occupants and invites a contact. A MultiUserChat client, friend, joins the lobby
 * beforehand, so the room exists and has history. Lists are read as text through rows and tabs are
 * picked by title; stopStandIns stops the fixture after each test that made one.
 */
package com.syrotor.pipemedia.fragments;

import static com.syrotor.pipemedia.TestScreens.*;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.ShareFixture;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.GroupChatActivity;
import com.syrotor.pipemedia.data.PipeMedia;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.miscellaneousapps.DigitalClockActivity;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	/**
	 * Occupants appear in rows as this address plus '/' and a nickname, as the expected texts
	 * below show.
	 */
	private static final String LOBBY = "lobby@conference.messaging.example";

	/**
	 * Null in a test that never makes a fixture, hence the check in stopStandIns.
	 */
	private ShareFixture share;
	private MultiUserChat friend;
	/**
	 * The room screen opened by openLobby, which later tests recreate or destroy.
	 */
	private ActivityController<GroupChatActivity> room;

	@After
	public void stopStandIns() {
		if (share != null)
			share.stop();
	}

	/** The texts of a list's rows, as its adapter makes them (a row's texts joined by ": "). */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// The adapter is read again on each pass, and a list with no adapter gives an empty
		// result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list)));
		return rows;
	}

	private static String text(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		String text = "";
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			String part = text(((ViewGroup) v).getChildAt(i));
			// The separator goes only between two non-empty parts, so an empty child adds neither
			// text nor a stray ': '.
			text += text.isEmpty() || part.isEmpty() ? part : ": " + part;
		}
		return text;
	}

	/** Selects the tab with the given title and returns the screen's list. */
	private static ListView tab(SherlockFragmentActivity screen, int title, Class<?> fragment) {
		ActionBar bar = screen.getSupportActionBar();
		// Tabs are matched by their title's string resource, and each match is selected in turn.
		for (int i = 0; i < bar.getTabCount(); i++)
			if (bar.getTabAt(i).getText().equals(screen.getString(title)))
				bar.getTabAt(i).select();
		// The tab change is applied on the main looper, which is drained before the fragment is
		// looked up by its class's simple name as tag.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) screen.getSupportFragmentManager().findFragmentByTag(fragment.getSimpleName()).getView()
				.findViewById(android.R.id.list);
	}

	private static ListView roomsTab() {
		// Each call builds a new visible home screen, so its tabs can be selected.
		return tab(Robolectric.buildActivity(AccountsActivity.class).setup().visible().get(), R.string.tab_group_chat, GroupChatFragment.class);
	}

	private static void create(ListView rooms, String name) {
		// The room-name field and the create button sit in the list's parent view.
		View tab = (View) rooms.getParent();
		((EditText) tab.findViewById(R.id.enterGroupName_edittext)).setText(name);
		tab.findViewById(R.id.CreateButton).performClick();
	}

	/** Taps the room in the list and opens the screen it starts. */
	private static ActivityController<GroupChatActivity> open(final ListView rooms, String name) throws Exception {
		// Rooms load in the background, so the test waits for the row before taking its position.
		waitFor(() -> rows(rooms).contains(name));
		int at = rows(rooms).indexOf(name);
		rooms.performItemClick(rooms.getAdapter().getView(at, null, rooms), at, at);
		// The click starts GroupChatActivity, which Robolectric records, and the room screen is
		// built from that intent.
		Intent started = shadowOf((Activity) rooms.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(GroupChatActivity.class, started).setup().visible();
	}

	/** The stand-in client makes the lobby and says something there; the app opens it and asks to join. */
	private AlertDialog openLobby() throws Exception {
		share = new ShareFixture(true);
		// The friend joins and speaks before the app arrives, so the lobby exists on the server
		// with one message in its history.
		friend = new MultiUserChat(share.contact, LOBBY);
		friend.join("friend");
		friend.sendMessage("before you came");
		room = open(roomsTab(), "lobby");
		AlertDialog join = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You want to join this room ?", shadowOf(join).getTitle().toString());
		return join;
	}

	/** Joins the lobby and returns its chat list. */
	private ListView joinLobby() throws Exception {
		// The negative button is the one that joins. The positive button leaves the room unjoined,
		// as aMessageToARoomNotJoinedStaysInTheInput shows.
		openLobby().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The room's chat tab holds a fragment tagged GroupChat.
		return tab(room.get(), R.string.tab_room_chat, GroupChat.class);
	}

	@Test
	public void roomsAreCreatedListedInTheirSectionsAndDeleted() throws Exception {
		share = new ShareFixture(true);
		final ListView rooms = roomsTab();
		create(rooms, "team_private");
		waitFor(() -> rows(rooms).contains("team_private"));
		create(rooms, "lobby");
		// Two headers split the list, and each room must sit under its own header.
		waitFor(() -> rows(rooms).equals(asList("Private Rooms", "team_private", "Public Rooms", "lobby")));

		// Child 3 is the lobby row, after the two headers and team_private. The first item of its
		// context menu is Delete.
		rooms.getChildAt(3).showContextMenu();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("Delete ", ((android.view.MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
		menu.performItemClick(null, 0, 0);
		waitFor(() -> rows(rooms).equals(asList("Private Rooms", "team_private", "Public Rooms")));
	}

	@Test
	public void theRoomsTabTurnsWhileARoomIsCreated() throws Exception {
		share = new ShareFixture(true);
		ActivityController<AccountsActivity> home = Robolectric.buildActivity(AccountsActivity.class).setup().visible();
		create(tab(home.get(), R.string.tab_group_chat, GroupChatFragment.class), "team");
		// recreate destroys and rebuilds the activity, as a configuration change does, while the
		// create task may still be running.
		home.recreate();
		final ListView rooms = tab(home.get(), R.string.tab_group_chat, GroupChatFragment.class);
		waitFor(() -> rows(rooms).contains("team"));
		// Background tasks run in turn: this room shows after the turned-away tab's refresh has run.
		create(rooms, "lobby");
		waitFor(() -> rows(rooms).contains("lobby"));
	}

	@Test
	public void withNoNetworkTheRoomsTabAsksForWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting a null active network gives the case with no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		roomsTab();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Wifi or 3G not detected. Please enable either Wifi or 3G", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void joiningShowsTheHistoryAndMessagesGoBothWaysPastTwenty() throws Exception {
		final ListView chat = joinLobby();
		// The message sent before the join shows with the friend's full occupant address.
		waitFor(() -> rows(chat).contains(LOBBY + "/friend: before you came"));

		// The input field and the send button are in the chat list's grandparent view.
		View screen = (View) chat.getParent().getParent();
		((EditText) screen.findViewById(R.id.embedded_text_editor)).setText("hello all");
		screen.findViewById(R.id.send_button).performClick();
		Message got;
		// Skips any other message the friend receives until the app's text arrives or 10 seconds
		// pass with nothing.
		do {
			got = friend.nextMessage(10000);
		} while (got != null && !"hello all".equals(got.getBody()));
		// The app speaks in the room under the nickname me.
		assertEquals(LOBBY + "/me", got.getFrom());

		// Twenty-one replies are sent, so the last one must appear even though it is past the
		// twentieth.
		for (int i = 1; i <= 21; i++)
			friend.sendMessage("reply " + i);
		waitFor(() -> rows(chat).contains(LOBBY + "/friend: reply 21"));
	}

	@Test
	public void theOccupantsTabShowsWhoIsInTheRoom() throws Exception {
		final ListView chat = joinLobby();
		waitFor(() -> rows(chat).contains(LOBBY + "/friend: before you came"));
		// Each presence refreshes the stored occupants; the join's own may be counted after the refresh it brings.
		friend.changeAvailabilityStatus("here", Presence.Mode.available);
		// The stored occupants must become two, the friend and me.
		waitFor(() -> PipeMedia.getInstance().getOccupants().size() == 2);
		ListView occupants = tab((GroupChatActivity) chat.getContext(), R.string.tab_room_occupants, RoomOccupentsFragment.class);
		// A TreeSet sorts the occupant rows, so their display order is not checked.
		assertEquals(asList(LOBBY + "/friend", LOBBY + "/me"), new ArrayList<String>(new java.util.TreeSet<String>(rows(occupants))));
		// Closing the screen leaves the room.
		room.pause().stop().destroy();
		// Polls the room until the friend is the only occupant left.
		waitFor(() -> friend.getOccupantsCount() == 1);
	}

	@Test
	public void theJoinQuestionIsStillAskedWhenTheScreenTurns() throws Exception {
		openLobby();
		// The rebuilt screen must show the join question again.
		room.recreate();
		AlertDialog join = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(join.isShowing());
		assertEquals("You want to join this room ?", shadowOf(join).getTitle().toString());
	}

	@Test
	public void aMessageToARoomNotJoinedStaysInTheInput() throws Exception {
		// The positive button declines to join.
		openLobby().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView chat = tab(room.get(), R.string.tab_room_chat, GroupChat.class);
		EditText input = (EditText) room.get().findViewById(R.id.embedded_text_editor);
		input.setText("hello all");
		room.get().findViewById(R.id.send_button).performClick();
		// The text stays in the input and no row is added to the chat.
		assertEquals("hello all", input.getText().toString());
		assertEquals(asList(), rows(chat));
	}

	@Test
	public void aSipContactIsInvitedToTheRoomAndItsMessagesStillShow() throws Exception {
		final ListView chat = joinLobby();
		// A SIP contact whose jid is ShareFixture.CONTACT is stored, and the invite tab must list
		// it.
		RuntimeEnvironment.getApplication().getContentResolver().insert(Contact_Provider.CONTACTS_URI,
				new Contact_Provider("friend", ShareFixture.CONTACT, ShareFixture.SENDER, "", "SIP", "friend", "").getContentValues());
		// Collects messages that carry the muc#user extension, and is created before the invite is
		// sent.
		PacketCollector invitations = share.contact.createPacketCollector(
				new AndFilter(new PacketTypeFilter(Message.class), new PacketExtensionFilter("x", "http://jabber.org/protocol/muc#user")));
		final ListView contacts = tab((GroupChatActivity) chat.getContext(), R.string.tab_room_invite, PmContactsFragment.class);
		assertEquals(asList("friend"), rows(contacts));
		contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You want to invite friend to this room ?", shadowOf(invite).getTitle().toString());
		invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Message got = (Message) invitations.nextResult(10000);
		// The invitation comes from the room and names ShareFixture.SENDER as the one who sent it.
		assertEquals(LOBBY, got.getFrom());
		assertTrue(got.toXML(), got.toXML().contains("from=\"" + ShareFixture.SENDER));
		// The friend's later messages must still reach the chat list after the invitation.
		friend.sendMessage("after the invitation");
		friend.sendMessage("and again");
		waitFor(() -> rows(chat).containsAll(asList(LOBBY + "/friend: after the invitation", LOBBY + "/friend: and again")));
	}

	@Test
	public void theSlideMenuOpensFromTheActionItem() throws Exception {
		final ListView chat = joinLobby();
		GroupChatActivity room = (GroupChatActivity) chat.getContext();
		View menu = room.findViewById(R.id.rightslideMenu);
		// The slide menu starts hidden, and the first action item shows it; its Digital Clock row
		// starts DigitalClockActivity.
		assertEquals(View.GONE, menu.getVisibility());
		actionItem(room.getWindow().getDecorView(), 0).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(DigitalClockActivity.class.getName(), SlideMenuRow.click(room, "Digital Clock").getComponent().getClassName());
	}
}
