/*
 * Downloads one RSS feed named by the launching intent, lists its items, and opens a tapped item
 * in a web view screen. onCreate reads the URL, TITLE and TYPE extras, turns the URL text into a
 * URL object and starts RssTask. The task shows the progress dialog, parses the feed on a
 * background thread through FeedHandler, then hides the dialog and binds the items to the list
 * with RssAdapter. TITLE and TYPE are kept in fields so that each item tap passes them on with
 * that item's link.
 */
package com.syrotor.pipemedia.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.WebView_ForAllShare;
import com.syrotor.pipemedia.adapters.RssAdapter;
import com.syrotor.pipemedia.items.NewsItem;
import com.syrotor.pipemedia.items.NewsItemClick;
import com.syrotor.pipemedia.rss.Feed;
import com.syrotor.pipemedia.rss.FeedHandler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class NewsDataActivity extends SherlockFragmentActivity {

	private static final String TAG = NewsDataActivity.class.getSimpleName();
	private ArrayList<NewsItem> newsItems;
	private ListView news_list;
	private ProgressDialog dialog;
	/**
	 * Filled from the TITLE and TYPE extras in onCreate and forwarded unchanged to the web view
	 * screen on every item tap.
	 */
	private String news_name,News_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);

		Log.i(TAG, "on create ShowDetails");

		news_list = (ListView) findViewById(R.id.news_list);
		dialog = new ProgressDialog(this);
		// The dialog cannot be dismissed by the user, so only hide() closes it, when the feed is
		// read or the screen is destroyed.
		dialog.setCancelable(false);
		
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" News ");

		news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Rows with no tag are ignored; any other tag must be a NewsItemClick, or the cast
				// throws.
				final Object o = view.getTag();
				if (o != null) {
                    NewsItemClick item = (NewsItemClick) view.getTag();
                    Log.i("Rss link", "=" + item.getUrl());
                    Intent in =new Intent(NewsDataActivity.this, WebView_ForAllShare.class);
                    in.putExtra("URL", item.getUrl());
            		in.putExtra("TITLE", news_name);
            		in.putExtra("TYPE",News_type);
            		startActivity(in);
                }
			}
		});

		String url = getIntent().getStringExtra("URL");
		news_name = getIntent().getExtras().getString("TITLE");
		News_type = getIntent().getExtras().getString("TYPE");

		// A malformed URL leaves u null, yet the task still runs with it and returns an empty
		// list, so the dialog closes and no adapter is set.
		URL u = null;
		try {
			u = new URL(url);
			System.out.println("call url case 7" + u);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		RssTask rt = new RssTask();
		rt.execute(u);

	}
	
	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean ret = false;
		// Only the action bar's home item is handled; returning false for other items leaves them
		// unconsumed.
		if (item.getItemId() == android.R.id.home) {
			finish();
			ret = true;
		}
		return ret;
	}

	private class RssTask extends AsyncTask<URL, Void, ArrayList<NewsItem>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			show();
		}

		@Override
		protected ArrayList<NewsItem> doInBackground(URL... urls) {
			// Assigns the activity's field from the worker thread; each successfully read feed
			// replaces it, so with several URLs the last one read wins, while a null or failing
			// URL keeps the list from before.
			newsItems = new ArrayList<NewsItem>();

			FeedHandler fh = new FeedHandler(NewsDataActivity.this);

			for (URL url : urls) {
				try {
					System.out.println("rss task url is " + url);
					if (url == null) {
						System.out.println("Url null in do in back ground");
					} else {
						Feed feed = fh.handleFeed(url);
						newsItems = feed.getItems();
					}

				} catch (IOException | SAXException
						| ParserConfigurationException e) {
					// Network and parse errors are only logged, so the result is an empty list
					// rather than an exception.
					Log.i(TAG, "Feed " + url + " not read: " + e);
				}
			}

			return newsItems;
		}

		@Override
		protected void onPostExecute(ArrayList<NewsItem> result) {

			hide();
			System.out.println("return size " + result.size());
			// On an empty result the list is left as it was, with no adapter and its visibility
			// unchanged.
			if (result.size() != 0) {
				news_list.setVisibility(ListView.VISIBLE);
				RssAdapter rssadp = new RssAdapter(getBaseContext(),
						R.layout.row_rss, result);
				news_list.setAdapter(rssadp);
				rssadp.notifyDataSetChanged();
			}
		}
	}

	private void show() {
		dialog.setTitle(" pIpeMedia ");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Your content is loading.." + " \n"
				+ "Please wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void hide() {
		dialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		// Leaving while the feed still loads would leave the dialog's window behind.
		hide();
		super.onDestroy();
	}
}
