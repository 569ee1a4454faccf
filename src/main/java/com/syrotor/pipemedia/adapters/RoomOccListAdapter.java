/*
 * Lists a room's occupants, showing each string exactly as given, without splitting out the room
 * or nick parts. Rows carry no tag, so a click handler has to get the occupant from the adapter by
 * position.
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

/**
 * Rows of a room's occupants (room@conference/nick).
 */
public class RoomOccListAdapter extends ArrayAdapter<String> {

	private final int resource;

	public RoomOccListAdapter(Context context, int resource, List<String> occupants) {
		super(context, resource, occupants);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		((TextView) row.findViewById(R.id.occupant_name)).setText(getItem(position));
		return row;
	}
}
