package com.syrotor.pipemedia.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.ChatMessage;

/**
 * Rows of a pIpeMedia conversation: who wrote it and the text, or for a shared item its kind; each row
 * carries a PmMessageListItemViews (the item's type and data) as tag.
 */
public class PmMessageAdapter extends CursorAdapter {

	public PmMessageAdapter(Context context, Cursor c) {
		super(context, c, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.row_message, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ChatMessage message = new ChatMessage(cursor);
		PmMessageListItemViews item = new PmMessageListItemViews();
		item.type = message.getMimeType();
		item.data = message.getBody();
		((TextView) view.findViewById(R.id.msg_from)).setText("SEND".equals(message.getIsGoing()) ? "Me" : message.getFrom());
		((TextView) view.findViewById(R.id.msg_body)).setText(item.type.equals("CHAT") ? item.data : "Shared " + item.type);
		view.setTag(item);
	}

	/** A row's shared item: its type (photo, maps, news, pages_*, audio, video, or CHAT) and data. */
	public static class PmMessageListItemViews {
		public String type;
		private String data;

		public String getType() {
			return type;
		}

		public String getData() {
			return data;
		}
	}
}
