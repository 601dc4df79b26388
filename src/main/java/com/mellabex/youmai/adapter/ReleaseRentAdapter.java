/*
 * Lists published rental houses in the same item_release layout as the sale list, with title,
 * update time, click count, rent price and an optional unverified note. The list lives in a static
 * field. Every instance therefore reads the list passed most recently to any constructor or
 * setArrayList, and getRentHouseInfo returns that shared list.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.RentHouseInfo;

import java.util.ArrayList;

/**
 * 租赁发布房源列表适配器
 */
public class ReleaseRentAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Because this field is static, creating another adapter or calling setArrayList on any
	 * instance changes what all of them display.
	 */
	private static ArrayList<RentHouseInfo> rentHouseInfos;
	private Holder holder;

	public ReleaseRentAdapter(Context context,
			ArrayList<RentHouseInfo> rentHouseInfos) {
		layoutInflater = LayoutInflater.from(context);
		ReleaseRentAdapter.rentHouseInfos = rentHouseInfos;
	}

	@Override
	public int getCount() {
		return rentHouseInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return rentHouseInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new Holder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_release, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			holder.numTv = (TextView) convertView.findViewById(R.id.numTv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			holder.isStatus = (TextView) convertView.findViewById(R.id.isStatus);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.titleTv.setText(rentHouseInfos.get(position).getTitle());
		holder.timeTv.setText(rentHouseInfos.get(position).getUpdateTime());
		holder.numTv.setText(rentHouseInfos.get(position).getClicks());
		// The rent price is shown as given, with no replacement for zero values.
		holder.priceTv.setText(rentHouseInfos.get(position).getRentPrice());
		
		// A non-empty remark shows the label with that text, and an empty one hides it, which
		// resets recycled rows.
		if(!rentHouseInfos.get(position).getUnverifyRemark().equals("")){
			holder.isStatus.setVisibility(View.VISIBLE);
			holder.isStatus.setText(rentHouseInfos.get(position).getUnverifyRemark());
		} else {
			holder.isStatus.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	// get和set方法//
	public ArrayList<RentHouseInfo> getRentHouseInfo() {
		return rentHouseInfos;
	}

	/**
	 * Replaces the shared list for every instance and notifies no list view.
	 */
	public void setArrayList(ArrayList<RentHouseInfo> rentHouseInfos) {
		ReleaseRentAdapter.rentHouseInfos = rentHouseInfos;
	}

	private class Holder {
		TextView titleTv;
		TextView timeTv;
		TextView numTv;
		TextView priceTv;
		TextView isStatus;
	}
}
