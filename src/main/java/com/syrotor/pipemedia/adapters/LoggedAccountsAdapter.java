package com.syrotor.pipemedia.adapters;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.TotalAccountInfo;

/**
 * Rows of the added chat accounts: the name with its presence state and status text; each row
 * carries a TotalAccountInfo in mode "LOGGED" holding its AccountInfo as tag.
 */
public class LoggedAccountsAdapter extends ArrayAdapter<AccountInfo> {

	private final int resource;

	public LoggedAccountsAdapter(Context context, int resource, List<AccountInfo> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		AccountInfo acc = getItem(position);
		String state = acc.getPre_state() == null ? "" : acc.getPre_state();
		String status = acc.getPre_status() == null ? "" : acc.getPre_status();
		((TextView) row.findViewById(R.id.acc_name)).setText(acc.getAcc_Name() + "\n" + state
				+ (status.equals("") ? "" : " - " + status));
		TotalAccountInfo total = new TotalAccountInfo();
		total.setAccount_Mode("LOGGED");
		total.setLogged(acc);
		row.setTag(total);
		return row;
	}
}
