/*
 * Drives PagesDataActivity against canned web answers for each kind of page. Each test puts JSON
 * on the WebStandIn for the exact host and path-with-query the screen asks for, opens the screen
 * with the extras the pages list sends, and waits for the list adapter. It then checks the rows
 * and the intent that a tapped row starts. Facebook and Twitter rows open
 * PagesDisplayShareActivity with the post as JSON in "Data_Title", while YouTube rows open
 * YoutubeDisplayShareActivity with it in "DATA_URL". A page with nothing served must end with an
 * empty list and the empty view shown.
 */
package com.syrotor.pipemedia.pages;

import static com.syrotor.pipemedia.TestScreens.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesDataActivityTest extends WebStandInBase {

	private void put(String host, String pathAndQuery, String json) {
		web.put(host, pathAndQuery, "application/json", json.getBytes());
	}

	/** Opens a page's feed as the pages list does and waits until its rows are in. */
	private static PagesDataActivity open(String name, String type) throws Exception {
		// "Page_name" and "Page_type" are the extras that PagesMainActivity puts on the intent it
		// starts for a page row.
		Intent intent = new Intent().putExtra("Page_name", name).putExtra("Page_type", type);
		PagesDataActivity data = Robolectric.buildActivity(PagesDataActivity.class, intent).setup().get();
		// The rows arrive after setup returns, so this waits until the list has an adapter before
		// any test reads it.
		waitFor(() -> list(data).getAdapter() != null);
		return data;
	}

	private static ListView list(PagesDataActivity data) {
		return (ListView) data.findViewById(R.id.main_list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps row i and returns the intent it started. */
	private static Intent tap(PagesDataActivity data, int i) {
		ListView list = list(data);
		// Builds a fresh row view for position i from the adapter instead of using a laid-out
		// child, so rows off screen can be tapped too; position and id are both i.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// Robolectric records the started intent rather than launching it, so the test can inspect
		// its component and extras.
		return shadowOf(data).getNextStartedActivity();
	}

	@Test
	public void facebookStatusesComeThroughTheGraphAndOpenTheShareScreen() throws Exception {
		// /me is served alongside the feed; the page's statuses come from /nasa/statuses with the
		// same access token.
		put("graph.facebook.com", "/me?access_token=standin-access-token", "{\"id\":\"7\",\"name\":\"Me\"}");
		// The second status has a "story" but no "message", so its row must fall back to the story
		// text.
		put("graph.facebook.com", "/nasa/statuses?access_token=standin-access-token", "{\"data\":["
				+ "{\"from\":{\"id\":\"11\",\"name\":\"NASA\"},\"message\":\"Launch today\",\"picture\":\"http://graph.facebook.com/p.png\",\"updated_time\":\"2013-05-02\"},"
				+ "{\"from\":{\"id\":\"11\",\"name\":\"NASA\"},\"story\":\"NASA shared a link\",\"updated_time\":\"2013-05-01\"}]}");
		PagesDataActivity data = open("nasa", "FACEBOOK");
		ListView list = list(data);
		assertEquals(2, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		// Here the row text comes from "story", the row name from from.name and the row date from
		// updated_time as given, unformatted.
		assertEquals("NASA shared a link", text(second, R.id.row_text));
		assertEquals("NASA", text(second, R.id.row_name));
		assertEquals("2013-05-01", text(second, R.id.row_date));

		Intent share = tap(data, 0);
		assertEquals(PagesDisplayShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("pages_fb", share.getStringExtra("TYPE"));
		// Tapping row 0 sends its post as JSON: "FB Message" from message, "FB Image" from
		// picture, and "FB Page ID" from from.name ("NASA"), not from.id ("11").
		JSONObject post = new JSONObject(share.getStringExtra("Data_Title"));
		assertEquals("Launch today", post.getString("FB Message"));
		assertEquals("http://graph.facebook.com/p.png", post.getString("FB Image"));
		assertEquals("NASA", post.getString("FB Page ID"));
	}

	@Test
	public void twitterTimelineIsListedAndOpensTheShareScreen() throws Exception {
		// Both tweets share this user object; it also closes each tweet's JSON object, so the
		// strings are joined without an extra brace.
		String user = ",\"user\":{\"name\":\"NASA\",\"profile_image_url\":\"http://api.twitter.com/nasa.png\"}}";
		// The timeline request carries include_entities, include_rts, screen_name=nasa and
		// count=20 in this order.
		put("api.twitter.com", "/1/statuses/user_timeline.json?include_entities=true&include_rts=true&screen_name=nasa&count=20",
				"[{\"created_at\":\"Thu May 02\",\"text\":\"Liftoff\"" + user + ",{\"created_at\":\"Wed May 01\",\"text\":\"Countdown\"" + user + "]");
		PagesDataActivity data = open("nasa", "TWITTER");
		ListView list = list(data);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Countdown", text(list.getAdapter().getView(1, null, list), R.id.row_text));

		Intent share = tap(data, 0);
		assertEquals(PagesDisplayShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("pages_twitter", share.getStringExtra("TYPE"));
		// "Tweet Date" keeps created_at as given, and "Page Image Url" comes from
		// user.profile_image_url.
		JSONObject tweet = new JSONObject(share.getStringExtra("Data_Title"));
		assertEquals("Liftoff", tweet.getString("Tweet Message"));
		assertEquals("Thu May 02", tweet.getString("Tweet Date"));
		assertEquals("http://api.twitter.com/nasa.png", tweet.getString("Page Image Url"));
	}

	@Test
	public void youtubeVideosAreListedAndOpenTheVideoShareScreen() throws Exception {
		// Two feed entries whose fields all derive from a title and an id; see video.
		put("gdata.youtube.com", "/feeds/api/videos?author=nasa&v=2&alt=json", "{\"feed\":{\"entry\":[" + video("Launch", "abc")
				+ "," + video("Landing", "xyz") + "]}}");
		PagesDataActivity data = open("nasa", "YOUTUBE");
		ListView list = list(data);
		assertEquals(2, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Landing", text(second, R.id.youtube_title));
		// The date shown is published.$t, which for id "xyz" is "2013-xyz".
		assertEquals("2013-xyz", text(second, R.id.youtube_date));

		Intent share = tap(data, 1);
		assertEquals(YoutubeDisplayShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("pages_youtube", share.getStringExtra("TYPE"));
		// The tapped row 1 sends its video in "DATA_URL": "Video URL" is the first link's href and
		// "Thumb URL" is the first media$thumbnail url, both for id "xyz".
		JSONObject video = new JSONObject(share.getStringExtra("DATA_URL"));
		assertEquals("http://www.youtube.com/watch?v=xyz&feature=youtube_gdata", video.getString("Video URL"));
		assertEquals("http://img.youtube.com/vi/xyz/default.jpg", video.getString("Thumb URL"));
	}

	/**
	 * Builds one gdata feed entry: title.$t, two links with the watch page first, one thumbnail
	 * url, and a published.$t of "2013-" plus the id, so each expected value can be traced back to
	 * title and id.
	 */
	private static String video(String title, String id) {
		return "{\"title\":{\"$t\":\"" + title + "\"},\"link\":[{\"href\":\"http://www.youtube.com/watch?v=" + id
				+ "&feature=youtube_gdata\"},{\"href\":\"http://gdata.youtube.com/related\"}],\"media$group\":{\"media$thumbnail\":[{\"url\":"
				+ "\"http://img.youtube.com/vi/" + id + "/default.jpg\"}]},\"published\":{\"$t\":\"2013-" + id + "\"}}";
	}

	@Test
	public void aPageTheHostDoesNotKnowShowsNoData() throws Exception {
		// Nothing is put for "nobody", so the feed yields no rows; the adapter is still set, which
		// is what open waits for, and the empty view must show.
		PagesDataActivity data = open("nobody", "GEN_TWITTER");
		assertEquals(0, list(data).getAdapter().getCount());
		assertEquals(View.VISIBLE, data.findViewById(R.id.empty).getVisibility());
	}
}
