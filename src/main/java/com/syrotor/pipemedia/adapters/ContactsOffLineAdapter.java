package com.syrotor.pipemedia.adapters;

import java.util.List;

import android.content.Context;

import com.syrotor.pipemedia.items.ContactInfo;

/**
 * Rows of the offline contacts, as the online ones: name and status text; each row carries a
 * Contact_Item (online false) holding its ContactInfo as tag.
 */
public class ContactsOffLineAdapter extends ContactsOnLineAdapter {

	public ContactsOffLineAdapter(Context context, int resource, List<ContactInfo> items) {
		super(context, resource, items, false);
	}
}
