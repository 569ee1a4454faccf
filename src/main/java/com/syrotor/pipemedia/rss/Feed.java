package com.syrotor.pipemedia.rss;

import com.syrotor.pipemedia.items.NewsItem;

import java.util.ArrayList;

/**
 * The items of one RSS document, in document order.
 */
public class Feed {

	private ArrayList<NewsItem> items = new ArrayList<NewsItem>();

	public void addItem(NewsItem item) {
		items.add(item);
	}

	public ArrayList<NewsItem> getItems() {
		return items;
	}
}
