/*
 * Adapter that shows a list of plain strings, one per item_building_choose row, for the filter
 * dialog; setArrayList lets the caller swap in a new list.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellabex.youmai.R;

import java.util.ArrayList;

/**
 * 筛选对话框（区域、价格、类型）的列表适配器：每行一个名称
 */
public class ChooseBuildingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> arrayList;

	public ChooseBuildingAdapter(Context context, ArrayList<String> arrayList) {
		mInflater = LayoutInflater.from(context);
		this.arrayList = arrayList;
	}

	/**
	 * 替换数据
	 */
	public void setArrayList(ArrayList<String> arrayList) {
		// This only replaces the reference, so the caller has to call notifyDataSetChanged
		// afterwards before the list view redraws with the new rows.
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		// Expects a non-null list; an empty list yields zero rows.
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused, so the text is set on every call rather than only when the
			// row is inflated.
			convertView = mInflater.inflate(R.layout.item_building_choose, null);
		}
		TextView building_choose_Tv = (TextView) convertView.findViewById(R.id.building_choose_Tv);
		building_choose_Tv.setText(arrayList.get(position));
		return convertView;
	}
}
