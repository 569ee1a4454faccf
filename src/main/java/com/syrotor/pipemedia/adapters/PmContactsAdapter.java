/*
 * Lists pIpeMedia contacts to invite by name, one row per ContactInfo. Each bind sets the
 * ContactInfo itself as the row's tag, so a click handler gets the chosen contact from the view. A
 * recycled row has both its name and its tag overwritten.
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

/**
 * Rows of the pIpeMedia contacts to invite: the contact's name; each row carries its ContactInfo as tag.
 */
public class PmContactsAdapter extends ArrayAdapter<ContactInfo> {

	/**
	 * Layout for new rows; it must contain a TextView with id con_name.
	 */
	private final int resource;

	public PmContactsAdapter(Context context, int resource, List<ContactInfo> contacts) {
		super(context, resource, contacts);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		ContactInfo contact = getItem(position);
		((TextView) row.findViewById(R.id.con_name)).setText(contact.getCon_name());
		row.setTag(contact);
		return row;
	}
}
