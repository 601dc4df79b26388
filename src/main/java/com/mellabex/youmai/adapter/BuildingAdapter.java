/*
 * Shows HouseInfo entries as rows of the item_loupanlb layout. Each row loads the building image
 * through xUtils BitmapUtils and fills in the name, average price, address, preferential info and
 * house-count text. A Holder stored in the view tag lets recycled rows skip findViewById.
 * setBuildings only swaps the list reference, so callers must call notifyDataSetChanged
 * themselves.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.HouseInfo;

import java.util.ArrayList;

public class BuildingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HouseInfo> buildings = new ArrayList<HouseInfo>();
	private BitmapUtils bitmapUtils;

	public BuildingAdapter(Context context, ArrayList<HouseInfo> buildings) {
		// The caller's list is kept by reference and replaces the default empty list; passing null
		// makes getCount throw NullPointerException.
		this.buildings = buildings;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public ArrayList<HouseInfo> getBuildings() {
		return buildings;
	}

	public void setBuildings(ArrayList<HouseInfo> buildings) {
		this.buildings = buildings;
	}
	
	/**
	 * Empties only this adapter's own BitmapUtils cache; FloorAdapter creates a separate one.
	 */
	public void clearAdapterCache(){
		bitmapUtils.clearCache();
	}

	@Override
	public int getCount() {
		return buildings.size();
	}

	@Override
	public Object getItem(int position) {
		return buildings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_loupanlb, null);
			holder.building_Iv = (ImageView) convertView
					.findViewById(R.id.iv_loupan);
			holder.building_Tv = (TextView) convertView
					.findViewById(R.id.tv_loupan);
			holder.price_Tv = (TextView) convertView.findViewById(R.id.tv_price);
			holder.addr_Tv = (TextView) convertView.findViewById(R.id.tv_lpaddr);
			holder.houseCount_Tv = (TextView) convertView
					.findViewById(R.id.tv_allhouse);
			holder.fav_Tv = (TextView) convertView.findViewById(R.id.tv_fav);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Runs on every bind, not just on inflate, so a recycled row is pointed at this position's
		// image URL instead of keeping the previous one.
		bitmapUtils.display(holder.building_Iv, buildings.get(position)
				.getBuildingUrl());
		holder.building_Tv.setText(buildings.get(position).getBuildingName());
		holder.price_Tv.setText(buildings.get(position).getAveragePrice());
		holder.addr_Tv.setText(buildings.get(position).getBuildingAddress());
		holder.fav_Tv.setText(buildings.get(position).getPreferentialInfo());
		holder.houseCount_Tv.setText(buildings.get(position)
				.getHouse_count_info());
		return convertView;
	}

	private class Holder {
		ImageView building_Iv;
		TextView building_Tv;
		TextView price_Tv;
		TextView addr_Tv;
		TextView houseCount_Tv;
		TextView fav_Tv;
	}

}
