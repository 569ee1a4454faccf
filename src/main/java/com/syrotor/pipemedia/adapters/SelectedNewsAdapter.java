package com.syrotor.pipemedia.adapters;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.SelectedNews;
import com.syrotor.pipemedia.items.TotalNewInfo;

/**
 * Rows of the news sources to add from: the source's name; each row carries a TotalNewInfo in
 * mode "SELECTED" holding its SelectedNews as tag.
 */
public class SelectedNewsAdapter extends ArrayAdapter<SelectedNews> {

	private final int resource;

	public SelectedNewsAdapter(Context context, int resource, List<SelectedNews> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		SelectedNews news = getItem(position);
		((TextView) row.findViewById(R.id.acc_name)).setText(news.getNews_Name());
		TotalNewInfo total = new TotalNewInfo();
		total.setAccount_Mode("SELECTED");
		total.setSelected(news);
		row.setTag(total);
		return row;
	}
}
