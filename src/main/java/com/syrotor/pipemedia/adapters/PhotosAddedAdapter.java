/*
 * Lists added photo accounts by name. Each bind wraps the account's PhotoInfo in a new
 * TotalPhotoInfo as the logged entry and sets it as the row's tag. A click handler then unwraps
 * the account from the tag rather than looking it up by position.
 */
package com.syrotor.pipemedia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.PhotoInfo;
import com.syrotor.pipemedia.items.TotalPhotoInfo;

import java.util.ArrayList;

/**
 * Rows of added photo accounts: the account's name; each row carries a TotalPhotoInfo holding its
 * PhotoInfo as the logged account.
 */
public class PhotosAddedAdapter extends ArrayAdapter<PhotoInfo> {

	private final int resource;

	public PhotosAddedAdapter(Context context, int resource, ArrayList<PhotoInfo> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers none to reuse; a reused row gets both its
		// name and its tag overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		PhotoInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.acc_name)).setText(info.getPhoto_Name());
		TotalPhotoInfo total = new TotalPhotoInfo();
		total.setLogged(info);
		convertView.setTag(total);
		return convertView;
	}
}
