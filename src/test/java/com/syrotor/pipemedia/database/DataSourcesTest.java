/*
 * Exercises the app's data sources on the Robolectric application context. Each test opens one or
 * more sources, creates rows, then reads, checks and deletes them. The counts and first-row checks
 * assume that the tables start empty in each test.
 */
package com.syrotor.pipemedia.database;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.ChatsInfo;
import com.syrotor.pipemedia.items.NewInfo;
import com.syrotor.pipemedia.items.PageInfo;
import com.syrotor.pipemedia.items.TimeZoneInfo;

@RunWith(RobolectricTestRunner.class)
public class DataSourcesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void accountsAreStoredListedByNameCheckedByJidAndDeleted() {
		AccountDataSource source = new AccountDataSource(context);
		source.open();
		source.createAccount("zed", "zed@gmail.com", "GOOGLE", "hi", "ONLINE", "");
		AccountInfo bob = source.createAccount("bob", "bob@messaging.example", "SIP", "", "BUSY", "");
		assertEquals("BUSY", bob.getPre_state());
		// CheckAccountItem matches the second createAccount argument, the address, not the first,
		// so the plain name bob is not found.
		assertTrue(source.CheckAccountItem("bob@messaging.example"));
		assertFalse(source.CheckAccountItem("bob"));
		List<AccountInfo> all = source.getAllAccounts();
		// bob comes first though it was added after zed, so the list is not in insertion order;
		// getAcc_pass returns the second createAccount argument.
		assertEquals("bob@messaging.example", all.get(0).getAcc_pass());
		source.deleteAccount(bob);
		assertEquals(1, source.getAllAccounts().size());
		assertFalse(source.CheckAccountItem("bob@messaging.example"));
	}

	@Test
	public void recentChatsReplaceTheRowOfAContact() {
		ChatsDataSource source = new ChatsDataSource(context);
		source.open();
		source.createChat("Ann", "ann@gmail.com", "me@gmail.com", "", "GOOGLE", 1L, "hello", "ann");
		assertTrue(source.CheckItem("ann@gmail.com"));
		// deleteRow reports whether a row for that address existed: true the first time, false
		// once it is gone.
		assertTrue(source.deleteRow("ann@gmail.com"));
		assertFalse(source.deleteRow("ann@gmail.com"));
		ChatsInfo row = source.createChat("Ann", "ann@gmail.com", "me@gmail.com", "", "GOOGLE", 2L, "again", "ann");
		assertEquals(2L, row.getCon_time());
		source.createChat("Abe", "abe@gmail.com", "me@gmail.com", "", "GOOGLE", 3L, "yo", "abe");
		// Abe has both the latest time, 3, and the first name alphabetically, so this holds under
		// either ordering.
		assertEquals("Abe", source.getAllChats().get(0).getCon_name());
		source.removeAll();
		assertTrue(source.getAllChats().isEmpty());
	}

	@Test
	public void aNewsSourceIsStoredOncePerName() {
		NewsDataSource source = new NewsDataSource(context);
		source.open();
		NewInfo cnn = source.createNewsAcc("World-CNN", "http://rss.cnn.com/rss/edition_world.rss", "World");
		assertNotNull(cnn);
		// A second source with an existing name is refused with null even when its address
		// differs, and the count stays 1.
		assertNull(source.createNewsAcc("World-CNN", "http://other", "World"));
		assertEquals(1, source.getAllNewsAccs().size());
		source.deleteNewsAcc(cnn);
		assertFalse(source.checkUsername("World-CNN"));
	}

	@Test
	public void pagesTimeZonesAndBirthdaysRoundTrip() {
		PageDataSource pages = new PageDataSource(context);
		pages.open();
		// The third argument is read back through getPages_Add_Fix.
		PageInfo page = pages.createPage("google", "GEN_FACEBOOK", "FIX");
		assertEquals("FIX", pages.getAllPages().get(0).getPages_Add_Fix());
		pages.deletePage(page);
		assertTrue(pages.getAllPages().isEmpty());

		TimeZoneDataSource zones = new TimeZoneDataSource(context);
		zones.open();
		TimeZoneInfo zone = zones.createAccount("Sydney", "Tue", "10:00 AM", "Australia");
		assertEquals("Tue", zone.getFavday());
		assertEquals("10:00 AM", zones.getAllTimeZones().get(0).getFavtime());
		zones.deleteTimeZone(zone);
		assertTrue(zones.getAllTimeZones().isEmpty());

		FbContactsDataBase birthdays = new FbContactsDataBase(context);
		birthdays.open();
		// The birthday string comes back unchanged, not reformatted.
		assertEquals("03/14/1990", birthdays.createContact("Ann", "03/14/1990").getFb_date());
		assertEquals("Ann", birthdays.getAllContacts().get(0).getFb_name());
	}

	@Test
	public void photoAccountsAreFoundByTypeAndSharesByFormat() {
		PhotosDataSource photos = new PhotosDataSource(context);
		photos.open();
		// CheckItem looks up photo accounts by their third argument, the service type.
		assertFalse(photos.CheckItem("picasa"));
		photos.createPhotoAcc("me", "pass", "picasa", "tok");
		assertTrue(photos.CheckItem("picasa"));

		SharedDataSource shares = new SharedDataSource(context);
		shares.open();
		shares.createAccount("SHARED", "me", "you", "img", "2026-01-01", "audio");
		shares.createAccount("SHARED", "me", "you", "img", "2026-01-02", "video");
		// getSelected filters by the sixth argument, the format, so only the video row comes back.
		assertEquals("video", shares.getSelected("video").get(0).getShare_Format());
		assertEquals(2, shares.getAllAccounts().size());
	}
}
