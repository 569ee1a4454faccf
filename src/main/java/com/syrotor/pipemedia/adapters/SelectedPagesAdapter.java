package com.syrotor.pipemedia.adapters;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.SelectedPages;
import com.syrotor.pipemedia.items.TotalPageInfo;

/**
 * Rows of the kinds of page that can be added: the kind's name. Each row carries a TotalPageInfo
 * in mode "SELECTED" holding its SelectedPages as tag.
 */
public class SelectedPagesAdapter extends ArrayAdapter<SelectedPages> {

	private final int resource;

	public SelectedPagesAdapter(Context context, int resource, List<SelectedPages> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		SelectedPages page = getItem(position);
		((TextView) row.findViewById(R.id.acc_name)).setText(page.getPage_Name());
		TotalPageInfo total = new TotalPageInfo();
		total.setAccount_Mode("SELECTED");
		total.setSelected(page);
		row.setTag(total);
		return row;
	}
}
