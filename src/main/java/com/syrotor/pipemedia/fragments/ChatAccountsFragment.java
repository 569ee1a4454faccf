/*
 * Shows the chat-account screen: a sectioned list whose first section offers three account types
 * to add and whose second lists stored accounts, plus a slide-out menu that opens other screens.
 * Tapping an add row opens the matching login screen unless preferences say that type is already
 * added. Tapping a stored row opens a dialog that sends XMPP presence, changes the status text or
 * photo, starts or stops a chat service, or deletes the account. Preferences hold every added,
 * logged-in, status and message value; each dialog writes them, and RefreshAccounts copies them
 * onto the rows. When the view is created, a logged-in SIP account also starts a background
 * download of queued media from S3 into the message provider, and a JSON login PUT.
 */
package com.syrotor.pipemedia.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.FbLoginActivity;
import com.syrotor.pipemedia.activity.GoogleAuthActivity;
import com.syrotor.pipemedia.activity.PmLoginActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.adapters.LoggedAccountsAdapter;
import com.syrotor.pipemedia.adapters.SelectedAccountsAdapter;
import com.syrotor.pipemedia.adapters.SeparatedListAdapter;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.aws.Base64;
import com.syrotor.pipemedia.aws.S3;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.items.SelectedAccounts;
import com.syrotor.pipemedia.items.TotalAccountInfo;
import com.syrotor.pipemedia.miscellaneousapps.AgeCalculatorActivity;
import com.syrotor.pipemedia.miscellaneousapps.CurrencyConverterActivity;
import com.syrotor.pipemedia.miscellaneousapps.DigitalClockActivity;
import com.syrotor.pipemedia.miscellaneousapps.FbBirthdaysActivity;
import com.syrotor.pipemedia.miscellaneousapps.Pc_StartActivity;
import com.syrotor.pipemedia.miscellaneousapps.SpeedTestActivity;
import com.syrotor.pipemedia.miscellaneousapps.TimeZonesActivity;
import com.syrotor.pipemedia.services.FacebookService;
import com.syrotor.pipemedia.services.GtalkService;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.json.JSONObject;

/**
 * Also receives slide-menu clicks through onRightSlideMenuItemClick, because onCreateView
 * registers this fragment with RightSlidemenu.init.
 */
public class ChatAccountsFragment extends SherlockListFragment implements SlideMenuInterface.OnRightSlideMenuItemClickListener{

	/**
	 * Adapter of the second section. RefreshAccounts and refresh replace it each time, so a
	 * reference taken earlier goes stale.
	 */
	private LoggedAccountsAdapter Off_Adapter;
	public static final int ADD_MENU = 2;
	public static final int APPS_MENU = 3;
	/**
	 * Joins both sections. refresh rebuilds it, and RefreshAccounts adds a new logged-accounts
	 * section to it.
	 */
	private SeparatedListAdapter separate_adapter;
	private SelectedAccountsAdapter On_Adapter;
	private AccountDataSource accounts_data;
	/**
	 * The add-an-account rows. SelectedAccounts() swaps in a new list object, so only adapters
	 * built after that call, in refresh, show the rows.
	 */
	private ArrayList<SelectedAccounts> selected_acc_list;
	/**
	 * Stored accounts read from AccountDataSource. updateAccounts replaces the list object rather
	 * than refilling it.
	 */
	private ArrayList<AccountInfo> Accounts_list;
	private ListView list_view;
	private AppPreferences app_preferences;
	/**
	 * Cached copies of the added and logged-in preference flags. They are only as fresh as the
	 * last Account_Added_Log_States call, which runs before each decision that reads them.
	 */
	private boolean Gtalk_Added_State;
	private boolean Gtalk_Log_State;
	private boolean Fb_Added_State;
	private boolean Fb_Log_State;
	private boolean Sip_Added_State;
	private boolean Sip_Log_State;
	/**
	 * Set when the blank-status box is checked in gtalk_setTexDialog, and reset to false each time
	 * that dialog opens.
	 */
	private boolean gtalk_blank;
	private RightSlideMenu RightSlidemenu;
	protected static final String TAG = ChatAccountsFragment.class.getSimpleName();
	/**
	 * XMPP connection of the SIP account, looked up in CreateNewAlert. CallForSetStatus,
	 * pm_setStatus and LoadImage all use whatever that dialog last stored here.
	 */
	private XMPPConnection colors_connection;
	/**
	 * Set by both Gtalk dialogs before their listeners can use it.
	 */
	private XMPPConnection gmail_connection;
	/**
	 * Records which picker SelectPhoto_Dialog launched, so onActivityResult knows how to read the
	 * returned Intent.
	 */
	private String photo_source;
	/**
	 * Request codes that onActivityResult compares with the returned code; each picker has its
	 * own.
	 */
	private static final int CAMERA_REQUEST = 1888; 
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Static, so the picked photo outlives this fragment instance. onActivityResult writes it on
	 * the UI thread and LoadImage reads it on a worker thread.
	 */
	public static Bitmap bitmap;
	public static Bitmap bitmap_status;
	/**
	 * Name of the stored account last tapped. It is set just after that row's dialog opens but
	 * before any of its buttons can run. Offline presence, contact deletion and the vCard load use
	 * it.
	 */
	private String Accname;
	ImageView imageview;
	private ProgressDialog progress_dialog;
	/**
	 * Read once in onCreate and sent in the login JSON.
	 */
	private String device_token;
	/**
	 * Credentials handed to send_Json through fields. LoggingAccounts sets them right before
	 * execute, and doInBackground reads them later on its worker thread.
	 */
	private String user_name;
	private String user_pass;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Log.i(TAG, "************** onCreate *****************");
		setHasOptionsMenu(true);

		// Created once and shared by both AsyncTasks through ShowProgress and HideProgress.
		progress_dialog = new ProgressDialog(getActivity());
		app_preferences = new AppPreferences(getActivity());
		device_token = app_preferences.getDeviceToken();
		
		// Both lists start empty. The adapters built below keep these list objects, which
		// SelectedAccounts() and updateAccounts later replace, so rows appear only after refresh
		// in onResume builds new adapters.
		Accounts_list = new ArrayList<AccountInfo>();
		selected_acc_list = new ArrayList<SelectedAccounts>();

		separate_adapter = new SeparatedListAdapter(getActivity());

		On_Adapter = new SelectedAccountsAdapter(getActivity(), R.layout.row_acc_info, selected_acc_list);
		// Section order fixes list positions: add rows first, stored accounts second.
		separate_adapter.addSection(" Add Chat Account ", On_Adapter);

		Off_Adapter = new LoggedAccountsAdapter(getActivity(), R.layout.row_logged_acc_info, Accounts_list);
		separate_adapter.addSection(" Log-in/out Chat Accounts ", Off_Adapter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_accounts, null);

		Log.i(TAG, "************** onCreateView *****************");
		
