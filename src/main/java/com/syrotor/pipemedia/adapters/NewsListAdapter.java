/*
 * Lists one source's News_Item feeds by name. Each bind sets the item itself as the row's tag,
 * replacing whatever a recycled row held, so a click yields the feed currently displayed.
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
import com.syrotor.pipemedia.items.News_Item;

/**
 * Rows of one source's fixed feeds: the feed's name; each row carries its News_Item as tag.
 */
public class NewsListAdapter extends ArrayAdapter<News_Item> {

	/**
	 * Layout for new rows; it must contain a TextView with id newslist_name.
	 */
	private final int resource;

	public NewsListAdapter(Context context, int resource, List<News_Item> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		News_Item item = getItem(position);
		((TextView) row.findViewById(R.id.newslist_name)).setText(item.getName());
		row.setTag(item);
		return row;
	}
}
