/*
 * Binds each TimeZoneItem to a row inflated from the layout resource given to the constructor, or
 * to the recycled row the list passes in. That layout must contain the three text views looked up
 * by id.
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
import com.syrotor.pipemedia.items.TimeZoneItem;

/**
 * Rows of the time-zone picker: name, weekday and time. Each row carries its TimeZoneItem as tag.
 */
public class TimeZoneAdapter extends ArrayAdapter<TimeZoneItem> {

	private final int resource;

	public TimeZoneAdapter(Context context, int resource, List<TimeZoneItem> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has the right views, so it is only filled again.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		TimeZoneItem item = getItem(position);
		((TextView) row.findViewById(R.id.timezone_name)).setText(item.getName());
		((TextView) row.findViewById(R.id.timezone_day)).setText(item.getDay());
		((TextView) row.findViewById(R.id.timezone_time)).setText(item.getTime());
		// The tag lets code that gets the row back, such as a click on it, read the item without
		// knowing its position.
		row.setTag(item);
		return row;
	}
}
