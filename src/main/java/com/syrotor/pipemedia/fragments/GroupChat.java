/*
 * Shows one XMPP multi-user chat room for the account and room named in the fragment's arguments,
 * with a send box, a right slide menu and a banner ad. onCreate finds the account's connection,
 * builds the MultiUserChat with a participant listener, and asks through JoindDialog whether to
 * join. The dialog's Join button runs JoinInRoom, which refreshes the occupants, joins with up to
 * 50 history stanzas and starts a thread that reads each incoming message into the shared
 * chat_messages list and redraws the list on the UI thread. Messages sent from the input box go
 * into the same list. onDestroy removes the listeners, leaves the room and releases the ad.
 */
package com.syrotor.pipemedia.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.adapters.GroupChatMessageAdapter;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.data.PipeMedia;
import com.syrotor.pipemedia.items.GroupChatItem;
import com.syrotor.pipemedia.miscellaneousapps.AgeCalculatorActivity;
import com.syrotor.pipemedia.miscellaneousapps.DigitalClockActivity;
import com.syrotor.pipemedia.miscellaneousapps.FbBirthdaysActivity;
import com.syrotor.pipemedia.miscellaneousapps.Pc_StartActivity;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;
import com.syrotor.pipemedia.xmpp.XMPPLogic;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * The fragment is its own send-button click listener, slide-menu item listener and ad listener, so
 * each of those callbacks below works on this fragment's fields.
 */