		RightSlidemenu=(RightSlideMenu) v.findViewById(R.id.rightslideMenu);
		// Registers this fragment as the listener for slide-menu item clicks.
		RightSlidemenu.init(getActivity(), this, 333);
		RightSlidemenu.setHeaderImage(R.drawable.pm);
		
		list_view = (ListView) v.findViewById(android.R.id.list);

		// Inflated with the list as parent but not attached (false), so that addFooterView can
		// attach it. On older Android versions, footers must be added before setAdapter.
		View footer = getActivity().getLayoutInflater().inflate(R.layout.listview_footer, list_view,false);
		list_view.addFooterView(footer);

		list_view.setAdapter(separate_adapter);
		
		// Reads the flags and, if SIP is logged in, starts the background download and login for
		// each stored SIP account.
		LoggingAccounts();

		// Builds the fixed add rows. They show once onResume's refresh creates adapters over this
		// new list.
		SelectedAccounts();

		// The lists are read in onResume: at start, when the tab comes back and when a login screen closes.
		return v;
	}

	@Override
	public void onResume() {
		super.onResume(); 
		// refresh reloads accounts and rebuilds the adapters, then RefreshAccounts copies the
		// saved statuses onto the rows. In this order the rows shown carry their statuses.
		refresh();
		RefreshAccounts();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*** On Start Login Accounts **/
	
	private void LoggingAccounts() {

		// Read first because Sip_Log_State alone decides whether any background work starts.
		Account_Added_Log_States();

		// Kept in the field so that onDestroyView can close it; it is also closed right after
		// reading.
		accounts_data = new AccountDataSource(getActivity());
		accounts_data.open();

		ArrayList<AccountInfo> _Accounts_list = accounts_data.getAllAccounts();

		accounts_data.close();

		// Each stored SIP account starts both tasks while SIP is marked logged in; other types
		// start nothing here.
		for (AccountInfo acc:_Accounts_list) {

			if (acc.getAcc_Type().equals("SIP") && Sip_Log_State) {

				new getAllObjectsFromBucket().execute(acc);

				// Assigned before execute because send_Json takes no parameters and reads these
				// fields instead.
				user_name = acc.getAcc_Name();
				user_pass = acc.getAcc_Pass();

				send_Json json_data = new send_Json();
				json_data.execute();
			}
		}
	}

	
	/**
	 * Copies the six added and logged-in preference flags into fields; no other method sets these
	 * fields.
	 */
	private void Account_Added_Log_States() {
		
		Gtalk_Added_State = app_preferences.getGmail_Added_State();
		Fb_Added_State = app_preferences.getFb_Added_State();
		Sip_Added_State = app_preferences.getSip_Added_State();

		Gtalk_Log_State = app_preferences.getGmail_LogState_State();
		Fb_Log_State = app_preferences.getFb_LogState_State();
		Sip_Log_State = app_preferences.getSip_LogState_State();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the source opened in LoggingAccounts. onCreateView always runs before this, so
		// the field is set.
		accounts_data.close();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflator) {

		// Shown in the action bar when there is room; its id routes to the slide menu in
		// onOptionsItemSelected.
		menu.add(0, APPS_MENU, 0, "Apps").setIcon(R.drawable.slide_button).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {
			
		case APPS_MENU:
			
			// Opens the right-side menu; its item clicks return through onRightSlideMenuItemClick.
			RightSlidemenu.show();
			break;


		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Log.i(TAG, " onclickkkkkk***********");
		// Rows carry a TotalAccountInfo tag; a view without a tag is ignored.
		Object obj = v.getTag();

		if(obj!=null){

			TotalAccountInfo total_acc = (TotalAccountInfo) v.getTag();

			// "SELECTED" marks an add row. Any other mode is treated as a stored account.
			if(total_acc.getAccount_Mode().equals("SELECTED")){

				SelectedAccounts selec_acc = total_acc.getSelected();

				NavigateToLoginAcc(selec_acc);

			}
			else{

				AccountInfo acc_info = total_acc.getLogged();
				OnSelectedAccount(acc_info);
				
				// Set after the dialog is shown, but its listeners only run on a later tap, so
				// they see this account's name.
				Accname = acc_info.getAcc_Name();

			}
		}
	}

	/**
	 * Picks a dialog from the account type and its log state. A type other than GOOGLE, FACEBOOK
	 * or SIP opens nothing.
	 */
	private void OnSelectedAccount(AccountInfo acc) {

		// Reloads the flags because the dialogs themselves change the preferences between taps.
		Account_Added_Log_States();


		if(acc.getAcc_Type().equals("GOOGLE")){

			Log.i(TAG, "Gtalk_Log_State = "+Gtalk_Log_State);

			// When logged in, shows the status dialog (online, busy, invisible buttons plus
			// log-out, status text and remove). Otherwise shows the dialog that logs in or
			// removes.
			if(Gtalk_Log_State){

				GtalkLogin_Dialog(acc);

			}
			else{
				GtalkLogout_Dialog(acc);
			}

		}else if(acc.getAcc_Type().equals("FACEBOOK")){

			if(Fb_Log_State){

				Fb_Logout_Dialog(acc);

			}
			else{

				Fb_Login_Dialog(acc);

			}

		}else if(acc.getAcc_Type().equals("SIP")){
			Log.i(TAG, "Sip_Log_State = "+Sip_Log_State);

			// Both states open the same dialog. Its spinner chooses online, busy, offline or
			// removal.
			if(Sip_Log_State){

				CreateNewAlert(acc);
			}
			else{

				CreateNewAlert(acc);

			}

		}		
	}

	
	/**
	 * Builds the SIP dialog: a spinner for state, a status text box, a tappable photo and
	 * OK/Cancel. It also stores the account's connection in colors_connection for the later status
	 * and photo calls.
	 */
	private void CreateNewAlert(final AccountInfo _acc) {
		// Only the part before '@' is used as the connection key and the shown name, e.g.
		// "user@host" becomes "user". A name without '@' leaves this null.
		String cur_acc = null;
		if(_acc.getAcc_Name().contains("@")){
			cur_acc = _acc.getAcc_Name().split("@")[0];
		}

		colors_connection = XMPPLogic.getInstance().getConnection(cur_acc);

		final Dialog dialog = new Dialog(getActivity());

		dialog.setContentView(R.layout.dialog_pm_logs);
		dialog.setTitle("pIpeMedia");


		final TextView user_name = (TextView) dialog.findViewById(R.id.user_name_dialog);
		user_name.setText(cur_acc);

		String[] items={"Go Online","Busy","Go Offline","Remove account"};

		Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_status);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		// Preselects the saved state. An empty or other value leaves the spinner on its first
		// item.
		String prev_state = app_preferences.getPmStatusState();

		if(prev_state.equals("ONLINE")){

			spinner.setSelection(0);

		}else if(prev_state.equals("BUSY")){

			spinner.setSelection(1);

		}else if(prev_state.equals("OFFLINE")){

			spinner.setSelection(2);

		}

		// Android's Spinner usually reports its initial selection once it is laid out, so opening
		// the dialog can run CallForSetStatus for the preselected item.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				String prev_state = app_preferences.getPmStatusState();

				int current_pos = 0;

				Log.i(TAG, "/**********++++********prev_state**"+prev_state);

				if(prev_state.equals("ONLINE")){

					current_pos = 0;

				}else if(prev_state.equals("BUSY")){

					current_pos = 1;

				}else if(prev_state.equals("OFFLINE")){

					current_pos = 2;

				}

				Log.i(TAG, "/**********+++********0000000000"+current_pos);

				// Position follows the items array above: 0 online, 1 busy, 2 offline, 3 remove.
				CallForSetStatus(position,_acc);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		final EditText status_et = (EditText) dialog.findViewById(R.id.text);

		String prev_status_msg = app_preferences.getPmStatusMsg();

		// The saved message prefills the box; an empty string means none was set.
		if(!prev_status_msg.equals("")){
			status_et.setText(prev_status_msg);
		}

		imageview = (ImageView) dialog.findViewById(R.id.image);

		String path = app_preferences.getPmAccImage();

		// An empty path means no photo was saved. retrive returns null for names not ending in
		// .jpg or .png, leaving the view without an image.
		if(!path.equals("")){

			Bitmap bitmap = retrive(path);
			imageview.setImageBitmap(bitmap);

		}else{

			imageview.setImageResource(R.drawable.contact_blank);
		}

		// Tapping the photo starts a new pick. The result arrives in onActivityResult, which
		// updates this same imageview field.
		imageview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				SelectPhoto_Dialog();
			}
		});

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String cur_status = status_et.getText().toString();

				// An empty box still sends a status, because a default text replaces it.
				if(cur_status.equals("")){

					pm_setStatus("Using pIpeMedia");
				}
				else{
					pm_setStatus(cur_status);
				}


				dialog.dismiss();
			}
		});
		Button cancel_dialog = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		cancel_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Saves the chosen state, sends the matching presence on colors_connection and refreshes the
	 * rows. An IllegalStateException from sendPacket is only logged, so the preference and list
	 * change even when the packet cannot go out.
	 */
	private void CallForSetStatus(int pos,AccountInfo cur_acc) {

		switch(pos){

		case 0:
			Log.i(TAG, "***********online********");

			app_preferences.setPmStatusState("ONLINE");

			Presence presence = new Presence(Presence.Type.available, "", 3, org.jivesoftware.smack.packet.Presence.Mode.available);
			try {
				colors_connection.sendPacket(presence);
			} catch (IllegalStateException e) { Log.i(TAG, e.toString());}

			RefreshAccounts();

			break;

		case 1:

			Log.i(TAG, "***********busyyyy********");

			app_preferences.setPmStatusState("BUSY");

			Presence presence_busy = new Presence(Presence.Type.available, "", 3, org.jivesoftware.smack.packet.Presence.Mode.dnd);
			try {
				colors_connection.sendPacket(presence_busy);
			} catch (IllegalStateException e) { Log.i(TAG, e.toString());}

			RefreshAccounts();

			break;

		case 2:

			Log.i(TAG, "***********offline********");

			app_preferences.setPmStatusState("OFFLINE");
			app_preferences.setPmStatusMsg("");

			// Offline sends an unavailable presence with the account name as its status text, and
			// clears the saved message.
			Presence presence_off = new Presence(Presence.Type.unavailable, Accname, 5, org.jivesoftware.smack.packet.Presence.Mode.xa);
			try {
				colors_connection.sendPacket(presence_off);
			} catch (IllegalStateException e) { Log.i(TAG, e.toString());}

			RefreshAccounts();

			break;
			
		// Removal deletes the row, clears every SIP preference and the contacts stored under
		// Accname, then reloads with refresh. No presence is sent.
		case 3:
			
			Log.i(TAG, "***********remove account********");
			
			AccountDataSource data = new AccountDataSource(getActivity());
			data.open();
			data.deleteAccount(cur_acc);
			data.close();
			
			app_preferences.setPmStatusState("");
			app_preferences.setPmStatusMsg("");
			app_preferences.setPmAccImage("");
			
			app_preferences.setSip_Added_State(false);
			app_preferences.setSip_LogState_State(false);
			
			// Accname is the full stored name, not the part before '@' shown in the dialog.
			getActivity().getApplicationContext().getContentResolver().delete(Contact_Provider.CONTACTS_URI, "_accname=?", new String[] {Accname});
			
			refresh();
			
			break;
		}
	}

	/**
	 * Turns a saved photo path into a Bitmap. Anything not ending in .jpg or .png yields null
	 * without reading the file.
	 */
	private static Bitmap retrive(String filename) {

		Bitmap b = null;

		if (filename.endsWith(".jpg")||filename.endsWith(".png")) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			b = BitmapFactory.decodeFile(filename, options);
		}

		return b;
	}

	/**
	 * Stores the message first, then resends the presence for the saved state so the message goes
	 * out with it. For OFFLINE or an empty state nothing is sent, but the message is still saved.
	 */
	private void pm_setStatus(final String status) {

		String prev_state = app_preferences.getPmStatusState();
		app_preferences.setPmStatusMsg(status);

		if(prev_state.equals("ONLINE")){

			Presence presence = new Presence(Presence.Type.available, status, 3, org.jivesoftware.smack.packet.Presence.Mode.available);
			try {
				colors_connection.sendPacket(presence);
			} catch (IllegalStateException e) {Log.i(TAG, e.toString());}

		}else if(prev_state.equals("BUSY")){

			Presence presence = new Presence(Presence.Type.available, status, 3, org.jivesoftware.smack.packet.Presence.Mode.dnd);
			try {
				colors_connection.sendPacket(presence);
			} catch (IllegalStateException e) {Log.i(TAG, e.toString());}

		}else if(prev_state.equals("INVISIBLE")){

			// Invisible sends a plain unavailable presence without the message.
			Presence presence = new Presence(Presence.Type.unavailable);
			try {
				colors_connection.sendPacket(presence);
			} catch (IllegalStateException e) {Log.i(TAG, e.toString());}

		}

		RefreshAccounts();
	}
	
	/**
	 * Builds a dialog whose only content is a list. Position 2 (Cancel) launches nothing and just
	 * dismisses.
	 */
	private void SelectPhoto_Dialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Photo");
        ListView Options_List = new ListView(getActivity());
        Options_List.setBackgroundColor(android.graphics.Color.WHITE);
        String[] stringArray = { "Gallery", "Camera","Cancel"};
        ArrayAdapter<String > modeAdapter = new ArrayAdapter<String >(
                getActivity(), android.R.layout.simple_list_item_1,
                android.R.id.text1, stringArray);
        Options_List.setAdapter(modeAdapter);
        builder.setView(Options_List);
        final Dialog dialog = builder.create();
        dialog.show();
        Options_List.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) 
            {
                switch (position) 
                {
                case 0:
                	
                        // Recorded before launching so onActivityResult can tell which Intent
                        // shape to expect.
                        photo_source="GALLERY";
                        Intent i = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
 
                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                        break;
 
                case 1:
                	
                        photo_source="CAMERA";
                        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST); 
                        break;
                }
                dialog.dismiss();
            }
        });
	}

	/**
	 * Reads the picked or captured photo into the static bitmap, scales it, shows it, saves it
	 * under /pm and uploads it as the vCard photo.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// photo_source picks the branch, and requestCode and RESULT_OK are checked inside it. A
		// cancelled pick therefore leaves bitmap as it was.
		if(photo_source.equals("GALLERY")){
			
			super.onActivityResult(requestCode, resultCode, data);
			 if (requestCode == RESULT_LOAD_IMAGE && resultCode == getActivity().RESULT_OK && data != null) 
		        {
		                // The gallery returns a content Uri. The DATA column gives the file path
		                // that decodeFile needs.
		                Uri selectedImage = data.getData();           
		                String[] filePathColumn = { MediaStore.Images.Media.DATA };
		                Cursor cursor = getActivity().getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		                cursor.moveToFirst();
		                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		                String picturePath = cursor.getString(columnIndex);
		                cursor.close(); 
		                imageview.setImageBitmap(BitmapFactory.decodeFile(picturePath));
	                	        
		                // Reading the bitmap back from the view keeps exactly the image that is
		                // shown.
		                Drawable drawable = imageview.getDrawable();
		                if (drawable instanceof BitmapDrawable) {
		                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		                    bitmap = bitmapDrawable.getBitmap();
		                }
		        }
		}
		else if(photo_source.equals("CAMERA")){
			if (requestCode == CAMERA_REQUEST && resultCode == getActivity().RESULT_OK) { 
		        // A capture Intent without an output Uri returns only a small thumbnail in the
		        // "data" extra.
		        Bitmap photo = (Bitmap) data.getExtras().get("data"); 
		        imageview.setImageBitmap(photo);
		        
		        Drawable drawable = imageview.getDrawable();
	            if (drawable instanceof BitmapDrawable) {
	                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
	                bitmap = bitmapDrawable.getBitmap();
	            }
		    } 
		}
		
		// nothing was picked or captured
		if (bitmap == null) {
			return;
		}
		
		// Scaled without filtering to a fixed 512×512, so a non-square photo is stretched; for
		// example, 1024×768 becomes 512×512.
		bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, false);
		
		imageview.setImageBitmap(bitmap);
		
		// Saved under a fixed name, so each new photo replaces the previous file and the stored
		// path stays the same.
		String path = SaveImage_Sta(bitmap, "stat");
		
		app_preferences.setPmAccImage(path);
		
		// Sends the scaled bitmap as the vCard photo over colors_connection in the background.
		new LoadImage().execute();
	}
	
	/**
	 * Writes the bitmap as a quality-90 JPEG to <external storage>/pm/<name>.jpg, deleting any old
	 * file first. A write failure is only printed, and the path is returned either way.
	 */
	private String SaveImage_Sta(Bitmap finalBitmap,String name) {

		String root = Environment.getExternalStorageDirectory().toString();
		root = root+"/pm";

		File myDir = new File(root);

		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;

		n = generator.nextInt(n);

		String fname = name+".jpg";

		File file = new File (myDir, fname);

		if (file.exists ()) {

			file.delete (); 
		}

		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return file.toString();
	}
	
	/**
	 * Downloads every object listed for the account from S3, turns each known type into a received
	 * message in the provider, then deletes the object from the bucket. The non-cancelable
	 * progress dialog stays up until every object has been handled.
	 */
	private class getAllObjectsFromBucket extends AsyncTask<AccountInfo, Void, List<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowProgress();
			
		}
		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			HideProgress();
		}

		@Override
		protected List<String> doInBackground(AccountInfo... params) {

			List<String> list = S3.getMoreObjectNamesForBucket("iPhoneMedia",params[0].getAcc_Name());

			for(int i=0; i<list.size(); i++){

				String msg = list.get(i);

				// object names are "to:type:from:name"
				String[] msg_arry = msg.split(":");

				// Example: "u2:photo:u1:pic1" gives to "u2", type "photo", from "u1", name "pic1".
				String from = msg_arry[2];
				String to = msg_arry[0];
				String type = msg_arry[1];
				String name = msg_arry[3];


				// Each branch deletes its object only after the data is stored, so a skipped
				// object stays in the bucket and is fetched again next time. Types not handled
				// here are never deleted.
				if(type.equals("photo")){

					String objectData = S3.getDataForObject("iPhoneMedia", msg);

					byte[] decodedString = Base64.decode(objectData, 0);
					Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

					// null means the name would leave the /pm folder or the write failed.
					String path = SaveImage(bitmap,name);

					if (path == null) continue;

					StoreInDatabase(from, to, type, path);

					S3.deleteObject("iPhoneMedia", msg);
				}
				else if(type.equals("audio")){

					Log.i(TAG, "Audios");
					File file2 = null;

					String objectData = S3.getDataForObject("iPhoneMedia", msg);

					// Audio uses Android's Base64 with DEFAULT flags; the other branches use the
					// bundled Base64 class with flag 0.
					byte[] decoded = android.util.Base64.decode(objectData, android.util.Base64.DEFAULT);


					try {
						// Audio goes to the storage root as <name>.m4a. isInsideDir rejects names
						// such as "../x" that would land outside it.
						file2 = new File(Environment.getExternalStorageDirectory().getPath() + "/"+name+".m4a");
						if (!isInsideDir(Environment.getExternalStorageDirectory(), file2)) continue;
						if (file2.exists()) file2.delete();

						Log.i(TAG, "file loc = " + file2.toString());

						// Opened in append mode, but any old file was deleted just before, so the
						// file holds only this object.
						FileOutputStream os = new FileOutputStream(file2, true);
						os.write(decoded);
						os.close();

					} catch (Exception e) {
						e.printStackTrace();
						// not stored: the object stays in S3 for the next start
						continue;
					}

					StoreInDatabase(from, to, type, file2.toString());

					S3.deleteObject("iPhoneMedia", msg);
				}
				else if(type.equals("maps")){

					Log.i(TAG, "Maps");

					String objectData = S3.getDataForObject("iPhoneMedia", msg);

					byte[] decodedString = Base64.decode(objectData, 0);
					Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

					String path = SaveImage(bitmap,name);

					if (path == null) continue;

					StoreInDatabase(from, to, type, path);

					S3.deleteObject("iPhoneMedia", msg);
				}
				else if(type.equals("news")){

					String objectData = S3.getDataForObject("iPhoneMedia", msg);
					Log.i(TAG, "News");

					// News is decoded as UTF-8. If that fails, text1 stays null and null is stored
					// as the message body.
					byte[] data1 = Base64.decode(objectData, 0);
					String text1 = null;

						try {
							text1 = new String(data1, "UTF-8");
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					Log.i(TAG, "After Converted data ****** "+text1);

					StoreInDatabase(from, to, type, text1);

					S3.deleteObject("iPhoneMedia", msg);
				}
				else if(type.equals("pages_fb") || type.equals("pages_twitter")){

					String objectData = S3.getDataForObject("iPhoneMedia", msg);
					Log.i(TAG, "pages");
					// These pages use the platform default charset rather than explicit UTF-8, and
					// StoreInDatabase_pages stores them under the "pages" tag.
					StoreInDatabase_pages(from, to, type, new String(Base64.decode(objectData, 0)));

					S3.deleteObject("iPhoneMedia", msg);
				}
				else if(type.equals("pages_youtube")){

					Log.i(TAG, "Pages_ youtube with type === "+type);

					String objectData = S3.getDataForObject("iPhoneMedia", msg);
					Log.i(TAG, "S3 Pages Object == "+objectData);
					
					byte[] data1 = Base64.decode(objectData, 0);
					String text1 = null;

						try {
							text1 = new String(data1, "UTF-8");
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					Log.i(TAG, "After Converted data ****** "+text1);

					StoreInDatabase_pages(from, to, type, text1);

					S3.deleteObject("iPhoneMedia", msg);
				}
				else if(type.equals("video")){

					Log.i(TAG, "Videos");
					File file2 = null;

					String objectData = S3.getDataForObject("iPhoneMedia", msg);

					byte[] decoded = Base64.decode(objectData, 0);

					try {
						// Video goes to the storage root as <name>.mp4, with the same containment
						// check and overwrite as audio.
						file2 = new File(Environment.getExternalStorageDirectory()+ "/"+name+".mp4");
						if (!isInsideDir(Environment.getExternalStorageDirectory(), file2)) continue;
						if (file2.exists()) file2.delete();
						
						Log.i(TAG, "stored file location = "+file2);

						FileOutputStream os = new FileOutputStream(file2, true);
						os.write(decoded);
						os.close();

					} catch (Exception e) {
						e.printStackTrace();
						// not stored: the object stays in S3 for the next start
						continue;
					}

					StoreInDatabase(from, to, type, file2.toString());

					S3.deleteObject("iPhoneMedia", msg);
				}
			}
			// The list is returned only so onPostExecute can run and hide the progress dialog.
			return list;
		}
	}

	/**
	 * Sends the stored SIP user name, password, device token and fixed client fields as a JSON PUT
	 * to the login endpoint. Only a 10-second connection timeout is set. The response body is not
	 * read; its stream is just closed. Every exception is printed and the task returns null.
	 */
	public class send_Json extends AsyncTask<String, Void, Void>
	{

		@Override
		protected Void doInBackground(String... params) {

			HttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
			HttpResponse response = null;
			HttpEntity entity = null;

			String _uname = user_name;
			JSONObject json = new JSONObject();

			try
			{
				HttpPut request = new HttpPut("https://www.vendor-site.example/xmpp_captcha/captcha.php?type=login");

				// Same '@' trimming as CreateNewAlert, so only the part before '@' is sent.
				if(user_name.contains("@")){

					_uname = user_name.split("@")[0];
				}

				json.put("user_name", _uname);
				json.put("user_pass",user_pass);

				json.put("device_token",device_token);
				json.put("device","1");
				json.put("version", "2.5.01");

				StringEntity se = new StringEntity( json.toString());  
				se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				request.setEntity(se);

				response = null;

				try {

					response = client.execute(request);

				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				entity = response.getEntity();

				InputStream in = null;

				try {
					in = entity.getContent();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Same as SaveImage_Sta, but for downloaded images. It returns null when the name would leave
	 * /pm or the write fails, and callers then skip both storing and deleting the object.
	 */
	private String SaveImage(Bitmap finalBitmap,String name) {

		String root = Environment.getExternalStorageDirectory().toString();
		root = root+"/pm";

		File myDir = new File(root);

		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;

		n = generator.nextInt(n);

		String fname = name+".jpg";

		File file = new File (myDir, fname);

		// Example: the name "../a" makes <root>/pm/../a.jpg, whose canonical path lies outside
		// /pm, so the method returns null.
		if (!isInsideDir(myDir, file)) {

			return null;
		}

		if (file.exists ()) {

			file.delete (); 
		}

		try 
		{
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return file.toString();
	}


	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
	 * so a sibling such as /sdcard/pm2/x does not count as inside /sdcard/pm; a directory path
	 * already ending in it, like "/", is used as is. The directory itself is not inside, and a
	 * path that cannot be resolved gives false.
	 */
	private static boolean isInsideDir(File dir, File file) {

		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}


	/*********************1  GMAIL  LOGIN DIALOGS  ***********************/

	private void GtalkLogin_Dialog(final AccountInfo _acc) {

		// Here the connection is keyed by the full account name, unlike the SIP dialog.
		gmail_connection = XMPPLogic.getInstance().getConnection(_acc.getAcc_Name());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(_acc.getAcc_Name());

		View mRoot = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_login, null);

		builder.setView(mRoot);

		final ListView options = (ListView) mRoot.findViewById(R.id.online_options_list); 

		final Dialog dialog = builder.create();
		dialog.show();

		final Button but_online = (Button) mRoot.findViewById(R.id.Button_online);
		final Button but_busy = (Button) mRoot.findViewById(R.id.Button_busy);
		final Button but_invisible = (Button) mRoot.findViewById(R.id.Button_invisible);

		// Highlights the button for the saved state. Any other value changes none of the three
		// backgrounds.
		String prev_state = app_preferences.getGtalkStatusState();

		if(prev_state.equals("ONLINE")){

			but_online.setBackgroundColor(getResources().getColor(R.color.custom_bg_lite));
			but_busy.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			but_invisible.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		}else if(prev_state.equals("BUSY")){

			but_online.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			but_busy.setBackgroundColor(getResources().getColor(R.color.custom_bg_lite));
			but_invisible.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		}else if(prev_state.equals("INVISIBLE")){

			but_online.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			but_busy.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			but_invisible.setBackgroundColor(getResources().getColor(R.color.custom_bg_lite));
		}

		// Each button saves its state, restyles all three buttons, sends the presence, closes the
		// dialog and refreshes the rows.
		but_online.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				app_preferences.setGtalkStatusState("ONLINE");

				but_online.setBackgroundColor(getResources().getColor(R.color.custom_bg_lite));
				but_busy.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				but_invisible.setBackgroundColor(getResources().getColor(android.R.color.transparent));

				but_online.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				but_busy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				but_invisible.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

				//Type available = Available(online), unavailable = Unavailable(offline) 
				//Presence.Type type, String status, int priority, Mode mode

				Presence presence = new Presence(Presence.Type.available, "", 3, org.jivesoftware.smack.packet.Presence.Mode.available);
				gmail_connection.sendPacket(presence);

				dialog.cancel();

				RefreshAccounts();
			}});
		but_busy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				app_preferences.setGtalkStatusState("BUSY");

				but_online.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				but_busy.setBackgroundColor(getResources().getColor(R.color.custom_bg_lite));
				but_invisible.setBackgroundColor(getResources().getColor(android.R.color.transparent));

				but_online.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				but_busy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				but_invisible.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

				Presence presence = new Presence(Presence.Type.available, "", 3, org.jivesoftware.smack.packet.Presence.Mode.dnd);
				gmail_connection.sendPacket(presence);

				dialog.cancel();

				RefreshAccounts();
			}});
		but_invisible.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				app_preferences.setGtalkStatusState("INVISIBLE");

				but_online.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				but_busy.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				but_invisible.setBackgroundColor(getResources().getColor(R.color.custom_bg_lite));

				but_online.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				but_busy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				but_invisible.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

				Presence presence = new Presence(Presence.Type.unavailable);
				gmail_connection.sendPacket(presence);

				dialog.cancel();

				RefreshAccounts();
			}});

		// Positions follow the list in the inflated layout: 0 log out, 1 set status text, 2
		// remove.
		options.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				switch(position){

				case 0:

					// Log-out only updates preferences and sends an unavailable presence; no
					// service is stopped here.
					app_preferences.setGmail_LogState_State(false);
					app_preferences.setGtalkStatusState("OFFLINE");
					app_preferences.setGtalkStatusMsg("");

					Presence presence = new Presence(Presence.Type.unavailable, Accname, 5, org.jivesoftware.smack.packet.Presence.Mode.xa);
					gmail_connection.sendPacket(presence);

					break;

				case 1:

					gtalk_setTexDialog();

					break;

				case 2:

					AccountDataSource data = new AccountDataSource(getActivity());
					data.open();
					data.deleteAccount(_acc);
					data.close();

					app_preferences.setGtalkStatusState("");
					app_preferences.setGtalkStatusMsg("");
					app_preferences.setGmail_Added_State(false);
					app_preferences.setGmail_LogState_State(false);

					refresh();

					break;

				}

				// Runs after every position, so the dialog closes and the rows refresh even when
				// the text dialog was opened.
				dialog.dismiss();
				RefreshAccounts();


			}
		});

	}
	/**
	 * Copies each account type's saved state, and message where kept, onto its row, then installs
	 * a new second-section adapter. Posting through runOnUiThread puts the adapter change on the
	 * UI thread whatever thread calls this.
	 */
	private void RefreshAccounts() {

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				ArrayList<AccountInfo> contacts = new ArrayList<AccountInfo>();

				String pre_status = app_preferences.getGtalkStatusMsg();
				String pre_state = app_preferences.getGtalkStatusState();

				String pm_pre_status = app_preferences.getPmStatusMsg();
				String pm_pre_state = app_preferences.getPmStatusState();

				// Facebook rows get only a state; no message is copied for them.
				String fb_pre_state = app_preferences.getFbStatusState();

				// Accounts of any other type are left out of the new adapter.
				for (AccountInfo acc:Accounts_list) {

					if(acc.getAcc_Type().equals("GOOGLE")){

						acc.setPre_state(pre_state);
						acc.setPre_status(pre_status);
						contacts.add(acc);

					}
					else if(acc.getAcc_Type().equals("FACEBOOK")){

						acc.setPre_state(fb_pre_state);
						contacts.add(acc);

					}
					else if(acc.getAcc_Type().equals("SIP")){

						acc.setPre_state(pm_pre_state);
						acc.setPre_status(pm_pre_status);
						contacts.add(acc);

					}
				}	

				Off_Adapter = new LoggedAccountsAdapter(getActivity(), R.layout.row_logged_acc_info, contacts);
				separate_adapter.addSection(" Log-in/out Chat Accounts ", Off_Adapter);

				list_view.setAdapter(separate_adapter);
			}});

		// Notifies content observers of the contacts URI. This runs right away, not after the
		// posted list update.
		getActivity().getApplicationContext().getContentResolver().notifyChange(Contact_Provider.CONTACTS_URI, null);
	}

	/**
	 * Shows a text box prefilled with the saved Gtalk message and a blank-status box. On confirm
	 * it saves either an empty message or the typed, trimmed one, and resends the saved state's
	 * presence with it.
	 */
	private void gtalk_setTexDialog() {

		gtalk_blank = false;

		View checkboxLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_settext, null);
		final EditText status_et = (EditText) checkboxLayout.findViewById(R.id.status_message);

		String prev_status_msg = app_preferences.getGtalkStatusMsg();

		if(!prev_status_msg.equals("")){

			status_et.setText(prev_status_msg);
		}

		final CheckBox blank_status = (CheckBox) checkboxLayout.findViewById(R.id.checkBox);
		blank_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked){

					gtalk_blank = true;
				}
			}
		});

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("Set status").setView(checkboxLayout).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {            
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setPositiveButton("Set status", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {                

				String status = status_et.getText().toString().trim();

				String prev_state = app_preferences.getGtalkStatusState();

				// The checkbox takes precedence over any typed text.
				if(gtalk_blank){

					app_preferences.setGtalkStatusMsg("");

					if(prev_state.equals("ONLINE")){

						Presence presence = new Presence(Presence.Type.available, "", 3, org.jivesoftware.smack.packet.Presence.Mode.available);
						gmail_connection.sendPacket(presence);

					}else if(prev_state.equals("BUSY")){

						Presence presence = new Presence(Presence.Type.available, "", 3, org.jivesoftware.smack.packet.Presence.Mode.dnd);
						gmail_connection.sendPacket(presence);

					}else if(prev_state.equals("INVISIBLE")){

						Presence presence = new Presence(Presence.Type.unavailable);
						gmail_connection.sendPacket(presence);
					}
				}
				else{

					app_preferences.setGtalkStatusMsg(status);

					if(prev_state.equals("ONLINE")){

						Presence presence = new Presence(Presence.Type.available, status, 3, org.jivesoftware.smack.packet.Presence.Mode.available);
						gmail_connection.sendPacket(presence);

					}
					else if(prev_state.equals("BUSY")){

						Presence presence = new Presence(Presence.Type.available, status, 3, org.jivesoftware.smack.packet.Presence.Mode.dnd);
						gmail_connection.sendPacket(presence);

					}
					else if(prev_state.equals("INVISIBLE")){

						Presence presence = new Presence(Presence.Type.unavailable);
						gmail_connection.sendPacket(presence);
					}
				}

				RefreshAccounts();
			}
		});                                                                       

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Shown while Gtalk is logged out. Position 0 logs in by starting GtalkService with the stored
	 * credentials; position 1 removes the account.
	 */
	private void GtalkLogout_Dialog(final AccountInfo _acc) {

		gmail_connection = XMPPLogic.getInstance().getConnection(_acc.getAcc_Name());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(_acc.getAcc_Name());

		View mRoot = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_logout, null);

		builder.setView(mRoot);

		final ListView options = (ListView) mRoot.findViewById(R.id.logout_options_list); 

		final Dialog dialog = builder.create();
		dialog.show();

		options.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				switch(position){

				case 0:

					// The flags are set before the service connects, so the rows show online at
					// once.
					app_preferences.setGmail_LogState_State(true);
					app_preferences.setGtalkStatusState("ONLINE");

					final Intent gtalk_intent = new Intent(getActivity(), GtalkService.class);
					gtalk_intent.putExtra("Key", "gtalk service*****");
					gtalk_intent.putExtra("user_name", _acc.getAcc_Name());
					gtalk_intent.putExtra("user_pass", _acc.getAcc_Pass());

					Thread t = new Thread(){
						public void run(){

							getActivity().startService(gtalk_intent);   
						}};
						t.start();

						break;

				case 1:

					AccountDataSource data = new AccountDataSource(getActivity());
					data.open();
					data.deleteAccount(_acc);
					data.close();

					app_preferences.setGtalkStatusState("");
					app_preferences.setGtalkStatusMsg("");
					app_preferences.setGmail_Added_State(false);
					app_preferences.setGmail_LogState_State(false);

					// Contacts are deleted under Accname, the name set when this row was tapped.
					getActivity().getApplicationContext().getContentResolver().delete(Contact_Provider.CONTACTS_URI, "_accname=?", new String[] {Accname});

					refresh();

					break;
				}

				dialog.dismiss();
				RefreshAccounts();
			}
		});

	}

	/**
	 * Non-cancelable, so the user waits until a task's onPostExecute hides it. Both tasks share
	 * this one dialog, so whichever finishes first hides it.
	 */
	private void ShowProgress() {

		progress_dialog.setCancelable(false);
		progress_dialog.setTitle("pIpeMedia");
		progress_dialog.setIcon(R.drawable.icon_alert);
		progress_dialog.setMessage("Your content is loading.. \nPlease wait..");
		progress_dialog.setIndeterminate(false);
		progress_dialog.show();
	}

	private void HideProgress() {

		progress_dialog.dismiss();
	}

	/************2  FACEBOOK LOGIN DIALOGS  ***********/

	private void Fb_Login_Dialog(final AccountInfo _acc) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(_acc.getAcc_Name());

		View mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fb_login, null);

		builder.setView(mRoot);

		ListView options = (ListView) mRoot.findViewById(R.id.fb_login_options_list); 

		final Dialog dialog = builder.create();
		dialog.show();

		options.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				final Intent fb_intent;

				switch(position){

				case 0:

					app_preferences.setFb_LogState_State(true);
					app_preferences.setFbStatusState("ONLINE");

					fb_intent = new Intent(getActivity(), FacebookService.class);
					fb_intent.putExtra("Key", "gtalk service*****");
					fb_intent.putExtra("user_name", _acc.getAcc_Name());
					fb_intent.putExtra("user_pass", _acc.getAcc_Pass());

					Thread t = new Thread(){
						public void run(){

							getActivity().startService(fb_intent);   
						}};
						t.start();

						break;

				case 1:

					AccountDataSource data = new AccountDataSource(getActivity());
					data.open();
					data.deleteAccount(_acc);
					data.close();

					app_preferences.setFb_Added_State(false);
					app_preferences.setFb_LogState_State(false);
					app_preferences.setFbStatusMsg("");
					// Removal leaves the saved Facebook state as "ONLINE" with an empty message.
					app_preferences.setFbStatusState("ONLINE");

					final Intent fb_stop_intent = new Intent(getActivity(), FacebookService.class);
					Thread _t = new Thread(){
						public void run(){

							getActivity().stopService(fb_stop_intent);   
						}};
						_t.start();

						refresh();

						break;
				}

				dialog.dismiss();
				RefreshAccounts();

			}
		});

	}

	/**
	 * Shown while Facebook is logged in. Position 0 stops FacebookService and marks it offline;
	 * position 1 deletes the account, resets its preferences and stops the service.
	 */
	private void Fb_Logout_Dialog(final AccountInfo _acc) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(_acc.getAcc_Name());

		View mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fb_logout, null);

		builder.setView(mRoot);

		ListView options = (ListView) mRoot.findViewById(R.id.fb_logout_options_list); 

		final Dialog dialog = builder.create();
		dialog.show();

		options.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				switch(position){

				case 0:

					app_preferences.setFbStatusState("OFFLINE");
					app_preferences.setFb_LogState_State(false);

					final Intent fb_intent = new Intent(getActivity(), FacebookService.class);
					Thread _t = new Thread(){
						public void run(){

							getActivity().stopService(fb_intent);   
						}};
					_t.start();

					break;

				case 1:

					AccountDataSource data = new AccountDataSource(getActivity());
					data.open();
					data.deleteAccount(_acc);
					data.close();

					app_preferences.setFbStatusMsg("");
					app_preferences.setFbStatusState("ONLINE");
					app_preferences.setFb_Added_State(false);
					app_preferences.setFb_LogState_State(false);

					final Intent fb_stop_intent = new Intent(getActivity(), FacebookService.class);
					Thread t = new Thread(){
						public void run(){

							getActivity().stopService(fb_stop_intent);   
						}};
						t.start();

						refresh();

						break;

				}

				dialog.dismiss();
				RefreshAccounts();

			}
		});

	}

	/**
	 * One-button notice; the Yes button only closes it.
	 */
	protected void AlertDialogdata(final String name) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setIcon(R.drawable.icon_alert);
		alertDialogBuilder.setTitle("pIpeMedia");

		alertDialogBuilder.setMessage(name).setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


	/**
	 * An add row leads to a login screen only while that type's added flag is false; otherwise a
	 * notice is shown.
	 */
	private void NavigateToLoginAcc(SelectedAccounts _select) {

		Account_Added_Log_States();


		if(_select.getAcc_type().equals("GOOGLE")){

			if(Gtalk_Added_State){

				AlertDialogdata("Gmail account already added.");
			}
			else{

				Intent intent = new Intent(getActivity(),GoogleAuthActivity.class);
				intent.putExtra("Acc_type", "ACCOUNT");
				startActivity(intent);
			}

		}else if(_select.getAcc_type().equals("FACEBOOK")){

			if(Fb_Added_State){

				AlertDialogdata("Facebook account already added .");
			}
			else{

				Intent intent = new Intent(getActivity(),FbLoginActivity.class);
				startActivity(intent);
			}

		}
		else{

			// Any type other than GOOGLE or FACEBOOK falls through to the pIpeMedia login.
			if(Sip_Added_State){

				AlertDialogdata("pIpeMedia account already added.");
			}
			else{

				Intent bookIntent = new Intent(getActivity(),PmLoginActivity.class);
				startActivity(bookIntent);
				Log.i(TAG, "SIP");
			}
		}		
	}

	/**
	 * Reloads stored accounts, rebuilds both adapters over the current lists and installs them
	 * with setListAdapter. It runs on every resume and after each removal.
	 */
	public void refresh() {

		updateAccounts();

		separate_adapter = new SeparatedListAdapter(getActivity());

		On_Adapter = new SelectedAccountsAdapter(getActivity(), R.layout.row_acc_info, selected_acc_list);
		separate_adapter.addSection(" Add Chat Account ", On_Adapter);

		Off_Adapter = new LoggedAccountsAdapter(getActivity(), R.layout.row_acc_info, Accounts_list);
		separate_adapter.addSection(" Log-in/out Chat Accounts ", Off_Adapter);

		setListAdapter(separate_adapter);

		separate_adapter.notifyDataSetChanged();
		On_Adapter.notifyDataSetChanged();
		Off_Adapter.notifyDataSetChanged();
	}

	/**
	 * The old list is cleared, so any adapter still holding it shows nothing, and then a new list
	 * from the database replaces it.
	 */
	private void updateAccounts() {
		Accounts_list.clear();

		AccountDataSource accounts_data = new AccountDataSource(getActivity());
		accounts_data.open();

		Accounts_list = accounts_data.getAllAccounts();

		accounts_data.close();
		UpdateSelectedAccounts(Accounts_list);	
	}

	/**
	 * Creates a new list of the Gtalk, Facebook and pIpeMedia rows, in that order, which fixes
	 * their positions in the first section.
	 */
	private void SelectedAccounts() {

		selected_acc_list = new ArrayList<SelectedAccounts>();

		SelectedAccounts sele1 = new SelectedAccounts();
		sele1.setAcc_name("Gtalk");
		sele1.setAcc_type("GOOGLE");
		selected_acc_list.add(sele1);

		SelectedAccounts sele2 = new SelectedAccounts();
		sele2.setAcc_name("Facebook");
		sele2.setAcc_type("FACEBOOK");
		selected_acc_list.add(sele2);

		SelectedAccounts sele3 = new SelectedAccounts();
		sele3.setAcc_name("pIpeMedia");
		sele3.setAcc_type("SIP");
		selected_acc_list.add(sele3);


	}

	/**
	 * Only turns added flags on. A type missing from the database keeps its old flag; the removal
	 * paths clear those flags themselves.
	 */
	private void UpdateSelectedAccounts(ArrayList<AccountInfo> _Accounts_list) {

		for (AccountInfo acc:_Accounts_list) {

			if(acc.getAcc_Type().equals("GOOGLE")){

				app_preferences.setGmail_Added_State(true);

			}
			else if(acc.getAcc_Type().equals("FACEBOOK")){


				app_preferences.setFb_Added_State(true);

			}
			else if(acc.getAcc_Type().equals("SIP")){

				app_preferences.setSip_Added_State(true);
			}					
		}
	}

	/**
	 * Inserts a received message tagged "PIPEMEDIA" with the current time. The sender is passed in
	 * both of the first two positions, and path holds a file path or, for news, the decoded text.
	 */
	private void StoreInDatabase(String from, String to, String type, String path) {

		long date = System.currentTimeMillis();
		ChatMessage chat_message = new ChatMessage(from, from, to, path, type, date, "PIPEMEDIA","RECEIVE");
		getActivity().getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());
	}

	/**
	 * Same insert as StoreInDatabase, but tagged "pages"; path holds the decoded page text.
	 */
	private void StoreInDatabase_pages(String from, String to, String type, String path) {

		Log.i(TAG, "Store With Type = "+type);
		
		long date = System.currentTimeMillis();
		ChatMessage chat_message = new ChatMessage(from, from, to, path, type, date, "pages", "RECEIVE");
		getActivity().getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());
	}

	/**
	 * Maps slide-menu ids to screens; an id not listed does nothing.
	 */
	@Override
	public void onRightSlideMenuItemClick(int itemId) 
	{
		Log.i(TAG,"Right="+itemId);

		switch(itemId)
		{

		case 101: // the recent chats tab of the home screen
			getSherlockActivity().getSupportActionBar().setSelectedNavigationItem(2);
			break;

		case 118:

			startActivity(new Intent(getActivity(),AppDemo.class));
			break;

		case 116:

			startActivity(new Intent(getActivity(),RecommendActivity.class));
			break;

		case 115:
			startActivity(new Intent(getActivity(),ColorForums.class));
			break;

		case 117:

			startActivity(new Intent(getActivity(),SupportEmail.class));
			break;

		case 111:

			startActivity(new Intent(getActivity(),AgeCalculatorActivity.class));
			break;

		case 112:

			startActivity(new Intent(getActivity(),DigitalClockActivity.class));
			break;

		case 113:
			startActivity(new Intent(getActivity(),FbBirthdaysActivity.class));
			break;

		case 114:
			startActivity(new Intent(getActivity(),Pc_StartActivity.class));
			break;
			
		case 119:
			
			startActivity(new Intent(getActivity(),SpeedTestActivity.class));
			break;
			
		case 120:
			
			startActivity(new Intent(getActivity(),CurrencyConverterActivity.class));
			break;
			
		case 121:
			
			startActivity(new Intent(getActivity(),TimeZonesActivity.class));
			
			break;

		}
	}
	
	/**
	 * Compresses the static bitmap as a quality-20 JPEG, Base64-encodes it into the vCard PHOTO
	 * field and saves the vCard on colors_connection. It then registers the vcard-temp provider,
	 * raises the reply timeout to 30 seconds and loads Accname's vCard to log its XML. Errors are
	 * only printed, and the progress dialog is hidden either way.
	 */
	private class LoadImage extends AsyncTask<String, Void, String> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			ShowProgress();
		}
		@Override
		protected String doInBackground(String... args) {


			if(bitmap != null){

				VCard vCard = new VCard();

				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bao);
				byte[] ba = bao.toByteArray();
				String ba1 = Base64.encodeToString(ba,0);

				// The third argument true marks the value as raw XML, so the TYPE and BINVAL tags
				// are sent as markup rather than escaped text.
				vCard.setField("PHOTO", "<TYPE>image/jpeg</TYPE><BINVAL>" + ba1 + "</BINVAL>", true);

				try {
					vCard.save(colors_connection);
				} catch (XMPPException e1) {
					e1.printStackTrace();
				}
				// The longer timeout and the provider registration apply process-wide from here
				// on. They cover the load below but not the save above.
				SmackConfiguration.setPacketReplyTimeout(30000);
				ProviderManager pm = ProviderManager.getInstance();

				pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());

				try {    

					Log.i("gggggggggggg", "Accccccccname===="+Accname);

					vCard.load(colors_connection, Accname);



				} catch (XMPPException e) {

					e.printStackTrace();
				}

				Log.i("Vcard XML", " vCard xml"+vCard.toXML());


			}
			return null;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			HideProgress();
		}
	}

}
