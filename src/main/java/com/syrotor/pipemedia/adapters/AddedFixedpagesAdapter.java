/*
 * Lists saved pages by name, one row per PageInfo from the list it is given. getView reuses a
 * recycled row when the list offers one, fills in the name, and replaces the row's tag with a
 * fresh TotalPageInfo that wraps the page. A click handler reading the tag therefore gets the page
 * that row shows now.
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
import com.syrotor.pipemedia.items.PageInfo;
import com.syrotor.pipemedia.items.TotalPageInfo;

/**
 * Rows of the saved pages, added or fixed: the page's name. Each row carries a TotalPageInfo
 * holding its PageInfo as tag.
 */
public class AddedFixedpagesAdapter extends ArrayAdapter<PageInfo> {

	/**
	 * Layout inflated for new rows; it must contain a TextView with id acc_name.
	 */
	private final int resource;

	public AddedFixedpagesAdapter(Context context, int resource, List<PageInfo> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		PageInfo page = getItem(position);
		((TextView) row.findViewById(R.id.acc_name)).setText(page.getPage_name());
		TotalPageInfo total = new TotalPageInfo();
		total.setLogged(page);
		row.setTag(total);
		return row;
	}
}
