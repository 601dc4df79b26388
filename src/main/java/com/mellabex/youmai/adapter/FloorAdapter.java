/*
 * Shows HouseInfo entries in the same item_loupanlb layout as BuildingAdapter, loading the image
 * with its own BitmapUtils and filling in the name, price, address and preferential text. The
 * house-count view is always hidden. setData swaps the list without notifying.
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

public class FloorAdapter extends BaseAdapter {

	private ArrayList<HouseInfo> houseInfos;
	/**
	 * Along with holder, this holds only the last row bound; getView overwrites both on each call.
	 */
	private HouseInfo houseInfo;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	private BitmapUtils bitmapUtils;

	public FloorAdapter(ArrayList<HouseInfo> houseInfos, Context context) {
		this.houseInfos = houseInfos;
		layoutInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return houseInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return houseInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		houseInfo = houseInfos.get(position);
		// On the recycled-view path this fresh holder is discarded and replaced by the tagged one.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_loupanlb, null);
			holder.tv_loupan = (TextView) convertView.findViewById(R.id.tv_loupan);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_lpaddr = (TextView) convertView.findViewById(R.id.tv_lpaddr);
			holder.tv_fav = (TextView) convertView.findViewById(R.id.tv_fav);
			holder.tv_allhouse = (TextView) convertView.findViewById(R.id.tv_allhouse);
			holder.iv_loupan = (ImageView) convertView.findViewById(R.id.iv_loupan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_loupan.setText(houseInfo.getBuildingName());
		holder.tv_price.setText(houseInfo.getAveragePrice());
		holder.tv_lpaddr.setText(houseInfo.getBuildingAddress());
		holder.tv_fav.setText(houseInfo.getPreferentialInfo());
		// Hidden on every bind because the layout is shared with BuildingAdapter, which does show
		// this view.
		holder.tv_allhouse.setVisibility(View.GONE);
		// Called on every bind so a reused row is pointed at this position's image URL.
		bitmapUtils.display(holder.iv_loupan, houseInfo.getBuildingUrl());

		return convertView;
	}

	public void setData(ArrayList<HouseInfo> data) {
		this.houseInfos = data;
	}

	class ViewHolder {
		ImageView iv_loupan;
		TextView tv_loupan;
		TextView tv_price;
		TextView tv_lpaddr;
		TextView tv_allhouse;
		TextView tv_fav;
	}

}
