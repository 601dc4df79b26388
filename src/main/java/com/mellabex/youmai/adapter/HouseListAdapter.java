/*
 * Binds a list of HomeInfo listings to rows of the item_fangyuan layout for a ListView-style
 * widget. getView inflates a row only when none is offered for reuse, and keeps its child views in
 * a Holder stored as the row's tag. Each time a row is bound it is refilled from the entry at that
 * position: a picture is loaded through BitmapUtils, and the description string is split into a
 * title part and a floor part. The list is held by reference and can be replaced through
 * setHouses, so the list that count, item and view lookups read is whichever one was set last.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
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

public class HouseListAdapter extends BaseAdapter {
	/**
	 * Holds whatever list the constructor or setHouses is given; the empty list created here is
	 * replaced at once by the constructor.
	 */
	private ArrayList<HomeInfo> houses = new ArrayList<HomeInfo>();

	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public HouseListAdapter(Context context, ArrayList<HomeInfo> houses) {
		this.houses = houses;
		this.inflater = LayoutInflater.from(context);
		this.bitmapUtils = new BitmapUtils(context);
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}

	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		this.bitmapUtils = bitmapUtils;
	}

	public ArrayList<HomeInfo> getHouses() {
		return houses;
	}

	public void setHouses(ArrayList<HomeInfo> houses) {
		this.houses = houses;
	}

	@Override
	public int getCount() {
		return houses.size();
	}

	@Override
	public Object getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row already carries its Holder in its tag, so inflating and view lookups
		// happen only for new rows.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_fangyuan, null);
			holder.iv_fyxq = (ImageView) convertView
					.findViewById(R.id.iv_fyxq);
			holder.tv_fylbfym = (TextView) convertView
					.findViewById(R.id.tv_fylbfym);
			holder.tv_fylbhx = (TextView) convertView
					.findViewById(R.id.tv_fylbhx);
			holder.tv_fylblc = (TextView) convertView
					.findViewById(R.id.tv_fylblc);
			holder.tv_fylbxj = (TextView) convertView
					.findViewById(R.id.tv_fylbxj);
			holder.tv_fylbyj = (TextView) convertView
					.findViewById(R.id.tv_fylbyj);
			holder.tv_fylbdesc = (TextView) convertView
					.findViewById(R.id.tv_fylbdesc);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Recycled rows may have been changed by earlier binds, so the view is made visible again
		// on every bind.
		holder.tv_fylbhx.setVisibility(View.VISIBLE);
		bitmapUtils.display(holder.iv_fyxq, houses.get(position).getPicUrl());
		holder.tv_fylbfym.setText(houses.get(position).getHouseName());
		holder.tv_fylbhx.setText(houses.get(position).getHouseType());
		// description holds "<title>*#06#<floor>"
		String desc = houses.get(position).getDescription();
		String floor = "";
		String title = "";
		// If the marker is missing, indexOf gives -1 and both parts stay empty. If the marker
		// starts the string, only the floor is filled. For example, "Sunny Court*#06#12F" puts the
		// marker at 11, which gives the title "Sunny Court" and, from index 16, the floor "12F". A
		// null description throws here.
		if (desc.length() > 0) {
			int position1 = desc.indexOf("*#06#");
			if (position1 > 0) {
				title = desc.substring(0, position1);
			}
			if (position1 >= 0 && position1 < desc.length()) {
				// The 5 skipped characters are the length of the "*#06#" marker.
				floor = desc.substring(position1+5);
				Log.d("floor----->", floor);
			}
		}

		holder.tv_fylbdesc.setText(title);
		holder.tv_fylblc.setText(floor);
		holder.tv_fylbhx.setText(title);
		holder.tv_fylbyj.setText(houses.get(position).getCostPrice());
		// The strike-through flag is added to the paint's existing flag set. The original
		// price is shown struck out next to the sale price.
		holder.tv_fylbyj.getPaint().setFlags(holder.tv_fylbyj.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tv_fylbxj.setText(houses.get(position).getSalePrice());
		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs only once per inflated row.
	 */
	private class Holder {
		ImageView iv_fyxq;
		TextView tv_fylbfym, tv_fylbmj, tv_fylblc, tv_fylbxj,
				tv_fylbyj, tv_fylbhx, tv_fylbdesc;
	}

}
