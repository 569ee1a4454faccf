/*
 * Lists the news feeds saved in NewsDataSource and lets the user open, delete or add them. Tapping
 * a row starts NewsDataActivity with the feed's URL, its name as TITLE and the part of the name
 * before the first hyphen as TYPE. A long press records the row in selected_acc for the context
 * menu, whose delete item removes that entry and rebuilds the list. The add action opens
 * NewsSelectedListActivity for a result, and every return triggers RefreshList, which reloads all
 * entries and shows the empty-state text when there are none.
 */
package com.syrotor.pipemedia.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.NewsAddedAdapter;
import com.syrotor.pipemedia.database.NewsDataSource;
import com.syrotor.pipemedia.items.NewInfo;

import java.util.ArrayList;

public class NewsMainActivity extends SherlockFragmentActivity{
	
	private ListView news_list;
	private TextView empty_view;
	NewsDataSource news_data;
	/**
	 * Set by onCreateContextMenu and read by onContextItemSelected, so it holds the row last
	 * long-pressed.
	 */
	NewInfo selected_acc;
	private NewsAddedAdapter adapter;
	private ArrayList<NewInfo> accounts_info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);
		
		news_list = (ListView) findViewById(R.id.news_list);
		empty_view = (TextView) findViewById(R.id.news_empty);
		
		accounts_info = new ArrayList<NewInfo>();
		news_data = new NewsDataSource(this);
		// This stays open until onDestroy; RefreshList and deleteNews query it in between.
		news_data.open();
		
		// Must come after both views are found, since RefreshList uses news_list and empty_view.
		RefreshList();
		
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" News ");
		
		registerForContextMenu(news_list);
		
		news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				final Object o = view.getTag();
				if (o != null) {
					NewsAddedAdapter.NewsViewHolder holder = (NewsAddedAdapter.NewsViewHolder) view.getTag();
					
					NewInfo newsinfo = holder.getNewsInfo();
					Intent showDetails = new Intent(NewsMainActivity.this,NewsDataActivity.class);
					showDetails.putExtra("URL", newsinfo.getNews_Url());
					showDetails.putExtra("TITLE", newsinfo.getNews_Name());
					// For a name such as "Sports-Daily" the type is "Sports"; a name with no
					// hyphen is passed whole.
					showDetails.putExtra("TYPE", newsinfo.getNews_Name().split("-")[0]);
					startActivity(showDetails);
				}
			}
		});
		
		
	}

	private void RefreshList() {
		// The fresh empty list is replaced at once by the query result.
		accounts_info = new ArrayList<>();
		accounts_info = news_data.getAllNewsAccs();
		// Both branches install a new adapter over the reloaded list; only the empty text's
		// visibility differs, and INVISIBLE still keeps its layout space.
		if (accounts_info.size() == 0) {
			empty_view.setVisibility(TextView.VISIBLE);
			adapter = new NewsAddedAdapter(this, R.layout.row_news_info, accounts_info);
			news_list.setAdapter(adapter);
		} else {
			empty_view.setVisibility(TextView.INVISIBLE);
			adapter = new NewsAddedAdapter(this, R.layout.row_news_info, accounts_info);
			news_list.setAdapter(adapter);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.news_list) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// info.position indexes the adapter's current list, which RefreshList rebuilds after
			// each deletion or return from the add screen.
			selected_acc = adapter.getItem(info.position);
			menu.setHeaderTitle(selected_acc.getNews_Name());
			menu.add(Menu.NONE, 1, 0, "Delete news item");
			menu.add(Menu.NONE, 2, 1, "Cancel");
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Menu.NONE is 0, the group both items were added with; item 1 deletes, while item 2
		// (Cancel) falls to the empty default and only closes the menu.
		if (item.getGroupId() == 0) {
			switch (item.getItemId()) {
			case 1: {
				deleteNews(selected_acc);
				break;
			}
			default: {
			}
		}
	}
	// The superclass result is returned in every case, including after a delete.
	return super.onContextItemSelected(item);
}
	
	private void deleteNews(NewInfo newsInfo) {
		news_data.deleteNewsAcc(newsInfo);
		RefreshList();
	}
	
	/**
	 * The add screens opened by "AddNews" save the new entry and come back with no result, so
	 * the list is read again whatever the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RefreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		news_data.close();
	}
	
	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean ret = false;
		// As in NewsDataActivity, only the home item is consumed; everything else returns false.
		if (item.getItemId() == android.R.id.home) {
			finish();
			ret = true;
		}
		return ret;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("AddNews")
				.setIcon(R.drawable.add_sign)
				.setOnMenuItemClickListener(
						new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(
									com.actionbarsherlock.view.MenuItem item) {
								Intent intent = new Intent(NewsMainActivity.this,NewsSelectedListActivity.class);
								// Request code 1 is not checked in onActivityResult, which
								// refreshes on any return.
								startActivityForResult(intent, 1);
								return true;
							}
						})
				.setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

}
