/*
 * Tests the news screens: adding feeds through the source and feed pickers, listing a saved feed's
 * RSS items, opening an article in the shared web view screen, the loading dialog with a missing
 * or slow feed, and deleting a feed by long press. WORLD, RSS, saveFeed and tap are
 * package-visible, and NewsShareTest uses them as well. Feeds are stored through NewsDataSource,
 * and each check that a change lasts builds a fresh NewsMainActivity that reads them back.
 */
package com.syrotor.pipemedia.news;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.WebView_ForAllShare;
import com.syrotor.pipemedia.database.NewsDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standins.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	static final String WORLD = "http://rss.cnn.com/rss/edition_world.rss";

	/**
	 * Two items: the first has a CDATA description and an image enclosure; the second has an
	 * escaped ampersand that must show as "&". The pubDate strings are what the list displays.
	 */
	static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>CNN</title>"
			+ "<link>http://www.cnn.com/</link><item><title>First story</title><link>http://www.cnn.com/1</link>"
			+ "<description><![CDATA[<p>One</p>]]></description><pubDate>Mon, 14 Dec 2026 09:00:00 GMT</pubDate>"
			+ "<enclosure url=\"http://i.cdn.cnn.com/1.jpg\" type=\"image/jpeg\" length=\"1\"/></item>"
			+ "<item><title>Second &amp; last</title><link>http://www.cnn.com/2</link><description>Two</description>"
			+ "<pubDate>Tue, 15 Dec 2026 10:30:00 GMT</pubDate></item></channel></rss>";

	/**
	 * Stores a feed row directly, as if it had been added through the screens, and closes the
	 * database again.
	 */
	static void saveFeed(String name, String url, String type) {
		NewsDataSource news = new NewsDataSource(RuntimeEnvironment.getApplication());
		news.open();
		news.createNewsAcc(name, url, type);
		news.close();
	}

	/** Taps the list row whose text is label; returns the intent it started. */
	static Intent tap(Activity from, ListView list, String label) {
		// Robolectric keeps one queue of started activities for the app: empty it first.
		while (shadowOf(from).getNextStartedActivity() != null);
		// Only tagged rows are feed rows; untagged rows are matched by nothing.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.getTag() != null && text(row).equals(label)) {
				list.performItemClick(row, i, i);
				// Null when the tap starts no activity, as in add(), where tapping a feed opens a
				// dialog instead.
				return shadowOf(from).getNextStartedActivity();
			}
		}
		// Fails the test when no row carries the label.
		throw new AssertionError(label + " not listed");
	}

	private static String text(View row) {
		// Rows that are TextViews are read directly; other rows keep the name in their acc_name
		// child.
		return row instanceof TextView ? ((TextView) row).getText().toString()
				: ((TextView) row.findViewById(R.id.acc_name)).getText().toString();
	}

	private static List<String> saved(NewsMainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.news_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(text(list.getAdapter().getView(i, null, list)));
		return names;
	}

	/** From the saved list: AddNews, the source, the feed, Yes; returns the saved list it opens. */
	private static NewsMainActivity add(NewsMainActivity main, String source, String feed) {
		ArrayList<View> items = new ArrayList<View>();
		// The add action item is found by its content description "AddNews".
		main.getWindow().getDecorView().findViewsWithText(items, "AddNews", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		items.get(0).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		NewsSelectedListActivity sources = Robolectric.buildActivity(NewsSelectedListActivity.class, pick).setup().get();
		Intent feeds = tap(sources, (ListView) sources.findViewById(android.R.id.list), source);
		assertEquals(source, feeds.getStringExtra("NEWS_TYPE"));
		NewsSelectedListItemsActivity list = Robolectric.buildActivity(NewsSelectedListItemsActivity.class, feeds).setup().get();
		Intent next = tap(list, (ListView) list.findViewById(R.id.news_listview), feed);
		// Tapping a feed starts nothing; it opens the confirmation dialog answered next.
		assertNull(next);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
		// After Yes the feed list finishes and starts a saved list, which is built from that
		// intent and returned.
		return Robolectric.buildActivity(NewsMainActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	@Test
	public void feedsAddedFromTwoSourcesAreSaved() {
		NewsMainActivity first = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		// With no feeds saved, the empty view is visible.
		assertEquals(View.VISIBLE, first.findViewById(R.id.news_empty).getVisibility());
		// Feeds are added in turn, each add starting from the saved list the previous one
		// returned, and they are listed in the order added.
		NewsMainActivity main = add(add(first, "Cnn", "World"), "Yahoo", "Business");
		assertEquals(asList("Cnn-World", "Yahoo-Business"), saved(main));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.news_empty).getVisibility());

		// Back to the first list, which the add screen returns to with no result
		shadowOf(first).receiveResult(new Intent(first, NewsSelectedListActivity.class), Activity.RESULT_CANCELED, null);
		// The first saved list also shows both feeds after the cancelled result, so it reads them
		// again rather than keeping its own copy.
		assertEquals(asList("Cnn-World", "Yahoo-Business"), saved(first));
	}

	@Test
	public void aSavedFeedListsItsItemsAndATapOpensTheArticle() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			web.put("rss.cnn.com", "/rss/edition_world.rss", "application/rss+xml", RSS.getBytes("UTF-8"));
			saveFeed("Cnn-World", WORLD, "Cnn");
			NewsMainActivity main = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
			Intent open = tap(main, (ListView) main.findViewById(R.id.news_list), "Cnn-World");
			NewsDataActivity feed = Robolectric.buildActivity(NewsDataActivity.class, open).setup().get();
			ListView items = (ListView) feed.findViewById(R.id.news_list);
			// Polls every 20 ms for up to 200 rounds (4 s) until the parsed items are set as the
			// adapter.
			for (int i = 0; i < 200 && items.getAdapter() == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(2, items.getAdapter().getCount());
			View second = items.getAdapter().getView(1, null, items);
			assertEquals("Second & last", ((TextView) second.findViewById(R.id.rss_title)).getText().toString());
			// Dates are shown as the pubDate text, unchanged.
			assertEquals("Tue, 15 Dec 2026 10:30:00 GMT", ((TextView) second.findViewById(R.id.rss_date)).getText().toString());
			assertEquals("Mon, 14 Dec 2026 09:00:00 GMT", ((TextView) items.getAdapter().getView(0, null, items)
					.findViewById(R.id.rss_date)).getText().toString());
			// The loading dialog is closed once the items are listed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());

			items.performItemClick(second, 1, 1);
			Intent article = shadowOf(feed).getNextStartedActivity();
			assertEquals("Cnn", article.getStringExtra("TYPE"));
			WebView_ForAllShare page = Robolectric.buildActivity(WebView_ForAllShare.class, article).setup().get();
			assertEquals("http://www.cnn.com/2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
			assertEquals("Cnn-World", page.getSupportActionBar().getTitle());
		} finally {
			web.stop();
		}
	}

	@Test
	public void aFeedTheServerDoesNotHaveLeavesTheListEmpty() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			Intent open = new Intent(RuntimeEnvironment.getApplication(), NewsDataActivity.class)
					.putExtra("URL", WORLD).putExtra("TITLE", "Cnn-World").putExtra("TYPE", "Cnn");
			NewsDataActivity feed = Robolectric.buildActivity(NewsDataActivity.class, open).setup().get();
			// Polls up to 4 s while the loading dialog is still showing.
			for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// The adapter is never set when the feed could not be loaded.
			assertNull(((ListView) feed.findViewById(R.id.news_list)).getAdapter());
		} finally {
			web.stop();
		}
	}

	@Test
	public void leavingWhileTheFeedLoadsClosesItsDialog() throws Exception {
		// A feed server that takes the request and has not answered yet
		ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			Intent open = new Intent(RuntimeEnvironment.getApplication(), NewsDataActivity.class)
					.putExtra("URL", "http://127.0.0.1:" + slow.getLocalPort() + "/world.rss")
					.putExtra("TITLE", "Cnn-World").putExtra("TYPE", "Cnn");
			ActivityController<NewsDataActivity> feed = Robolectric.buildActivity(NewsDataActivity.class, open).setup();
			// The loading dialog is up while the request waits.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// Tearing the screen down mid-load must close the dialog, not leave it showing.
			feed.pause().stop().destroy();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			slow.close();
		}
	}

	@Test
	public void longPressDeletesASavedFeed() {
		saveFeed("Cnn-World", WORLD, "Cnn");
		saveFeed("Fox-Health", "http://feeds.foxnews.com/foxnews/health", "Fox");
		NewsMainActivity main = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		// Idling lets the list lay out its rows, since getChildAt only returns views already laid
		// out.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.news_list);
		list.getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the long-press menu on the first row removes Cnn-World.
		shadowOf(menu).clickOnItem(0);
		assertEquals(asList("Fox-Health"), saved(main));
		// A fresh saved list also lacks the deleted feed, so the removal reached storage.
		assertEquals(asList("Fox-Health"), saved(Robolectric.buildActivity(NewsMainActivity.class).setup().get()));
	}
}
