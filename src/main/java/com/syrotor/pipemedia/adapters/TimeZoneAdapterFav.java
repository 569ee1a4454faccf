/*
 * Binds each favourite TimeZoneInfo to a row inflated from the given layout, or to a recycled one.
 * The same three text ids as the time-zone picker rows are filled from the Fav fields.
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
import com.syrotor.pipemedia.items.TimeZoneInfo;

/**
 * Rows of the favourite time zones: name, weekday and time. Each row carries its TimeZoneInfo as
 * tag.
 */
public class TimeZoneAdapterFav extends ArrayAdapter<TimeZoneInfo> {

	private final int resource;

	public TimeZoneAdapterFav(Context context, int resource, List<TimeZoneInfo> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycling keeps scrolling cheap; every field is set again below, so no stale text from
		// an earlier item survives.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		TimeZoneInfo info = getItem(position);
		((TextView) row.findViewById(R.id.timezone_name)).setText(info.getFavname());
		((TextView) row.findViewById(R.id.timezone_day)).setText(info.getFavday());
		((TextView) row.findViewById(R.id.timezone_time)).setText(info.getFavtime());
		// The whole TimeZoneInfo travels with the row, so a handler can read it back from the view
		// alone.
		row.setTag(info);
		return row;
	}
}
