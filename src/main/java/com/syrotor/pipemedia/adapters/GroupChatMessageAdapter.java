package com.syrotor.pipemedia.adapters;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.GroupChatItem;

/**
 * Rows of a group chat room's messages: the sender and the text. It keeps a copy of the messages, as
 * the room's reader thread adds to the list while it is shown.
 */
public class GroupChatMessageAdapter extends ArrayAdapter<GroupChatItem> {

	public GroupChatMessageAdapter(Context context, List<GroupChatItem> messages) {
		super(context, R.layout.row_group_message, new ArrayList<GroupChatItem>(messages));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.row_group_message, parent, false);
		GroupChatItem item = getItem(position);
		((TextView) row.findViewById(R.id.message_from)).setText(item.getFrom());
		((TextView) row.findViewById(R.id.message_body)).setText(item.getChatBody());
		return row;
	}
}
