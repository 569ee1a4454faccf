/*
 * Shows contacts as rows of name and status message, and tags each row with a Contact_Item that
 * records the contact and whether this list holds online contacts. The public constructor fixes
 * that flag to true; the protected one lets a subclass choose it. Every row of one adapter gets
 * the same flag.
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
import com.syrotor.pipemedia.items.ContactInfo;
import com.syrotor.pipemedia.items.Contact_Item;

/**
 * Rows of the Online contacts: name and status text; each row carries a Contact_Item
 * (online true) holding its ContactInfo as tag.
 */
public class ContactsOnLineAdapter extends ArrayAdapter<ContactInfo> {

	private final int resource;
	/**
	 * Copied into each row's Contact_Item; it is fixed for the adapter's lifetime.
	 */
	private final boolean online;

	public ContactsOnLineAdapter(Context context, int resource, List<ContactInfo> items) {
		this(context, resource, items, true);
	}

	protected ContactsOnLineAdapter(Context context, int resource, List<ContactInfo> items, boolean online) {
		super(context, resource, items);
		this.resource = resource;
		this.online = online;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		ContactInfo con = getItem(position);
		((TextView) row.findViewById(R.id.con_name)).setText(con.getCon_name());
		((TextView) row.findViewById(R.id.con_status)).setText(con.getCon_Status_Msg());
		// A new tag object is built on every bind, so a recycled row never keeps the contact it
		// showed before.
		Contact_Item item = new Contact_Item();
		item.setOnline(online);
		item.setCon_info(con);
		row.setTag(item);
		return row;
	}
}
