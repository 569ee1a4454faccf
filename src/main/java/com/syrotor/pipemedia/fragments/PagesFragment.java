/*
 * Shows a one-section list of three fixed page kinds (Facebook, Twitter, YouTube) under an "add to
 * favourites" header, and stores pages through PageDataSource. Tapping one of these entries opens
 * a dialog asking for a name, stores a new page in mode "ADD", then restarts PagesMainActivity and
 * finishes the current activity. On the first view creation it seeds three "FIX" default pages,
 * guarded by a flag in private shared preferences. A tapped row whose tag is not in SELECTED mode
 * offers deletion of its stored page. The shared page_database is opened in onCreateView, closed
 * after each add dialog is shown, reopened by StoreInDB and closed again in onDestroy.
 */
package com.syrotor.pipemedia.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.SelectedPagesAdapter;
import com.syrotor.pipemedia.adapters.SeparatedListAdapter;
import com.syrotor.pipemedia.database.PageDataSource;
import com.syrotor.pipemedia.items.PageInfo;
import com.syrotor.pipemedia.items.SelectedPages;
import com.syrotor.pipemedia.items.TotalPageInfo;
import com.syrotor.pipemedia.pages.PagesMainActivity;

import java.util.ArrayList;

public class PagesFragment extends SherlockListFragment {

	protected static final String TAG = PagesFragment.class.getSimpleName();

	/**
	 * Wraps the single section built in onCreateView and is the list's adapter.
	 */
	private SeparatedListAdapter separate_adapter;

	private SelectedPagesAdapter SelectedPages_Adapter;

	/**
	 * The three fixed entries from FillSelectedPages, in the order they appear in the list.
	 */
	private ArrayList<SelectedPages> selected_pages_array;

	/**
	 * Shared helper used by the add dialogs and the one-time seeding; its open state changes as
	 * the dialogs close it and StoreInDB reopens it.
	 */
	private PageDataSource page_database;

	private static final String Pages_Added = "pages_added";

	/**
	 * Only assigned in FillDefault_AddedPages, which runs from onCreateView, so it holds false
	 * until then.
	 */
	boolean add_State;

	private static final String Shared_Pref = "_Log_Prefs";

	private SharedPreferences.Editor Pref_editor;

