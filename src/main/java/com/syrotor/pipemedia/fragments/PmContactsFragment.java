/*
 * Lists contacts read from Contact_Provider.CONTACTS_URI, keeping only SIP contacts while the SIP
 * login flag in AppPreferences is set, with a banner ad placed above the list. The room JID and
 * account id come from fragment arguments, and the account's part before "@" picks an XMPP
 * connection from XMPPLogic. Tapping a contact opens InviteDialog, which sends a multi-user-chat
 * invitation for that room over the connection. The static UpdateContacts rebuilds the list on
 * view creation, on resume, on refresh and on every content-observer change; it relies on the
 * static activity, list_view and app_preferences fields set in onCreate and onCreateView.
 * onDestroy closes the chat source and unregisters the observer.
 */
package com.syrotor.pipemedia.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockListFragment;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.PmContactsAdapter;
import com.syrotor.pipemedia.database.ChatsDataSource;
import com.syrotor.pipemedia.items.ContactInfo;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.items.NewInfo;
import com.syrotor.pipemedia.xmpp.XMPPLogic;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.MUCUser;

public class PmContactsFragment extends SherlockListFragment implements AdListener, View.OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Stays null when acc_id has no "@", and is then passed as-is to getConnection.
	 */
	private String acc_nickname;

	private String acc_id;

	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that first
	 * initializes this class; observer callbacks are delivered through it.
	 */
	private static Handler messageHandler;

	private String room_jid;

	protected static final String TAG = PmContactsFragment.class.getSimpleName();

	/**
	 * All contacts read on the latest update, before filtering.
	 */
	private static ArrayList<ContactInfo> Contacts_array;

	/**
	 * The filtered subset actually handed to the list adapter.
	 */
	private static ArrayList<ContactInfo> on_Con_Jid;

	/**
	 * Static so the static UpdateContacts can reach it; holds the list from the most recent
	 * onCreateView.
	 */
	private static ListView list_view;
	private static final int TUTORIAL_LIST_LOADER = 1;

	private XMPPConnection connection;

	private ChatsDataSource chat_source;

	private StringsContentObserver ContactsObserver;

	/**
	 * Static context used by UpdateContacts and the observer to query the provider without a
	 * fragment instance.
	 */
	private static Context activity;
	private DfpAdView adView;
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";
	/**
	 * Read by Sorting; set in onCreate and again in onCreateView.
	 */
	private static AppPreferences app_preferences;

	static {
		messageHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Non-static inner fragment so the invite can use this fragment's room_jid and connection; it
	 * takes its user through a private constructor.
	 */
	@SuppressLint("ValidFragment")
	private class InviteDialog extends DialogFragment {
		private String _user;
		private String dis_name;

		private InviteDialog(String user) {
			_user = user;
			// For example "bob@host" gives "bob"; without "@", dis_name stays null and the title
			// shows "null".
			if (user.contains("@")) {
				dis_name = user.split("@")[0];
			}

		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity()).setTitle("You want to invite " + dis_name + " to this room ?")
					.setPositiveButton("Invite", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							// The invitation goes to the room as its own packet, on the connection found in
							// onCreate: a second MultiUserChat for the room would take the room's messages
							// away from the open chat.
							org.jivesoftware.smack.packet.Message invitation = new org.jivesoftware.smack.packet.Message(room_jid);
							// The MUCUser extension carries an Invite addressed to the contact,
							// while the packet itself goes to the room, which relays the
							// invitation.
							MUCUser muc_user = new MUCUser();
							MUCUser.Invite invite = new MUCUser.Invite();
							invite.setTo(_user);
							invite.setReason("haiiii");
							muc_user.setInvite(invite);
							invitation.addExtension(muc_user);

							Log.i(TAG, "Invite ******* " + _user);
							connection.sendPacket(invitation);

							dismiss();
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "***********onResume*********************");
		
		// Set here because UpdateContacts is static and runs before any view exists only if this
		// is already set.
		activity = getActivity();
		app_preferences = new AppPreferences(getActivity());

		ContactsObserver = new StringsContentObserver(messageHandler);

		// Requires arguments to be present; both keys are read from them.
		room_jid = getArguments().getString("ROOM_JID");
		acc_id = getArguments().getString("ACC_ID");

		Log.i(TAG, "Con nameee == " + acc_id);

		if (acc_id != null) {
			// For example "alice@server" gives nickname "alice", which selects the connection.
			if (acc_id.contains("@")) {
				acc_nickname = acc_id.split("@")[0];

			}
			connection = XMPPLogic.getInstance().getConnection(acc_nickname);

		}
		// The true flag makes changes to any URI under CONTACTS_URI notify the observer; it is
		// unregistered in onDestroy.
		getActivity().getApplicationContext().getContentResolver()
				.registerContentObserver(Contact_Provider.CONTACTS_URI, true, ContactsObserver);

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "***********onResume*********************");
		// Rebuilds the list each time the fragment comes back to the foreground.
		UpdateContacts();

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "***********onPause*********************");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "***********onStart*********************");
	}

	/**
	 * Public hook for the host to force a rebuild of the list.
	 */
	public void refresh() {

		UpdateContacts();
	}

	@Override
	public void onClick(View view) {
		// adView is null until onCreateView runs, so clicks before then do nothing.
		if (adView != null) {
			adView.loadAd(new AdRequest());
		}

	}

	@Override
	public void onReceiveAd(Ad ad) {
		

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		String message = String.format("onFailedToReceiveAd (%s)", error);
		Log.d(TAG, message);

	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(TAG, "onPresentScreen");

	}

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d(TAG, "onDismissScreen");

	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(TAG, "onLeaveApplication");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_pmcontacts, null);
		Log.i(TAG, "****** onCreateView************==== *****");

		// ListFragment needs the list to use android.R.id.list.
		list_view = (ListView) v.findViewById(android.R.id.list);

		adView = new DfpAdView(getActivity(), AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);

		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.contacts_inner_layout);

		// An explicit id lets the list be laid out BELOW the ad in the RelativeLayout, filling the
		// rest of the space.
		adView.setId(111);
		adView.loadAd(new AdRequest());
		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		add_lp.addRule(RelativeLayout.BELOW, adView.getId());
		list_view.setLayoutParams(add_lp);

		layout.addView(adView);

		// The loader queries the same URI and sort order as UpdateContacts.
		getLoaderManager().initLoader(TUTORIAL_LIST_LOADER, null, this);
		chat_source = new ChatsDataSource(getActivity());
		// Opened here and closed in onDestroy.
		chat_source.open();
		app_preferences = new AppPreferences(getActivity());
		// First fill; needs list_view and app_preferences, both set above.
		UpdateContacts();

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Each call builds fresh lists, queries the provider sorted by _name ascending, filters, and
	 * sets a new adapter. The filter keeps the query order, so the shown list stays alphabetical.
	 */
	private static void UpdateContacts() {

		Contacts_array = new ArrayList<ContactInfo>();
		on_Con_Jid = new ArrayList<ContactInfo>();

		Cursor c = activity.getApplicationContext().getContentResolver()
				.query(Contact_Provider.CONTACTS_URI, null, null, null, "_name ASC");
		Contacts_array = GettingAllContacts(c);

		Sorting(Contacts_array);

		PmContactsAdapter On_Adapter = new PmContactsAdapter(activity, R.layout.row_contacts, on_Con_Jid);
		list_view.setAdapter(On_Adapter);

	}

	// Keeps only SIP contacts, and only while the SIP account is logged in
	private static void Sorting(ArrayList<ContactInfo> list) {

		// Read once per call. For example, contacts [A SIP, B XMPP, C SIP] give [A, C] while
		// logged in, and an empty list otherwise; non-SIP types are never shown.
		boolean Sip_State = app_preferences.getSip_LogState_State();

		for (ContactInfo con : list) {

			if (con.getType().equals("SIP")) {
				if (Sip_State) {
					on_Con_Jid.add(con);
				}
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		chat_source.close();
		// Unregistering stops onChange from calling UpdateContacts after this fragment is gone.
		getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(ContactsObserver);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		Object obj = v.getTag();
		if (obj != null) {
			// Rows without a tag are ignored; a tagged row must hold a ContactInfo.
			ContactInfo info = (ContactInfo) v.getTag();
			Log.i(TAG, "contact nameee = " + info.getCon_name());
			Log.i(TAG, "contact nameee = " + info.getCon_userid());

			// The full user id, domain included, is what the invitation is addressed to.
			String user = info.getCon_userid();
			AlertForJoin(user);

		}

	}

	private void AlertForJoin(String user) {
		InviteDialog frag = new InviteDialog(user);
		frag.show(getFragmentManager(), "dialog");

	}

	protected void AlertDialogdata(final NewInfo news_info) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		alertDialogBuilder.setTitle(" pIpeMedia ");

		// Not cancelable by back or outside touch, so a button must be pressed; No cancels the
		// dialog.
		alertDialogBuilder.setMessage("You want to delete this news item ?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

	/**
	 * Uses the same URI and order as the manual query in UpdateContacts.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.i(TAG, "************Content Changes ***********");
		return new CursorLoader(getActivity(), Contact_Provider.CONTACTS_URI, null, null, null,
				"_name ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		Log.i(TAG, "*******onLoaderReset****************");

	}

	/**
	 * Copies every row into a Contact_Provider before closing the cursor, since it cannot be read
	 * after close. A second pass maps each one to a ContactInfo. An empty cursor skips the loop,
	 * because isAfterLast is already true, and returns an empty list.
	 */
	private static ArrayList<ContactInfo> GettingAllContacts(Cursor cursor) {
		ArrayList<Contact_Provider> con = new ArrayList<Contact_Provider>();
		Log.i(TAG, "*******all contacts*******" + cursor.getCount());
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			Contact_Provider contact = new Contact_Provider(cursor);
			con.add(contact);
			cursor.moveToNext();
		}
		cursor.close();
		ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();

		for (Contact_Provider _con : con) {
			ContactInfo contact_info = new ContactInfo();
			contact_info.setCon_accId(_con.getConAccName());
			contact_info.setCon_img(_con.getConImage());
			contact_info.setCon_name(_con.getConName());
			contact_info.setCon_userid(_con.getConId());
			contact_info.setCon_UserName(_con.getConUserName());
			contact_info.setType(_con.getConType());
			contact_info.setCon_Status_Msg(_con.getConStatusMsg());

			contacts.add(contact_info);
		}

		return contacts;
	}

	/**
	 * Every reported change, whatever selfChange is, triggers a full rebuild through
	 * UpdateContacts on the handler's thread.
	 */
	class StringsContentObserver extends ContentObserver {
		public StringsContentObserver(Handler h) {
			super(h);
		}

		@Override
		public void onChange(boolean selfChange) {

			Log.d(TAG, "StringsContentObserver.onChange( " + selfChange + ")");
			UpdateContacts();

		}
	}

}
