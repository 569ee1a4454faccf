/*
 * Lists recent chats as rows of contact name and last message, one per ChatsInfo. The ChatsInfo
 * becomes the row's tag on each bind, replacing a recycled row's old one. A click handler
 * therefore reads the chat shown straight from the view.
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
import com.syrotor.pipemedia.items.ChatsInfo;

/**
 * Rows of the recent chats: the contact and the last message; each row carries its ChatsInfo as tag.
 */
public class RecentChatAdapter extends ArrayAdapter<ChatsInfo> {

	/**
	 * Layout for new rows; it must hold TextViews with ids chat_name and chat_msg.
	 */
	private final int resource;

	public RecentChatAdapter(Context context, int resource, List<ChatsInfo> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		ChatsInfo chat = getItem(position);
		((TextView) row.findViewById(R.id.chat_name)).setText(chat.getCon_name());
		((TextView) row.findViewById(R.id.chat_msg)).setText(chat.getLast_msg());
		row.setTag(chat);
		return row;
	}
}
