/*
 * Shows several adapters as one list under titled headers. Each section takes its adapter's count
 * plus one positions, and the first of them is the header. getItem, getItemViewType and getView
 * walk the sections in the order they were added, subtracting each section's size until the
 * position falls inside one. For example, with section A holding 2 rows and B holding 3, the count
 * is 7, and position 4 is 4 − 3 = 1 in B, which is B's row 0. View types are 0 for headers, then
 * each section's own types shifted past those of the sections before it.
 */
package com.syrotor.pipemedia.adapters;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotor.pipemedia.R;

/**
 * A list in titled sections. Each section is a header row followed by the rows of its adapter;
 * adding a section again under the same title replaces it. Header rows carry no tag and no item.
 */
public class SeparatedListAdapter extends BaseAdapter {

	private static final int TYPE_SECTION_HEADER = 0;

	/**
	 * Insertion order fixes the order of the sections on screen; putting an existing title again
	 * swaps the adapter but keeps the section's place.
	 */
	private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	private final Context context;

	public SeparatedListAdapter(Context context) {
		this.context = context;
	}

	public void addSection(String section, Adapter adapter) {
		sections.put(section, adapter);
		// The list reads counts and types again, since every position after this section may have
		// moved.
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		for (Adapter adapter : sections.values()) {
			// The size includes the header row, so a section with an empty adapter still takes one
			// position.
			int size = adapter.getCount() + 1;
			if (position == 0)
				return null;
			if (position < size)
				return adapter.getItem(position - 1);
			position -= size;
		}
		return null;
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// It starts at 1 for the header type, which must match the offsets getItemViewType hands
		// out.
		int total = 1;
		for (Adapter adapter : sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is reserved for headers, so the first section's types start at 1.
		int type = 1;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position == 0)
				return TYPE_SECTION_HEADER;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);
			position -= size;
			// This shifts past this section's types, so two sections' type 0 never share recycled
			// views.
			type += adapter.getViewTypeCount();
		}
		// A position past the last section has no type.
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only header rows are disabled, which is why areAllItemsEnabled returns false.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Map.Entry<String, Adapter> section : sections.entrySet()) {
			Adapter adapter = section.getValue();
			int size = adapter.getCount() + 1;
			if (position == 0) {
				// A recycled header row arrives as the TextView made here, because headers have
				// their own view type.
				TextView header = convertView instanceof TextView ? (TextView) convertView
						: new TextView(context);
				header.setText(section.getKey());
				header.setTextColor(context.getResources().getColor(R.color.section_text));
				header.setBackgroundColor(context.getResources().getColor(R.color.section_background));
				// Padding is in pixels, not density-independent units.
				header.setPadding(12, 6, 12, 6);
				return header;
			}
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
