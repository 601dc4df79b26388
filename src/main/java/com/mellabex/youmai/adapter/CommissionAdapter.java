/*
 * Lists Commission entries in item_month_info. Each row holds two alternative sub-layouts: style
 * "0" shows the detail block (name, price, date, status), and any other style shows a header block
 * (title, price). Exactly one block is visible per row. setData replaces the list and addData
 * appends to the current one; neither notifies the view.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.Commission;

import java.util.ArrayList;

public class CommissionAdapter extends BaseAdapter {

	private ArrayList<Commission> commissions;
	/**
	 * Along with holder, this holds only the row most recently bound; each getView call overwrites
	 * it.
	 */
	private Commission commission;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;

	public CommissionAdapter(ArrayList<Commission> commissions, Context context) {
		this.commissions = commissions;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commissions.size();
	}

	@Override
	public Object getItem(int position) {
		return commissions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		commission = commissions.get(position);
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_month_info, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
			holder.stateTv = (TextView) convertView.findViewById(R.id.stateTv);
			holder.monthTitleTv = (TextView) convertView.findViewById(R.id.monthTitleTv);
			holder.titlePriceTv = (TextView) convertView.findViewById(R.id.titlePriceTv);

			holder.newListRl = (RelativeLayout) convertView.findViewById(R.id.newListRl);
			holder.oldListRl = (RelativeLayout) convertView.findViewById(R.id.oldListRl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (commission.getStyle().equals("0")) {
			holder.oldListRl.setVisibility(View.VISIBLE);
			holder.newListRl.setVisibility(View.GONE);
			holder.nameTv.setText(commission.getTitle());
			holder.priceTv.setText(commission.getPrice());
			holder.dateTv.setText(commission.getData());
			holder.stateTv.setText(commission.getCommissionStatus());
		} else {
			holder.newListRl.setVisibility(View.VISIBLE);
			holder.oldListRl.setVisibility(View.GONE);
			holder.monthTitleTv.setText(commission.getTitle());
			// Only the title and price are filled for header rows; date and status are left as
			// they were in the hidden block.
			holder.titlePriceTv.setText(commission.getPrice());
		}
		return convertView;
	}

	public void setData(ArrayList<Commission> data) {
		this.commissions = data;
	}

	public void addData(ArrayList<Commission> data) {
		// Appends into the list passed to the constructor or setData, so that caller-held list
		// grows as well.
		this.commissions.addAll(data);
	}

	class ViewHolder {
		TextView nameTv;
		TextView priceTv;
		TextView dateTv;
		TextView stateTv;
		TextView monthTitleTv;
		TextView titlePriceTv;

		RelativeLayout newListRl;
		RelativeLayout oldListRl;
	}

}
