/*
 * Lists published second-hand houses in item_release rows with title, update time, click count,
 * sale price and an optional unverified note. getView reuses rows through a Holder kept in each
 * view's tag. getSecondHouses returns the same list object the adapter reads, so edits made
 * through it appear after the list view is notified.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.SecondHouse;

import java.util.ArrayList;

/**
 * 二手房发布房源列表适配器
 */
public class ReleaseAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Each ReleaseAdapter keeps its own list. The constructor or setArrayList replaces what
	 * that instance shows.
	 */
	private ArrayList<SecondHouse> secondHouses;
	private Holder holder;

	public ReleaseAdapter(Context context, ArrayList<SecondHouse> secondHouses) {
		layoutInflater = LayoutInflater.from(context);
		this.secondHouses = secondHouses;
	}

	@Override
	public int getCount() {
		return secondHouses.size();
	}

	@Override
	public Object getItem(int position) {
		return secondHouses.get(position);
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

		holder.titleTv.setText(secondHouses.get(position).getTitle());
		holder.timeTv.setText(secondHouses.get(position).getUpdateTime());
		// getClicks is passed to setText as returned.
		holder.numTv.setText(secondHouses.get(position).getClicks());
		// Only a sale price of exactly "0万" is replaced by "面议". Any other value, including "0"
		// without the unit, is shown unchanged.
		if(secondHouses.get(position).getSalePrice().equals("0万") || secondHouses.get(position).getSalePrice()=="0万") {
			holder.priceTv.setText("面议");
		} else {
			holder.priceTv.setText(secondHouses.get(position).getSalePrice());
		}
		
		// A non-empty unverify remark shows the label with that text, and an empty one hides it,
		// so a recycled row never keeps an old remark. A null remark throws from equals.
		if(!secondHouses.get(position).getUnverifyRemark().equals("")){
			holder.isStatus.setVisibility(View.VISIBLE);
			holder.isStatus.setText(secondHouses.get(position).getUnverifyRemark());
		} else {
			holder.isStatus.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	// get和set方法//
	public ArrayList<SecondHouse> getSecondHouses() {
		return secondHouses;
	}

	/**
	 * This replaces this instance's list and does not notify the list view.
	 */
	public void setArrayList(ArrayList<SecondHouse> secondHouses) {
		this.secondHouses = secondHouses;
	}

	private class Holder {
		TextView titleTv;
		TextView timeTv;
		TextView numTv;
		TextView priceTv;
		TextView isStatus;
	}
}
