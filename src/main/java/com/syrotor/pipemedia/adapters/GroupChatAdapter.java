/*
 * Lists Smack HostedRoom entries by name, one row each. The HostedRoom itself becomes the row's
 * tag on every bind, so a click handler can take the room straight from the clicked view.
 */
package com.syrotor.pipemedia.adapters;

import java.util.List;

import org.jivesoftware.smackx.muc.HostedRoom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrotor.pipemedia.R;

/**
 * Rows of the group chat rooms: the room's name; each row carries its HostedRoom as tag.
 */
public class GroupChatAdapter extends ArrayAdapter<HostedRoom> {

	private final int resource;

	public GroupChatAdapter(Context context, int resource, List<HostedRoom> rooms) {
		super(context, resource, rooms);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		HostedRoom room = getItem(position);
		((TextView) row.findViewById(R.id.room_name)).setText(room.getName());
		// Overwrites the tag a recycled row held for the room it showed before.
		row.setTag(room);
		return row;
	}
}
