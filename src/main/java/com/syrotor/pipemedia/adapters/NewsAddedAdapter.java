/*
 * Shows saved news feeds by name using a view holder. A NewsViewHolder is made and set as the tag
 * only when a row is inflated, then reused on every later bind of that row. Each bind points the
 * holder at the current NewInfo, so getNewsInfo on a clicked row's tag gives the feed now shown.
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
import com.syrotor.pipemedia.items.NewInfo;

/**
 * Rows of the saved news feeds: each shows the feed's stored name and carries a NewsViewHolder
 * with its NewInfo as tag.
 */
public class NewsAddedAdapter extends ArrayAdapter<NewInfo> {

	private final int resource;

	public NewsAddedAdapter(Context context, int resource, List<NewInfo> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	public static class NewsViewHolder {
		private TextView name;
		private NewInfo news_info;

		public NewInfo getNewsInfo() {
			return news_info;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		NewsViewHolder holder;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			holder = new NewsViewHolder();
			holder.name = (TextView) row.findViewById(R.id.news_name);
			row.setTag(holder);
		} else {
			// Assumes every recycled row came from this adapter; a tag of another type would throw
			// ClassCastException here.
			holder = (NewsViewHolder) row.getTag();
		}
		holder.news_info = getItem(position);
		holder.name.setText(holder.news_info.getNews_Name());
		return row;
	}
}
