/*
 * Shows a conversation's messages from a Cursor as rows of sender and text. newView only inflates
 * the row layout; bindView then reads the cursor's current row through ChatMessage and fills in
 * both fields.
 */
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
 * Rows of a conversation from the messages provider: who wrote it ("Me" for a sent one) and the text.
 */
public class MessageAdapter extends CursorAdapter {

	public MessageAdapter(Context context, Cursor c) {
		// Flags 0 mean the adapter neither requeries nor watches the cursor, so new messages
		// appear only once a new cursor is swapped in.
		super(context, c, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.row_message, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The sender shows as "Me" only when the direction is "SEND"; any other value, null
		// included, shows the from field.
		ChatMessage message = new ChatMessage(cursor);
		((TextView) view.findViewById(R.id.msg_from)).setText("SEND".equals(message.getIsGoing()) ? "Me" : message.getFrom());
		((TextView) view.findViewById(R.id.msg_body)).setText(message.getBody());
	}
}