public class GroupChat extends SherlockListFragment implements View.OnClickListener,
		SlideMenuInterface.OnRightSlideMenuItemClickListener, AdListener {
	private RightSlideMenu RightSlidemenu;

	private static final String THIS_FILE = "GroupChat";
	/**
	 * Milliseconds that muc.join waits for the server's answer before it throws XMPPException.
	 */
	private static final int JOIN_TIMEOUT = 5000;
	private EditText bodyInput;
	private Button sendButton;
	/**
	 * Messages shown in the list, in the order they were added; sendMessage, the reader thread and
	 * the joined-rooms thread all append to it, and every adapter is built over this same list.
	 */
	private List<GroupChatItem> chat_messages;
	private String room_name;
	private String room_jid;
	private String acc_id;
	private ListView chat_ListView;
	private XMPPConnection connection;
	private MultiUserChat muc;
	/**
	 * The listener instances are kept so onDestroy can remove the same objects; messageListener
	 * stays null until JoinInRoom has run.
	 */
	private PacketListener participantListener;
	private PacketListener messageListener;
	/**
	 * The name used to look up the connection, the nickname taken in the room on join, and the
	 * sender shown on this user's own messages.
	 */
	private String acc_nickname;

	private DfpAdView adView;
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needed so that onCreateOptionsMenu is called and adds the slide-menu item to the action
		// bar.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.act_group_chatting, container, false);
		RightSlidemenu = (RightSlideMenu) v.findViewById(R.id.rightslideMenu);
		// Registers this fragment as the menu's item listener, so taps arrive in
		// onRightSlideMenuItemClick.
		RightSlidemenu.init(getActivity(), this, 333);
		RightSlidemenu.setHeaderImage(R.drawable.pm);

		bodyInput = (EditText) v.findViewById(R.id.embedded_text_editor);
		sendButton = (Button) v.findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		chat_ListView = (ListView) v.findViewById(android.R.id.list);
		RelativeLayout layout = (RelativeLayout) v
				.findViewById(R.id.compose_main);
		RelativeLayout edittext_layout = (RelativeLayout) v
				.findViewById(R.id.bottom_panel);

		// adView was created in onCreate, which runs before onCreateView. The id must be set
		// before the ABOVE rule below is built, because a RelativeLayout rule refers to a sibling
		// by its id.
		adView.setId(111);
		// The first ad request goes out when the view is built; onClick sends more.
		adView.loadAd(new AdRequest());
		/* Put the ad at the bottom of the screen, with the input panel above it. */
		RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		text_lp.addRule(RelativeLayout.ABOVE, adView.getId());
		edittext_layout.setLayoutParams(text_lp);

		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(add_lp);

		layout.addView(adView);

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Synchronized, as the reader thread adds to it while the UI thread adds and copies it.
		chat_messages = Collections.synchronizedList(new ArrayList<GroupChatItem>());

		// Created once per fragment instance; onCreateView places it in the layout and onDestroy
		// destroys it.
		adView = new DfpAdView(getActivity(), AdSize.BANNER,
				AD_UNIT_STANDARD_BANNER);

		adView.setAdListener(this);

		// The arguments must carry ROOM_NAME, ROOM_JID, ROOM_NOTIFY and ACC_ID. This
		// getArguments() is the Fragment method, not the static helper below, which writes other
		// keys.
		room_name = getArguments().getString("ROOM_NAME");
		room_jid = getArguments().getString("ROOM_JID");
		String room_notify = getArguments().getString("ROOM_NOTIFY");
		acc_id = getArguments().getString("ACC_ID");
		Log.i(THIS_FILE, "Con nameee == " + acc_id);
		Log.i(THIS_FILE, "room_jid == " + room_jid);
		Log.i(THIS_FILE, "room_name == " + room_name);
		if (acc_id != null) {
			// For example, "nick@host" splits into "nick" and "host", and index 0 gives "nick"; an
			// id without "@" is used whole.
			if (acc_id.contains("@")) {
				acc_nickname = acc_id.split("@")[0];
			} else {
				acc_nickname = acc_id;
			}
			// The connection is looked up by nickname, not by the full account id.
			connection = XMPPLogic.getInstance().getConnection(acc_nickname);
			Log.i(THIS_FILE, "connection fun== " + connection);
		}

		Log.i(THIS_FILE, "connection ==== " + connection);
		// One MultiUserChat per fragment; every method and inner class below shares it.
		muc = new MultiUserChat(connection, room_jid);
		// Smack calls this for each presence packet from the room, so anyone joining or leaving
		// makes GetOccupents publish a fresh occupant list.
		muc.addParticipantListener(participantListener = new PacketListener() {

			@Override
			public void processPacket(Packet packet) {
				System.out.println("user count changed, now:"
						+ muc.getOccupantsCount());
				GetOccupents();
			}
		});

		// Both branches ask the user to join; only the second also starts the joined-rooms thread.
		if (room_notify.equals("YES_ROOM_NTFY")) {
			Log.i(THIS_FILE, "room_notify == from notify********" + room_notify);
			AlertForJoin();

		} else {
			Log.i(THIS_FILE, "room_notify == not from notify********"
					+ room_notify);

			AlertForJoin();
			// The joined rooms are asked of the server on a thread of their own, off the UI thread.
			new Thread() {
				@Override
				public void run() {
					Iterator<String> list = MultiUserChat.getJoinedRooms(connection, acc_id);
					while (list.hasNext()) {
						Log.i(THIS_FILE, "joined rooms ==== " + list.next());
						// Each read comes from this fragment's room and takes only a message already
						// there, so the join question is not held up until one arrives; the listed room
						// is only logged.
						Message msg = muc.pollMessage();
						// pollMessage returns null when no message is waiting, which ends the loop
						// before the listed rooms run out. This thread does not redraw the list,
						// so its items appear at the next adapter set, from sendMessage or
						// onProgressUpdate.
						if (msg == null) break;
						GroupChatItem item = new GroupChatItem();
						item.setChatBody(msg.getBody());
						item.setFrom(msg.getFrom());
						Log.i(THIS_FILE, "last message1==== " + msg.getBody());
						chat_messages.add(item);

					}
				}
			}.start();

		}

	}

	/**
	 * Copies the room's occupant ids into a new list, logs the owner, admin, outcast and member
	 * lists, and hands the copy to PipeMedia. In this class it is called from the participant
	 * listener and from JoinInRoom's background work, not from the UI thread.
	 */
	public void GetOccupents() {

		System.out.println("user count changed, now:"
				+ muc.getOccupantsCount());
		Iterator<String> occ = muc.getOccupants();
		// The iterator is drained into a list so it can be both logged and stored; an empty room
		// gives an empty list.
		List<String> copy = new ArrayList<String>();
		while (occ.hasNext()) {
			copy.add(occ.next());
		}
		Log.i(THIS_FILE, "occupents*******== " + copy.toString());
		try {
			// These four calls query the server. If one throws XMPPException, the calls after it
			// are skipped and the catch only prints the error, so the occupant copy is still
			// stored below.
			Collection<Affiliate> Owners = muc.getOwners();
			Collection<Affiliate> Admins = muc.getAdmins();
			Collection<Affiliate> Outcasts = muc.getOutcasts();
			Collection<Affiliate> Members = muc.getMembers();
			Object[] owrs = Owners.toArray();
			// firstOwner stays null when no owner is listed, so the log line never indexes an
			// empty array.
			Object firstOwner = owrs.length > 0 ? owrs[0] : null;

			Log.i(THIS_FILE, "getOwners*******== " + owrs.toString()
					+ " size == " + Owners.size() + " one OBj == " + firstOwner);
			Log.i(THIS_FILE, "getOwners*******== " + Owners.toString());
			Log.i(THIS_FILE, "Admins*******== " + Admins.toString());
			Log.i(THIS_FILE, "Outcasts*******== " + Outcasts.toString());
			Log.i(THIS_FILE, "Members*******== " + Members.toString());
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		
		// Runs whether or not the affiliation queries failed, storing this snapshot in the
		// PipeMedia singleton.
		PipeMedia.getInstance().setOccupents(copy);
	}

	private void AlertForJoin() {
		JoindDialog frag = new JoindDialog();
		// The target lets the dialog reach this fragment through getTargetFragment when Join is
		// tapped.
		frag.setTargetFragment(this, 0);
		frag.show(getFragmentManager(), "dialog");
	}

	/**
	 * Public and static so the system can re-create it; its Join button reaches JoinInRoom through
	 * its target fragment, the room's GroupChat.
	 */
	public static class JoindDialog extends DialogFragment {

		/**
		 * The positive button is labelled Cancel and only dismisses the dialog; the negative
		 * button is labelled Join. Closing the dialog any other way starts nothing, and the room
		 * stays unjoined.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity())
					.setTitle("You want to join this room ?")
					.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Without a join, the fragment stays on screen but sendMessage
									// drops every message, because muc is not joined.
									JoindDialog.this.dismiss();
								}
							})
					.setNegativeButton("Join",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The occupants' refresh and the join run off the UI
									// thread because they wait on the network.
									((GroupChat) getTargetFragment()).new JoinInRoom().execute();

								}
							}).create();
		}

	}

	/**
	 * Refreshes the occupants and joins the room in the background, then reads the room's messages
	 * on a separate thread.
	 */
	private class JoinInRoom extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		/**
		 * Runs on the UI thread. A new adapter over the shared chat_messages list is set on each
		 * update, so every message added so far is shown; a detached fragment has no activity for it.
		 */
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			if (getActivity() == null)
				return;
			GroupChatMessageAdapter adapter = new GroupChatMessageAdapter(
					getActivity(), chat_messages);
			chat_ListView.setAdapter(adapter);
		}

		/**
		 * Runs on AsyncTask's worker thread. The join blocks for up to JOIN_TIMEOUT. The reader
		 * thread starts only if join returns without throwing, while the message listener is added
		 * in either case.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Occupants are refreshed before the join starts.
			GetOccupents();
			try {
				DiscussionHistory history = new DiscussionHistory();
				// The server is asked for at most 50 earlier stanzas on join; they come in as
				// messages and reach the reader thread like any new one.
				history.setMaxStanzas(50);
				Log.i(THIS_FILE, "acc_nickname ==== " + acc_nickname);
				Log.i(THIS_FILE, "user name ==== " + room_jid + "/"
						+ acc_nickname);
				// A null password is passed. The room sees this user as room_jid/acc_nickname, as
				// logged above. A timeout or refusal throws XMPPException, which skips starting
				// the reader thread.
				muc.join(acc_nickname, null, history, JOIN_TIMEOUT);

				// Reads the room messages one by one, refreshing the list after each
				Thread thread = new Thread() {
					@Override
					public void run() {

						try {
							while (true) {
							// nextMessage blocks until a message arrives. Each step turns the
							// message into a GroupChatItem with its body and sender, appends it,
							// and calls publishProgress, which makes onProgressUpdate redraw the
							// list on the UI thread.
							Message msg1 = muc.nextMessage();
							GroupChatItem item1 = new GroupChatItem();
							item1.setChatBody(msg1.getBody());
							item1.setFrom(msg1.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg1.getBody());
							chat_messages.add(item1);
							publishProgress();
							// The same step as the one above, written out twenty times per pass of
							// the loop; messages are still handled one at a time, in arrival
							// order.
							Message msg2 = muc.nextMessage();
							GroupChatItem item2 = new GroupChatItem();
							item2.setChatBody(msg2.getBody());
							item2.setFrom(msg2.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg2.getBody());
							chat_messages.add(item2);
							publishProgress();

							Message msg3 = muc.nextMessage();
							GroupChatItem item3 = new GroupChatItem();
							item3.setChatBody(msg3.getBody());
							item3.setFrom(msg3.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg3.getBody());
							chat_messages.add(item3);
							publishProgress();

							Message msg4 = muc.nextMessage();
							GroupChatItem item4 = new GroupChatItem();
							item4.setChatBody(msg4.getBody());
							item4.setFrom(msg4.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg4.getBody());
							chat_messages.add(item4);
							publishProgress();

							Message msg5 = muc.nextMessage();
							GroupChatItem item5 = new GroupChatItem();
							item5.setChatBody(msg5.getBody());
							item5.setFrom(msg5.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg5.getBody());
							chat_messages.add(item5);
							publishProgress();

							Message msg6 = muc.nextMessage();
							GroupChatItem item6 = new GroupChatItem();
							item6.setChatBody(msg6.getBody());
							item6.setFrom(msg6.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg6.getBody());
							chat_messages.add(item6);
							publishProgress();

							Message msg7 = muc.nextMessage();
							GroupChatItem item7 = new GroupChatItem();
							item7.setChatBody(msg7.getBody());
							item7.setFrom(msg7.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg7.getBody());
							chat_messages.add(item7);
							publishProgress();

							Message msg8 = muc.nextMessage();
							GroupChatItem item8 = new GroupChatItem();
							item8.setChatBody(msg8.getBody());
							item8.setFrom(msg8.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg8.getBody());
							chat_messages.add(item8);
							publishProgress();

							Message msg9 = muc.nextMessage();
							GroupChatItem item9 = new GroupChatItem();
							item9.setChatBody(msg9.getBody());
							item9.setFrom(msg9.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg9.getBody());
							chat_messages.add(item9);
							publishProgress();

							Message msg10 = muc.nextMessage();
							GroupChatItem item10 = new GroupChatItem();
							item10.setChatBody(msg10.getBody());
							item10.setFrom(msg10.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg10.getBody());
							chat_messages.add(item10);
							publishProgress();

							Message msg11 = muc.nextMessage();
							GroupChatItem item11 = new GroupChatItem();
							item11.setChatBody(msg11.getBody());
							item11.setFrom(msg11.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg11.getBody());
							chat_messages.add(item11);
							publishProgress();

							Message msg12 = muc.nextMessage();
							GroupChatItem item12 = new GroupChatItem();
							item12.setChatBody(msg12.getBody());
							item12.setFrom(msg12.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg12.getBody());
							chat_messages.add(item12);
							publishProgress();

							Message msg13 = muc.nextMessage();
							GroupChatItem item13 = new GroupChatItem();
							item13.setChatBody(msg13.getBody());
							item13.setFrom(msg13.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg13.getBody());
							chat_messages.add(item13);
							publishProgress();

							Message msg14 = muc.nextMessage();
							GroupChatItem item14 = new GroupChatItem();
							item14.setChatBody(msg14.getBody());
							item14.setFrom(msg14.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg14.getBody());
							chat_messages.add(item14);
							publishProgress();

							Message msg15 = muc.nextMessage();
							GroupChatItem item15 = new GroupChatItem();
							item15.setChatBody(msg15.getBody());
							item15.setFrom(msg15.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg15.getBody());
							chat_messages.add(item15);
							publishProgress();

							Message msg16 = muc.nextMessage();
							GroupChatItem item16 = new GroupChatItem();
							item16.setChatBody(msg16.getBody());
							item16.setFrom(msg16.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg16.getBody());
							chat_messages.add(item16);
							publishProgress();

							Message msg17 = muc.nextMessage();
							GroupChatItem item17 = new GroupChatItem();
							item17.setChatBody(msg17.getBody());
							item17.setFrom(msg17.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg17.getBody());
							chat_messages.add(item17);
							publishProgress();

							Message msg18 = muc.nextMessage();
							GroupChatItem item18 = new GroupChatItem();
							item18.setChatBody(msg18.getBody());
							item18.setFrom(msg18.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg18.getBody());
							chat_messages.add(item18);
							publishProgress();

							Message msg19 = muc.nextMessage();
							GroupChatItem item19 = new GroupChatItem();
							item19.setChatBody(msg19.getBody());
							item19.setFrom(msg19.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg19.getBody());
							chat_messages.add(item19);
							publishProgress();

							// After this twentieth step the while loop starts again with the
							// first; the loop has no exit other than the catch below.
							Message msg20 = muc.nextMessage();
							GroupChatItem item20 = new GroupChatItem();
							item20.setChatBody(msg20.getBody());
							item20.setFrom(msg20.getFrom());
							Log.i(THIS_FILE, "last message1==== "
									+ msg20.getBody());
							chat_messages.add(item20);
							publishProgress();
							}
						} catch (Exception e) {
							// Any exception thrown in the loop ends this reader thread. It is only
							// logged, and the list then stops receiving the room's messages.
							Log.i(THIS_FILE, " message error ==== "
									+ e.toString());
						}
					}
				};
				// Started only after join has returned, so the thread reads from a room that has
				// already accepted this nickname.
				thread.start();
				Log.i(THIS_FILE, "hissss Chars====== " + history.getMaxChars());
				Log.i(THIS_FILE,
						"hissss Stanzas====== " + history.getMaxStanzas());

			} catch (XMPPException e) {
				e.printStackTrace();
			}

			// This listener only logs each packet's sender; the messages themselves are read by
			// the reader thread. It is kept in messageListener so onDestroy can remove it.
			muc.addMessageListener(messageListener = new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					Log.i(THIS_FILE, "addMessageListener==" + packet.getFrom());
				}
			});
			return null;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Adds one action-bar item that opens the right slide menu; the item is shown on the bar
		// only when there is room.
		menu.add(R.string.Right_slide).setIcon(R.drawable.slide_button)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						RightSlidemenu.show();
						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public void onDestroy() {
		// Leaves the room and drops this screen's listeners and ad view. Smack's nextMessage does not
		// return on interrupt, so the reader thread stays waiting on the left room.
		muc.removeParticipantListener(participantListener);
		if (messageListener != null) // set once Join was tapped
			muc.removeMessageListener(messageListener);
		// Leaving sends presence to the server, so it is attempted only on a live connection.
		if (connection.isConnected())
			muc.leave();
		// Releases the ad view created in onCreate.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		Log.d(THIS_FILE, "Resume compose message act");
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds a Bundle holding "_from" and "_fullfrom"; when from is null the bundle is empty and
	 * fromFull is ignored. It shares its name with Fragment.getArguments() but takes two
	 * parameters, so calls with no arguments reach the Fragment method.
	 */
	public static Bundle getArguments(String from, String fromFull) {
		Bundle bundle = new Bundle();
		if (from != null) {
			bundle.putString("_from", from);
			bundle.putString("_fullfrom", fromFull);
		}
		return bundle;
	}

	@Override
	public void onClick(View v) {

		// **************send message code*****************************
		if (v.getId() == R.id.send_button) {
			// The text is trimmed first, so a message of only spaces counts as empty, is not sent
			// and stays in the input.
			String msg = bodyInput.getText().toString().trim();
			if (!msg.equals("")) {
				sendMessage(msg);
			} else {
				Log.i(THIS_FILE, " empty message  ");
			}

		}
		// **************send message code end*****************************
		if (adView != null) {

			// Every click handled here, whether or not a message was sent, requests a fresh ad.
			adView.loadAd(new AdRequest());
		}

	}

	private void sendMessage(String msg) {
		// Only a joined room takes the message. Unjoined, or when the send fails (a closed
		// connection throws IllegalStateException), it stays in the input and out of the list.
		if (!muc.isJoined())
			return;
		try {
			muc.sendMessage(msg);

		} catch (XMPPException | IllegalStateException e) {
			e.printStackTrace();
			return;
		}
		// Reached only after a send that did not throw, so a failed message stays in the input for
		// another try.
		bodyInput.setText("");
		GroupChatItem item = new GroupChatItem();
		item.setChatBody(msg);
		// This user's own message is shown with the nickname as its sender.
		item.setFrom(acc_nickname);
		chat_messages.add(item);
		// A new adapter over the whole list redraws every message, as onProgressUpdate does.
		GroupChatMessageAdapter adapter = new GroupChatMessageAdapter(
				getActivity(), chat_messages);
		chat_ListView.setAdapter(adapter);
	}

	// ************** ad listener
	@Override
	public void onReceiveAd(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// %s turns the error code into its string form in the log text.
		String message = String.format("onFailedToReceiveAd (%s)", error);
		Log.d(THIS_FILE, message);
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(THIS_FILE, "onPresentScreen");
	}

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d(THIS_FILE, "onDismissScreen");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(THIS_FILE, "onLeaveApplication");
	}

	// ************** end ad listener

	@Override
	public void onRightSlideMenuItemClick(int itemId) {
		// Each id opens one activity. Every case except 118 also finishes the host activity, which
		// destroys this fragment and makes onDestroy leave the room. Ids not listed are ignored.
		switch (itemId) {
		case 101:
			startActivity(new Intent(getActivity(), AccountsActivity.class));
			getActivity().finish();
			break;

		case 111:
			startActivity(new Intent(getActivity(), AgeCalculatorActivity.class));
			getActivity().finish();
			break;
		case 112:
			startActivity(new Intent(getActivity(), DigitalClockActivity.class));
			getActivity().finish();
			break;
		case 113:
			startActivity(new Intent(getActivity(), FbBirthdaysActivity.class));
			getActivity().finish();
			break;
		case 114:
			startActivity(new Intent(getActivity(), Pc_StartActivity.class));
			getActivity().finish();
			break;
		case 115:
			startActivity(new Intent(getActivity(), ColorForums.class));
			getActivity().finish();
			break;
		case 116:
			startActivity(new Intent(getActivity(), RecommendActivity.class));
			getActivity().finish();
			break;
		case 117:
			startActivity(new Intent(getActivity(), SupportEmail.class));
			getActivity().finish();
			break;
		case 118:
			// The host activity is not finished here, so Back returns to this chat with the room
			// still joined.
			startActivity(new Intent(getActivity(), AppDemo.class));
			break;
		default:
			break;
		}
	}

}
