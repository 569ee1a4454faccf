/*
 * Binds each video held in an Order to a row. The title and date are set as text, and the
 * thumbnail is loaded in the background by the adapter's own loader. An ItemClick that also
 * carries the video URL is set as the row's tag.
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
 * Rows of a YouTube channel's videos: thumbnail, title and date. Each row carries an ItemClick
 * (title, url = video URL, image = thumbnail, date) as tag.
 */
public class YoutubeVideosAdapter extends ArrayAdapter<Order> {

	private final int resource;
	private final ImageLoader_NoSD imageLoader;

	public YoutubeVideosAdapter(Context context, int resource, List<Order> items) {
		super(context, resource, items);
		this.resource = resource;
		// Thumbnails stay cached in memory for the adapter's lifetime, so rows scrolled back into
		// view show them at once.
		imageLoader = new ImageLoader_NoSD(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		Order item = getItem(position);
		((TextView) row.findViewById(R.id.youtube_title)).setText(item.getTitleName());
		((TextView) row.findViewById(R.id.youtube_date)).setText(item.getCreated_date());
		// The thumbnail loads asynchronously; the loader only sets it if this view still asks for
		// the same URL.
		imageLoader.DisplayImage(item.getImage(), (ImageView) row.findViewById(R.id.youtube_thumb));

		ItemClick click = new ItemClick();
		click.setTitle(item.getTitleName());
		// Only this adapter puts a URL into the ItemClick, the video's address.
		click.setUrl(item.getVideoUrl());
		click.setImage(item.getImage());
		click.setCreaDate(item.getCreated_date());
		row.setTag(click);
		return row;
	}
}