	private SharedPreferences Prefs_accs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The editor is kept in a field so FillDefault_AddedPages can write the seeding flag.
		Prefs_accs = getActivity().getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE);
		Pref_editor = Prefs_accs.edit();

		// onCreate runs before onCreateView, so on a fresh instance this logs false.
		Log.i(TAG, "add pages state = " + add_State);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_pages, null);
		// The array must be filled before the adapter is built on it, and the database must be
		// open before FillDefault_AddedPages inserts rows.
		selected_pages_array = new ArrayList<SelectedPages>();
		page_database = new PageDataSource(getActivity());
		page_database.open();
		FillSelectedPages();

		FillDefault_AddedPages();

		separate_adapter = new SeparatedListAdapter(getActivity());

		SelectedPages_Adapter = new SelectedPagesAdapter(getActivity(), R.layout.row_acc_info, selected_pages_array);

		separate_adapter.addSection(" Add page to favourites ", SelectedPages_Adapter);

		setListAdapter(separate_adapter);

		return v;

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Object obj = v.getTag();
		if (obj != null) {
			// Rows without a tag are ignored; any tagged row must carry a TotalPageInfo or the
			// cast throws.
			TotalPageInfo total = (TotalPageInfo) v.getTag();

			// SELECTED rows are the fixed add entries, dispatched by type; a type other than the
			// three listed does nothing.
			if (total.getAccount_Mode().equals("SELECTED")) {

				final SelectedPages sele = total.getSelected();
				if (sele.getPage_Type().equals("FACEBOOK")){
					CreateAlertDialog_Fb(sele.getPage_Type());
				} else if (sele.getPage_Type().equals("TWITTER")){
					CreateAlertDialog_tw(sele.getPage_Type());
				} else if (sele.getPage_Type().equals("YOUTUBE")){
					CreateAlertDialog_Yt(sele.getPage_Type());
				}


			} else {
				final PageInfo page = total.getLogged();
				// Default (GEN_*) pages cannot be removed
				if(page.getPage_type().equals("GEN_TWITTER")||page.getPage_type().equals("GEN_YOUTUBE")||page.getPage_type().equals("GEN_FACEBOOK")){

				} else {
					CreateAlertDialog(page);
				}

			}

		}

	}

	/**
	 * Offers two list items, and only position 0 acts. Any tap dismisses the dialog.
	 */
	private void CreateAlertDialog(final PageInfo page) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Page : " + page.getPage_name());

		ListView Options_List = new ListView(getActivity());
		String[] stringArray = { "Remove Account", "Favourite pages can be viewed and shared in " + "\"Send/Recv Pages\" " };
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				android.R.id.text1, stringArray);
		Options_List.setAdapter(modeAdapter);
		builder.setView(Options_List);

		final Dialog dialog = builder.create();
		dialog.show();

		Options_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				switch (position) {
				case 0:
					// Uses its own short-lived data source, so the delete works whatever state
					// page_database was left in by the add dialogs.
					PageDataSource data = new PageDataSource(getActivity());
					data.open();
					data.deletePage(page);
					data.close();
					break;

				default:
					break;
				}

				dialog.dismiss();

			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		page_database.close();
	}

	/**
	 * show() does not wait for the user, so the close below runs before either button is pressed;
	 * StoreInDB reopens the database. Empty input on Ok stores nothing and stays on this screen.
	 */
	private void CreateAlertDialog_Yt(final String type) {
		Log.i(TAG, "ty=" + type);
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("YouTube");
		alert.setMessage(R.string.yt);

		// Set an EditText view to get user input
		final EditText input = new EditText(getActivity());
		input.setHint(R.string.yt_hint);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				if (!(value.equals(""))) {

					StoreInDB(value, type);

					// Restarting PagesMainActivity and finishing this one rebuilds the screen with
					// the new page.
					Intent intent = new Intent(getActivity(), PagesMainActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
		page_database.close();// Closing database connection
	}

	/**
	 * Same flow as the YouTube dialog, with Twitter title, message and hint.
	 */
	private void CreateAlertDialog_tw(final String type) {
		Log.i(TAG, "ty=" + type);
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("Twitter");
		alert.setMessage(R.string.tw);

		// Set an EditText view to get user input
		final EditText input = new EditText(getActivity());
		input.setHint(R.string.tw_hint);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				if (!(value.equals(""))) {

					StoreInDB(value, type);

					Intent intent = new Intent(getActivity(), PagesMainActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
		page_database.close();// Closing database connection
	}

	/**
	 * Same flow as the YouTube dialog, with Facebook title, message and hint.
	 */
	private void CreateAlertDialog_Fb(final String type) {
		Log.i(TAG, "ty=" + type);
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("FaceBook");
		alert.setMessage(R.string.fb);

		// Set an EditText view to get user input
		final EditText input = new EditText(getActivity());
		input.setHint(R.string.fb_hint);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				if (!(value.equals(""))) {

					StoreInDB(value, type);

					Intent intent = new Intent(getActivity(), PagesMainActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
		page_database.close();// Closing database connection
	}

	/**
	 * Reopens the database, because the dialog that calls this closed it right after showing. Mode
	 * "ADD" marks user-added pages, as opposed to the "FIX" defaults.
	 */
	private void StoreInDB(String name, String type) {
		page_database.open();

		page_database.createPage(name, type, "ADD");

	}

	/**
	 * Seeds the defaults only once per install, for example first launch: the flag reads false, is
	 * set true, and three rows are inserted; every later launch skips. The flag is committed
	 * before the inserts, so a failed insert is not retried.
	 */
	private void FillDefault_AddedPages() {

		add_State = Prefs_accs.getBoolean(Pages_Added, false);

		if (!add_State) {
			Pref_editor.putBoolean(Pages_Added, true);
			Pref_editor.commit();

			page_database.createPage("google", "GEN_FACEBOOK", "FIX");
			page_database.createPage("google", "GEN_TWITTER", "FIX");
			page_database.createPage("google", "GEN_YOUTUBE", "FIX");
		}

	}

	/**
	 * The type strings set here must match the ones compared in onListItemClick, or a tap does
	 * nothing.
	 */
	private void FillSelectedPages() {

		SelectedPages page = new SelectedPages();
		page.setPage_Name("Facebook Page");
		page.setPage_Type("FACEBOOK");
		selected_pages_array.add(page);

		SelectedPages page1 = new SelectedPages();
		page1.setPage_Name("Twitter Page");
		page1.setPage_Type("TWITTER");
		selected_pages_array.add(page1);

		SelectedPages page2 = new SelectedPages();
		page2.setPage_Name("Youtube Channel");
		page2.setPage_Type("YOUTUBE");
		selected_pages_array.add(page2);

	}

}
