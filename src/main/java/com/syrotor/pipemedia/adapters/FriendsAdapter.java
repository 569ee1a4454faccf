/*
 * Shows Facebook friends as rows of name and picture. The picture is loaded by URL through one
 * ImageLoader_NoSD that the adapter creates for all its rows. The row's tag is replaced by the
 * FriendsListInfo on every bind, so a click handler reading it gets the friend currently shown,
 * even on a recycled row.
 */
package com.syrotor.pipemedia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.imageload.ImageLoader_NoSD;
import com.syrotor.pipemedia.items.FriendsListInfo;

import java.util.List;

/**
 * Facebook friend rows: picture and name; each row carries its FriendsListInfo.
 */
public class FriendsAdapter extends ArrayAdapter<FriendsListInfo> {

	private final int resource;
	private final ImageLoader_NoSD imageloader;

	public FriendsAdapter(Context context, int resource, List<FriendsListInfo> objects) {
		super(context, resource, objects);
		this.resource = resource;
		imageloader = new ImageLoader_NoSD(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list has no recycled row to offer.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		FriendsListInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.frd_name)).setText(info.getFrd_name());
		imageloader.DisplayImage(info.getFrd_Image(), (ImageView) convertView.findViewById(R.id.frd_image));
		convertView.setTag(info);
		return convertView;
	}
}
