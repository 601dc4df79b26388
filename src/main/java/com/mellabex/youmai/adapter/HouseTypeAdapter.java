/*
 * Binds HomeInfo entries to grid cells of the item_gradview layout, showing a picture, the house
 * type, a flag and the description. Cells are reused through a Holder kept in each view's tag, and
 * images are loaded by BitmapUtils. The list given to the constructor is held by reference, and
 * there is no method to replace it.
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
import com.mellabex.youmai.modle.HomeInfo;

import java.util.ArrayList;

public class HouseTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HomeInfo> homeInfos;
	private BitmapUtils bitmapUtils;
	private Context context;

	public HouseTypeAdapter(ArrayList<HomeInfo> homeInfos, Context context) {
		super();
		this.homeInfos = homeInfos;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.bitmapUtils = new BitmapUtils(this.context);
	}

	@Override
	public int getCount() {
		return homeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return homeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New cells are inflated and their views cached. A reused cell gets its cached Holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gradview, null);
			holder = new Holder();
			holder.iv_houseType = (ImageView) convertView
					.findViewById(R.id.iv_housetype);
			holder.tv_typeName = (TextView) convertView
					.findViewById(R.id.tv_typename);
			holder.tv_typeFlag = (TextView) convertView
					.findViewById(R.id.tv_typeflag);
			holder.tv_typeInfo = (TextView) convertView
					.findViewById(R.id.tv_typeinfo);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		bitmapUtils.display(holder.iv_houseType, homeInfos.get(position)
				.getPicUrl());
		holder.tv_typeName.setText(homeInfos.get(position).getHouseType());

		// "1" shows the flag and "0" hides it. Any other value leaves the visibility the recycled
		// cell had before, and a null value throws. The flag must be set on every bind because
		// cells are reused.
		if (homeInfos.get(position).getOnly().equals("1")) {
			holder.tv_typeFlag.setVisibility(View.VISIBLE);
		} else if (homeInfos.get(position).getOnly().equals("0")) {
			holder.tv_typeFlag.setVisibility(View.GONE);
		}
		holder.tv_typeInfo.setText(homeInfos.get(position).getDescription());

		return convertView;
	}

	private class Holder {
		private ImageView iv_houseType;
		private TextView tv_typeName, tv_typeFlag, tv_typeInfo;
	}

}
