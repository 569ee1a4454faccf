package com.syrotor.pipemedia.news;

import static com.syrotor.pipemedia.TestScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.ShareFixture;
import com.syrotor.pipemedia.WebView_ForAllShare;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.ChatPmActivity;
import com.syrotor.pipemedia.aws.Base64;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.fragments.ChatPmFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article shared from its screen, reached from a contact's chat through News and a saved feed. */
@RunWith(RobolectricTestRunner.class)
public class NewsShareTest {

	private ShareFixture share;

	@After
	public void stopStandIns() {
		if (share != null) {
			share.stop();
		}
	}

	/** The chat with jid that account acc opens. */
	private static ChatPmActivity chat(String jid, String acc) {
		// The chat is opened with the extras ChatPmActivity reads; the display name is simply the
		// jid, and the account type is SIP.
		Intent intent = new Intent().putExtra("USER_ID", jid).putExtra("U_NAME", jid).putExtra("ACC_ID", acc).putExtra("TYPE", "SIP");
		return Robolectric.buildActivity(ChatPmActivity.class, intent).setup().get();
	}

	/** From the contact's chat: News, the saved feed, its second item; returns the article's screen. */
	private WebView_ForAllShare article() throws Exception {
		share.web.put("rss.cnn.com", "/rss/edition_world.rss", "application/rss+xml", NewsTest.RSS.getBytes("UTF-8"));
		NewsTest.saveFeed("Cnn-World", NewsTest.WORLD, "Cnn");
		Robolectric.buildActivity(AccountsActivity.class).setup();
		ChatPmActivity chat = chat(ShareFixture.CONTACT, ShareFixture.SENDER);
		shadowOf(chat).clickMenuItem(ChatPmFragment.NEWS_MENU);
		NewsMainActivity main = Robolectric.buildActivity(NewsMainActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		Intent open = NewsTest.tap(main, (ListView) main.findViewById(R.id.news_list), "Cnn-World");
		NewsDataActivity feed = Robolectric.buildActivity(NewsDataActivity.class, open).setup().get();
		ListView items = (ListView) feed.findViewById(R.id.news_list);
		// Polls until the feed's items have loaded and an adapter is set.
		waitFor(() -> items.getAdapter() != null);
		items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
		return Robolectric.buildActivity(WebView_ForAllShare.class, shadowOf(feed).getNextStartedActivity()).setup().get();
	}

	/** Waits for the chat's "Shared news" row and taps it; returns the intent it started. */
	private static Intent openSharedNews(ChatPmActivity chat) throws Exception {
		ListView messages = (ListView) chat.findViewById(android.R.id.list);
		// The chat must end up with exactly one row, the shared news message.
		waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
		View row = messages.getAdapter().getView(0, null, messages);
		assertEquals("Shared news", ((TextView) row.findViewById(R.id.msg_body)).getText().toString());
		messages.performItemClick(row, 0, 0);
		return shadowOf(chat).getNextStartedActivity();
	}

	private static void yes(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void isTheArticle(String url, CharSequence title, CharSequence source) {
		// Comparing all three as one list reports every mismatch at once; "" + turns action bar
		// titles, which are CharSequences, into Strings.
		assertEquals(asList("http://www.cnn.com/2", "Cnn-World", "Cnn"), asList(url, "" + title, "" + source));
	}

	@Test
	public void anArticleSharedWithAnOnlineContactReachesItAndOpensFromBothChats() throws Exception {
		share = new ShareFixture(true);
		AlertDialog confirm = tapShare(article());
		assertEquals(" Sharing news to : friend", message(confirm));
		yes(confirm);
		String control = share.nextMessage();
		// The control message names the contact, the kind "news", the sender, and then an AWS_
		// object key.
		assertTrue(control, control.startsWith("CTRL7386-sharing-" + ShareFixture.CONTACT + ":news:" + ShareFixture.SENDER + ":AWS_"));
		// The object named in the control message is Base64 text (flags 0) of UTF-8 JSON.
		JSONObject sent = new JSONObject(new String(Base64.decode(share.sharedObject(control), 0), "UTF-8"));
		// Exactly three keys are sent: the article URL, the feed name and the paper.
		assertEquals(3, sent.length());
		isTheArticle(sent.getString("News URL"), sent.getString("Subcategory"), sent.getString("Main News Paper"));
		Intent mine = openSharedNews(chat(ShareFixture.CONTACT, ShareFixture.SENDER));
		isTheArticle(mine.getStringExtra("URL"), mine.getStringExtra("TITLE"), mine.getStringExtra("TYPE"));

		// The contact's next start (its SIP account beside the sender's, which has nothing waiting).
		AccountDataSource accounts = new AccountDataSource(RuntimeEnvironment.getApplication());
		// A SIP account for the contact is added and AccountsActivity is built again, as on the
		// contact's next start.
		accounts.open();
		accounts.createAccount(ShareFixture.CONTACT, ShareFixture.CONTACT, "SIP", "", "", "");
		accounts.close();
		Robolectric.buildActivity(AccountsActivity.class).setup();
		// The roles are swapped: the sender's chat as seen from the contact's account.
		Intent received = openSharedNews(chat(ShareFixture.SENDER, ShareFixture.CONTACT));
		WebView_ForAllShare shown = Robolectric.buildActivity(WebView_ForAllShare.class, received).setup().get();
		// The received row opens the article: its URL is loaded, and the action bar shows the feed
		// name and the source.
		isTheArticle(shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl(),
				shown.getSupportActionBar().getTitle(), shown.getSupportActionBar().getSubtitle());
	}

	@Test
	public void withoutALoginTheShareIsRefusedAndAnOfflineContactGetsAPushNotice() throws Exception {
		Intent page = new Intent().putExtra("URL", "http://www.cnn.com/2").putExtra("TITLE", "Cnn-World").putExtra("TYPE", "Cnn");
		// The share is refused before any fixture or account exists, so the dialog asks for a
		// login.
		assertEquals(" To share news, login pIpeMedia account ",
				message(tapShare(Robolectric.buildActivity(WebView_ForAllShare.class, page).setup().get())));

		share = new ShareFixture(false);
		AlertDialog confirm = tapShare(article());
		assertEquals(" Send news to : friend", message(confirm));
		yes(confirm);
		// Polls until the push service path has received a POST, whose body is JSON naming the
		// contact and the notice text.
		waitFor(() -> share.web.posted("www.push-host.example", "/apns/push.php") != null);
		JSONObject push = new JSONObject(new String(share.web.posted("www.push-host.example", "/apns/push.php"), "UTF-8"));
		assertEquals("friend", push.getString("sipid"));
		assertEquals("me shared news with you", push.getString("message"));
	}
}
