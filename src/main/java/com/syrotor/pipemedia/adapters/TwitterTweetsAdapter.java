/*
 * Binds each tweet held in an Order to a row. Three text views get the user name, tweet and date,
 * and the profile picture is loaded in the background by a loader owned by the adapter. A fresh
 * ItemClick is built on each bind and set as the row's tag.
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
import com.syrotor.pipemedia.items.ItemClick;
import com.syrotor.pipemedia.items.Order;

/**
 * Rows of a Twitter timeline: profile picture, user name, tweet and date. Each row carries an
 * ItemClick (title = tweet, image, date, discription = user name) as tag.
 */
public class TwitterTweetsAdapter extends ArrayAdapter<Order> {

	private final int resource;
	private final ImageLoader_NoSD imageLoader;

	public TwitterTweetsAdapter(Context context, int resource, List<Order> items) {
		super(context, resource, items);
		this.resource = resource;
		// There is one loader per adapter, so pictures fetched once stay in its memory cache while
		// the adapter lives.
		imageLoader = new ImageLoader_NoSD(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		Order item = getItem(position);
		((TextView) row.findViewById(R.id.row_name)).setText(item.getDiscription());
		((TextView) row.findViewById(R.id.row_text)).setText(item.getTitleName());
		((TextView) row.findViewById(R.id.row_date)).setText(item.getCreated_date());
		// The picture arrives later. Because the loader records the newest URL for this ImageView,
		// a recycled row's older download won't overwrite it.
		imageLoader.DisplayImage(item.getImage(), (ImageView) row.findViewById(R.id.row_pic));

		// The snapshot is rebuilt on every bind, so a recycled row's tag always matches the tweet
		// it now shows.
		ItemClick click = new ItemClick();
		click.setTitle(item.getTitleName());
		click.setImage(item.getImage());
		click.setCreaDate(item.getCreated_date());
		click.setDiscription(item.getDiscription());
		row.setTag(click);
		return row;
	}
}
