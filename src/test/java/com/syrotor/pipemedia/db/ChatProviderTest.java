/*
 * Exercises ChatProvider through the application's ContentResolver under Robolectric. Message rows
 * are inserted with a change notice, filtered by sender and by id URI, and deleted one by one or
 * all at once. Contact rows are sorted by name and deleted by jid, and a URI the provider does not
 * match is refused. Each test calls resolver() first so that the provider is registered before the
 * resolver is used.
 */
package com.syrotor.pipemedia.db;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.items.Contact_Provider;

@RunWith(RobolectricTestRunner.class)
public class ChatProviderTest {

	/**
	 * Registers ChatProvider under ChatMessage.AUTHORITY, so both the message and the contact URIs
	 * reach it. A test must call this before its first insert or query.
	 */
	private ContentResolver resolver() {
		Robolectric.setupContentProvider(ChatProvider.class, ChatMessage.AUTHORITY);
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	@Test
	public void messagesAreInsertedQueriedByContactAndDeletedWithNotice() {
		ContentResolver resolver = resolver();
		// A one-element array lets the anonymous observer record the notified URI, because a local
		// variable can't be assigned from the inner class.
		final Uri[] changed = new Uri[1];
		resolver.registerContentObserver(ChatMessage.MESSAGE_URI, true, new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean self, Uri uri) {
				changed[0] = uri;
			}
		});
		Uri first = resolver.insert(ChatMessage.MESSAGE_URI, new ChatMessage("ann", "ann@gmail.com",
				"me", "hello", "CHAT", 1L, "PIPEMEDIA", "SEND").getContentValues());
		// The observer's Handler runs on the main looper, so the looper is drained before the
		// check. The check expects the inserted row's own URI, not the table URI.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(first, changed[0]);
		resolver.insert(ChatMessage.MESSAGE_URI, new ChatMessage("ann", "ann@gmail.com", "me",
				"again", "CHAT", 2L, "PIPEMEDIA", "RECEIVE").getContentValues());
		resolver.insert(ChatMessage.MESSAGE_URI, new ChatMessage("bob", "bob@gmail.com", "me",
				"other", "CHAT", 3L, "PIPEMEDIA", "SEND").getContentValues());

		// Filtering on ann's address gives her two rows, dated 1 and 2, and leaves out bob's row.
		// In ascending date order the first row is the one dated 1, whose body is "hello".
		Cursor c = resolver.query(ChatMessage.MESSAGE_URI, null, ChatMessage.FIELD_FULLFROM + "=?",
				new String[] { "ann@gmail.com" }, ChatMessage.FIELD_DATE + " ASC");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("hello", new ChatMessage(c).getBody());
		c.close();

		// The id parsed from the first insert's URI, appended to MESSAGE_ID_URI_BASE, must address
		// exactly that one row.
		c = resolver.query(ContentUris.withAppendedId(ChatMessage.MESSAGE_ID_URI_BASE,
				ContentUris.parseId(first)), null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
		// The selection alone matches two rows, so a count of 1 shows that the id in the URI still
		// limits the result.
		c = resolver.query(first, null, ChatMessage.FIELD_FULLFROM + "=?", new String[] { "ann@gmail.com" }, null);
		assertEquals(1, c.getCount());
		c.close();

		// Deleting by id removes one row. The table-wide delete then returns 2, for ann's second
		// message and bob's message.
		assertEquals(1, resolver.delete(first, null, null));
		assertEquals(2, resolver.delete(ChatMessage.MESSAGE_URI, null, null));
	}

	@Test
	public void contactsAreListedByNameAndDeletedByJid() {
		ContentResolver resolver = resolver();
		// Zoe is inserted before Amy, so the query ordered by name can only start with Amy if it
		// really sorts.
		resolver.insert(Contact_Provider.CONTACTS_URI, new Contact_Provider("Zoe", "zoe@messaging.example",
				"me", "", "SIP", "zoe", "hi").getContentValues());
		Uri amy = resolver.insert(Contact_Provider.CONTACTS_URI, new Contact_Provider("Amy", "amy@messaging.example",
				"me", "", "SIP", "amy", "").getContentValues());
		assertEquals(1, resolver.query(amy, null, Contact_Provider.CON_NAME + "=?", new String[] { "Amy" }, null).getCount());
		Cursor c = resolver.query(Contact_Provider.CONTACTS_URI, null, null, null,
				Contact_Provider.CON_NAME + " ASC");
		c.moveToFirst();
		assertEquals("Amy", new Contact_Provider(c).getConName());
		c.close();
		// The delete by jid removes only Zoe, which leaves Amy as the single row.
		assertEquals(1, resolver.delete(Contact_Provider.CONTACTS_URI, Contact_Provider.CON_JID + "=?",
				new String[] { "zoe@messaging.example" }));
		assertEquals(1, resolver.query(Contact_Provider.CONTACTS_URI, null, null, null, null).getCount());
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownUriIsRefused() {
		// ChatProvider is expected to reject THREAD_URI with IllegalArgumentException.
		resolver().query(ChatMessage.THREAD_URI, null, null, null, null);
	}
}
