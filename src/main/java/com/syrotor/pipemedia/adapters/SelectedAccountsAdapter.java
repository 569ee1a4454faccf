package com.syrotor.pipemedia.adapters;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.SelectedAccounts;
import com.syrotor.pipemedia.items.TotalAccountInfo;

/**
 * Rows of the chat account kinds to add (Gtalk, Facebook, pIpeMedia): each row carries a
 * TotalAccountInfo in mode "SELECTED" holding its SelectedAccounts as tag.
 */
public class SelectedAccountsAdapter extends ArrayAdapter<SelectedAccounts> {

	private final int resource;

	public SelectedAccountsAdapter(Context context, int resource, List<SelectedAccounts> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		SelectedAccounts acc = getItem(position);
		((TextView) row.findViewById(R.id.acc_name)).setText(acc.getAcc_name());
		TotalAccountInfo total = new TotalAccountInfo();
		total.setAccount_Mode("SELECTED");
		total.setSelected(acc);
		row.setTag(total);
		return row;
	}
}
