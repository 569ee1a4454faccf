/*
 * Shows one RSS feed's items as rows of title and date. Each bind also builds a new NewsItemClick
 * holding the item's link, title and date and sets it as the row's tag. A click handler can then
 * open the article from the view alone.
 */
package com.syrotor.pipemedia.adapters;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.NewsItem;
import com.syrotor.pipemedia.items.NewsItemClick;

/**
 * Rows of one RSS feed: each item's title and date; each row carries a NewsItemClick with the
 * item's link, title and date as tag.
 */
public class RssAdapter extends ArrayAdapter<NewsItem> {

	private final int resource;

	public RssAdapter(Context context, int resource, List<NewsItem> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		NewsItem item = getItem(position);
		((TextView) row.findViewById(R.id.rss_title)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.rss_date)).setText(item.getDate());
		NewsItemClick click = new NewsItemClick();
		// Only the link, title and date go into the tag; any other NewsItem fields are not
		// carried.
		click.setUrl(item.getLink());
		click.setTitle(item.getTitle());
		click.setCreaDate(item.getDate());
		row.setTag(click);
		return row;
	}
}
