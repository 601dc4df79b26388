/*
 * Shows MessageInfo entries in rows of the item_my_message layout, each with a title, the message
 * content and an alert icon. Each row is reused through a ViewHolder stored in its tag. The
 * current entry and holder sit in instance fields that every getView call overwrites. setData
 * swaps the backing list without notifying observers.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.MessageInfo;

import java.util.ArrayList;

public class MyMessageAdapter extends BaseAdapter{
	
	private ArrayList<MessageInfo> dataInfos;
	private MessageInfo dataInfo;
	private LayoutInflater layoutInflater;
	private ViewHolder holder;
	
	public MyMessageAdapter(ArrayList<MessageInfo> dataInfos, Context context) {
		super();
		this.dataInfos = dataInfos;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list throws here, because there is no null check as in some other adapters.
		return dataInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return dataInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		dataInfo = dataInfos.get(position);
		// A holder is built on every call. For a recycled row it is replaced by the one stored in
		// that row's tag.
		holder = new ViewHolder();
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_my_message, null);
			holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			holder.contextTv = (TextView) convertView.findViewById(R.id.contextTv);
			holder.alertIv = (ImageView)convertView.findViewById(R.id.alertIv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleTv.setText(dataInfo.getTitle());
		holder.contextTv.setText(dataInfo.getContent());
		// "0" shows the alert icon, and any other value hides it. INVISIBLE keeps the icon's
		// space, so row text stays in the same place whether or not the alert shows. A null value
		// throws.
		if(dataInfo.getIsRed().equals("0")){
			holder.alertIv.setVisibility(View.VISIBLE);
		}else{
			holder.alertIv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * The caller must call notifyDataSetChanged afterwards for the rows to refresh.
	 */
	public void setData(ArrayList<MessageInfo> data) {
		this.dataInfos = data;
	}
	
	class ViewHolder{
		TextView titleTv,contextTv;
		ImageView alertIv;
	}

}
