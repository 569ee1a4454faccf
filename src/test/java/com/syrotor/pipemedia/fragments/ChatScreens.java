package com.syrotor.pipemedia.fragments;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syrotor.pipemedia.activity.AccountsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Test helper for the chat screens: the home screen's tabs, rows by their text, waiting for background work. */
class ChatScreens {

	/** The position of the row of list whose text holds text, or -1. */
	static int row(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			ArrayList<View> found = new ArrayList<View>();
			adapter.getView(i, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty())
				return i;
		}
		return -1;
	}

	/** Taps the row of list whose text holds text. */
	static void tap(ListView list, String text) {
		int i = row(list, text);
		assertTrue("no row " + text, i >= 0);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** The fragment the home screen shows after selecting tab. */
	static Fragment tab(AccountsActivity home, int tab) {
		home.getSupportActionBar().setSelectedNavigationItem(tab);
		ShadowLooper.idleMainLooper();
		return home.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/** The list of the home screen's tab. */
	static ListView list(AccountsActivity home, int tab) {
		return (ListView) tab(home, tab).getView().findViewById(android.R.id.list);
	}

	/** Rows of a provider table that match selection. */
	static int count(android.net.Uri uri, String selection, String... args) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
