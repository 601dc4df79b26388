/*
 * Binds HomeInfo listings to rows of the item_fangyuan layout, filling in the name, the
 * description, the commission and the sale price, and showing the commission block. The current
 * entry and holder are kept in instance fields that each getView call overwrites, so they only
 * hold values for the row being bound at that moment. setData swaps the backing list, and the
 * widget redraws only after notifyDataSetChanged is called.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.HomeInfo;

import java.util.ArrayList;

public class HousingAdapter extends BaseAdapter{
	
	private ArrayList<HomeInfo> homeInfos;
	/**
	 * Scratch field set at the start of each getView call; it has no meaning between calls.
	 */
	private HomeInfo homeInfo;
	private LayoutInflater layoutInflater;
	private ViewHolder viewHolder;
	private BitmapUtils bitmapUtils;
	
	public HousingAdapter(ArrayList<HomeInfo> homeInfos, Context context) {
		super();
		this.homeInfos = homeInfos;
		layoutInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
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
		homeInfo = homeInfos.get(position);
		// A holder is built on every call. For a recycled row it is dropped in favour of the one
		// stored in that row's tag.
		viewHolder = new ViewHolder();
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_fangyuan, null);
			viewHolder.tv_fylbfym = (TextView) convertView.findViewById(R.id.tv_fylbfym);
			viewHolder.tv_fylblc = (TextView) convertView.findViewById(R.id.tv_fylblc);
			viewHolder.tv_fylbhx = (TextView) convertView.findViewById(R.id.tv_fylbhx);
			viewHolder.tv_fylbmj = (TextView) convertView.findViewById(R.id.tv_fylbmj);
			viewHolder.tv_fylbyj = (TextView) convertView.findViewById(R.id.tv_fylbyj);
			viewHolder.tv_fylbxj = (TextView) convertView.findViewById(R.id.tv_fylbxj);
			viewHolder.yongjin = (LinearLayout) convertView.findViewById(R.id.yongjin);
			viewHolder.collection_fangyuan = (TextView) convertView.findViewById(R.id.collection_fangyuan);
			viewHolder.iv_fyxq = (ImageView) convertView.findViewById(R.id.iv_fyxq);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.tv_fylbfym.setText(homeInfo.getHouseName());
		viewHolder.tv_fylblc.setText(homeInfo.getDescription());
		viewHolder.tv_fylbyj.setText(homeInfo.getCommission());

		// A null or empty sale price shows a fixed placeholder text in place of a number.
		if(homeInfo.getSalePrice()==null||homeInfo.getSalePrice().equals("")){
			viewHolder.tv_fylbxj.setText("售价待定");
		}else{
			viewHolder.tv_fylbxj.setText(homeInfo.getSalePrice());
		}
		// Recycled rows may have had this layout hidden elsewhere, so it is made visible again on
		// every bind.
		viewHolder.yongjin.setVisibility(View.VISIBLE);
		bitmapUtils.display(viewHolder.iv_fyxq,homeInfo.getPicUrl());
		return convertView;
	}
	
	/**
	 * Does not notify observers, so the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(ArrayList<HomeInfo> data) {
		this.homeInfos = data;
	}	
	
	class ViewHolder{
		TextView tv_fylbfym,tv_fylbmj,tv_fylbyj,tv_fylbxj,tv_fylbhx,tv_fylblc,collection_fangyuan;
		LinearLayout yongjin;
		ImageView iv_fyxq;
	}
}
