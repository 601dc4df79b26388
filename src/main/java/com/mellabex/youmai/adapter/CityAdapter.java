/*
 * Adapter that binds a list of City objects to list_item_city rows and shows only each city's
 * name.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.City;

import java.util.ArrayList;

/**
 * 选择城市列表适配器：每行一个城市名
 */
public class CityAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<City> cities;

	public CityAdapter(Context context, ArrayList<City> cities) {
		mInflater = LayoutInflater.from(context);
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before cities load; ListView
		// asks for items only below this count.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position; City's own id is not used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_city, null);
		}
		TextView cityname_tv = (TextView) convertView.findViewById(R.id.cityname_tv);
		cityname_tv.setText(cities.get(position).getCityName());
		return convertView;
	}
}
