/*
 * Shows a Facebook page's statuses as rows of name, text, date and picture. The picture is handed
 * to an ImageLoader_NoSD that the constructor creates once and all rows share. Each bind also
 * builds a new ItemClick from the same item and sets it as the row's tag. A click handler can then
 * open the status without going back to the list.
 */
package com.syrotor.pipemedia.adapters;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.imageload.ImageLoader_NoSD;
import com.syrotor.pipemedia.items.FacebookItem;
import com.syrotor.pipemedia.items.ItemClick;

/**
 * Rows of a Facebook page's statuses: picture, name, text and date. Each row carries an ItemClick
 * (title = text, image, date, discription = name) as tag.
 */
public class FacebookFeedsAdapter extends ArrayAdapter<FacebookItem> {

	private final int resource;
	private final ImageLoader_NoSD imageLoader;

	public FacebookFeedsAdapter(Context context, int resource, List<FacebookItem> items) {
		super(context, resource, items);
		this.resource = resource;
		imageLoader = new ImageLoader_NoSD(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		FacebookItem item = getItem(position);
		((TextView) row.findViewById(R.id.row_name)).setText(item.getName());
		((TextView) row.findViewById(R.id.row_text)).setText(item.getText());
		((TextView) row.findViewById(R.id.row_date)).setText(item.getDate());
		imageLoader.DisplayImage(item.getImage(), (ImageView) row.findViewById(R.id.row_pic));

		// Field mapping: title holds the status text and discription holds the poster's name; any
		// reader of the tag must use the same mapping.
		ItemClick click = new ItemClick();
		click.setTitle(item.getText());
		click.setImage(item.getImage());
		click.setCreaDate(item.getDate());
		click.setDiscription(item.getName());
		row.setTag(click);
		return row;
	}
}
