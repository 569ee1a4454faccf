/*
 * Shows the multi-user chat rooms hosted on one conference service in a private and a public
 * section, and lets the user create, open and delete rooms. onCreate checks for a network and
 * reads the stored accounts to pick the XMPP connection, which every later step reads from the
 * connection field. onCreateView builds the sectioned list and starts GetRooms. CreateRoom and the
 * context-menu delete each talk to the server in a background task and then start GetRooms again,
 * whose onPostExecute swaps in the new lists and calls RefreshListView. A long-press stores the
 * room JID in delete_room, and the Delete item then reads it.
 */
package com.syrotor.pipemedia.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.GroupChatActivity;
import com.syrotor.pipemedia.adapters.GroupChatAdapter;
import com.syrotor.pipemedia.adapters.SeparatedListAdapter;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupChatFragment extends SherlockListFragment {
	/**
	 * Name of the last account of type SIP found by updateAccounts. Its part before '@' selects
	 * the XMPP connection, and the whole name goes to the room screen as ACC_ID.
	 */
	private String PmUser_name;
	public static final int ADD_MENU = Menu.FIRST+1;
	public static final int APPS_MENU = Menu.FIRST+2;
	private static final String TAG = GroupChatFragment.class.getSimpleName();
	SeparatedListAdapter Sep_adapter;
	/**
	 * Reassigned by each background create or delete, so it holds the room of the most recent such
	 * operation.
	 */
	private MultiUserChat multiUserChat = null;
	/**
	 * Set once in onCreate by updateAccounts; it stays null when no SIP account is stored.
	 */
	private XMPPConnection connection;
	private ListView listview;
	/**
	 * Rooms shown in each section. GetRooms.onPostExecute replaces these lists wholesale rather
	 * than editing them.
	 */
	private ArrayList<HostedRoom> private_rooms;
	private ArrayList<HostedRoom> public_rooms;
	/**
	 * JID of the room whose row was last long-pressed. onCreateContextMenu sets it and DeleteRoom
	 * reads it.
	 */
	private String delete_room;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "********** onCreate *********");
		// The dialog is shown but onCreate carries on, so the lists and the account lookup still
		// run.
		if (!isOnline()) {
			alert();
		}
		// The lists must exist before onCreateView hands them to the adapters.
		private_rooms = new ArrayList<HostedRoom>();
		public_rooms = new ArrayList<HostedRoom>();
		updateAccounts();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_groupchat,null);
		Log.i(TAG, "********** onCreateView *********");
		listview = (ListView) view.findViewById(android.R.id.list);
		final EditText GroupName_ET = (EditText) view.findViewById(R.id.enterGroupName_edittext);
		Log.i(TAG, "*******connection********=" + connection);
		// Two sections, private first, each a GroupChatAdapter over the current list. Headers
		// appear as strings in the combined adapter, which lets onCreateContextMenu skip them.
		Sep_adapter = new SeparatedListAdapter(getActivity());
		GroupChatAdapter privAdapter = new GroupChatAdapter(getActivity(), R.layout.row_room, private_rooms);
		Sep_adapter.addSection("Private Rooms", privAdapter);
		GroupChatAdapter pubAdapter = new GroupChatAdapter(getActivity(), R.layout.row_room,public_rooms);
		Sep_adapter.addSection("Public Rooms", pubAdapter);
		listview.setAdapter(Sep_adapter);
		try{
			// Runs asynchronously. The adapters above are built over the lists as they are now,
			// GetRooms fills new ones in the background and rebuilds the adapters when it finishes.
			new GetRooms().execute();//GET THE rooms when view is created
		} catch(NullPointerException e){
			Log.i(TAG, "*******connection********=" + e.toString());
		}
		View CreateButton = view.findViewById(R.id.CreateButton);
		CreateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any text is passed on, even an empty string. The field is cleared as soon as the
				// task starts, not once the room exists.
				String name = GroupName_ET.getText().toString();
				Log.i(TAG, "*******connection********=" + connection);
				try{
					new CreateRoom().execute(name);//create the room in the background
					GroupName_ET.setText("");		
				} catch(NullPointerException e){
					Log.i(TAG, "*******connection********=" + e.toString());
				}
			}
		});
		return view;
	}
	/**
	 * Rebuilds both section adapters over the current lists and sets them on the list view. This
	 * is needed after GetRooms swaps in new lists, because the old adapters still hold the
	 * previous ones.
	 */
	private void RefreshListView(){
		Sep_adapter = new SeparatedListAdapter(getActivity());
		GroupChatAdapter privAdapter = new GroupChatAdapter(getActivity(), R.layout.row_room, private_rooms);
		Sep_adapter.addSection("Private Rooms", privAdapter);
		GroupChatAdapter pubAdapter = new GroupChatAdapter(getActivity(), R.layout.row_room,public_rooms);
		Sep_adapter.addSection("Public Rooms", pubAdapter);
		listview.setAdapter(Sep_adapter);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Log.i(TAG, "********=" + item.getItemId());
		switch(item.getItemId()) {
		// Id 10 is the Delete entry added in onCreateContextMenu. Cancel (id 2) falls to default
		// and only closes the menu.
		case 10:
			Log.i(TAG, " ********onCreateContextMenu******* 11111111");
			// Destroys the room from the last long-pressed row in the background, as it waits on the
			// server. The refresh is started whether or not the destroy succeeded.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					DeleteRoom();
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					new GetRooms().execute();//GET THE rooms after the room is deleted
				}
			}.execute();
			break;
		default:
			Log.i(TAG, " *****default *****");
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The position counts header rows too, so the item is either a section title String or a
		// HostedRoom. Headers get no menu.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Object item = Sep_adapter.getItem(info.position);
		if (item instanceof String) {
		}  else {
			HostedRoom room = (HostedRoom)item;
			delete_room = room.getJid();
			menu.setHeaderTitle(room.getName());
			menu.add(0,  10, 0, "Delete ");
			menu.add(0, 2, 1, "Cancel");  
		}
	}
	/**
	 * Runs on a background thread. The room's own JID is also sent as the alternate address in the
	 * destroy request. A failure is only printed, and the caller refreshes anyway.
	 */
	private void DeleteRoom(){
		Log.i(TAG, "*******delete_room====" + delete_room);
		Log.i(TAG, "*******PmUser_name====" + PmUser_name);
		multiUserChat = new MultiUserChat(connection, delete_room);
		try {
			multiUserChat.destroy("reason", delete_room);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Only a row whose view tag is set is opened; that tag is cast to HostedRoom.
		Object obj = v.getTag();
		if(obj == null){
		} else {
			HostedRoom room = (HostedRoom)v.getTag();
			Log.i(TAG, "*******name====" + room.getName());
			Log.i(TAG, "*******name====" + room.getJid());
			// GroupChatActivity receives the room name and JID, the account name as ACC_ID, and
			// the fixed marker NO_ROOM_NTFY in ROOM_NOTIFY.
			Intent intent = new Intent(getActivity(),GroupChatActivity.class);
			intent.putExtra("ROOM_NAME",room.getName());
			intent.putExtra("ROOM_JID",room.getJid());
			intent.putExtra("ACC_ID",PmUser_name);
			intent.putExtra("ROOM_NOTIFY","NO_ROOM_NTFY");
			startActivity(intent);
		}
	}

	/**
	 * Creates and configures a room named after the typed text, then starts GetRooms so the new
	 * room appears.
	 */
	private class CreateRoom extends AsyncTask<String, Void, Void> {
		private String room_name;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override//Refresh the List View
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.i(TAG, "********getrooms*called****");
			new GetRooms().execute();
		}
		@Override
		protected Void doInBackground(String... params) {
			room_name = params[0];
			Log.i(TAG, "*******connection********=" + connection);
			// The room JID is the typed name, then '@', then the same conference service domain
			// that GetRooms queries.
			multiUserChat = new MultiUserChat(connection, room_name + "@conference.messaging.example");
			try {
				// create joins with the typed name as nickname and makes a locked room. The room
				// stays unusable until the configuration form below is submitted.
				multiUserChat.create(room_name);
				Form form = multiUserChat.getConfigurationForm();
				Form submitForm = form.createAnswerForm();
				// Each non-hidden field with a variable first gets its default answer. The
				// submitted form therefore carries the server's defaults, and only the three
				// settings below differ.
				for (Iterator<FormField> fields = form.getFields(); fields.hasNext();) {
					FormField field = fields.next();
					if (!FormField.TYPE_HIDDEN.equals(field.getType()) && field.getVariable() != null) {
						
						submitForm.setDefaultAnswer(field.getVariable());
					}
				}
				// The room is created public, so the room list's discovery finds it, named after the
				// typed text, and persistent, so it stays on the server after its last occupant leaves.
				submitForm.setAnswer("muc#roomconfig_publicroom", true);
				submitForm.setAnswer("muc#roomconfig_roomname", room_name);
				
				submitForm.setAnswer("muc#roomconfig_persistentroom",true);
				multiUserChat.sendConfigurationForm(submitForm);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	/**
	 * Lists the rooms of the conference service and sorts them into private and public.
	 */
	private class GetRooms extends AsyncTask<Void, Void, Void> {//getting the group chats
		private ArrayList<HostedRoom> found_private;
		private ArrayList<HostedRoom> found_public;
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			private_rooms = found_private;
			public_rooms = found_public;
			// A fragment detached meanwhile (rotation, navigation) has no activity to build adapters with.
			if (getActivity() != null)
				RefreshListView();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each run fills two new lists and swaps them in when it finishes, so no list that a shown
			// adapter holds changes in the background; adapters built earlier still point at the old
			// lists until RefreshListView builds new ones.
			found_private = new ArrayList<HostedRoom>();
			found_public = new ArrayList<HostedRoom>();
			Log.i(TAG, "********getrooms*****");
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String service_name = "conference.messaging.example";
				Collection<HostedRoom> hostrooms = MultiUserChat.getHostedRooms(connection, service_name);
				for (HostedRoom entry : hostrooms) {
					// Sorting is by name only and is case-sensitive. A room named myprivatechat
					// goes to the private section, while one named Private Talk goes to the public
					// one.
					if(entry.getName().contains("private"))
						found_private.add(entry);
					else
						found_public.add(entry);
					
					System.out.println(entry.getName());
				}
			}catch (XMPPException e) {
				Log.i(TAG, "********getrooms*****" + e.toString());
			} catch(NullPointerException e){
				Log.i(TAG, "********getrooms*****" + e.toString());
			}
			return null;
		}
	}

	/**
	 * Loads all stored accounts and keeps the name of the last one whose type is SIP. It then
	 * looks up the XMPP connection by the part of that name before '@'; for user@host the key is
	 * user.
	 */
	private void updateAccounts() {
		AccountDataSource accounts_data = new AccountDataSource(getActivity());
		accounts_data.open();
		ArrayList<AccountInfo> _Accounts_list = new ArrayList<AccountInfo>();
		_Accounts_list = accounts_data.getAllAccounts();
		accounts_data.close();
		for (AccountInfo acc : _Accounts_list)
		{
			if(acc.getAcc_Type().equals("SIP")){
				PmUser_name = acc.getAcc_Name();
			}	
		}

		String new_acc_id = null;
		if (PmUser_name != null) {
			// Without '@', new_acc_id stays null and getConnection is called with null.
			if (PmUser_name.contains("@")) {

				String[] account_ids = PmUser_name.split("@");		
				new_acc_id = account_ids[0];
			}

			connection = XMPPLogic.getInstance().getConnection(new_acc_id);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses listview, which onCreateView has already set before this callback runs.
		registerForContextMenu(listview);
	}

	/**
	 * The dialog cannot be cancelled. Its only button opens the wireless settings and finishes the
	 * host activity.
	 */
	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				getActivity().finish();
			}
		});
		builder.setCancelable(false);
		builder.create();
		builder.show();

	}
	/**
	 * True when the active network is connected or connecting; false when there is no active
	 * network.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			return true;
		return false;
	}

}
