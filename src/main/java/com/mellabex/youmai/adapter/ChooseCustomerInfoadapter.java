/*
 * Extends the customer list adapter with a check box on each row, whose state comes from the
 * static listBooleanData, one flag per customer by position.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.CustomerInfo;

import java.util.ArrayList;

/**
 * 群发短信选择客户列表适配器：每行带复选框
 */
public class ChooseCustomerInfoadapter extends CustomerInfoadapter {
	/**
	 * 每个客户是否选中，与列表行一一对应
	 */
	public static ArrayList<Boolean> listBooleanData = new ArrayList<Boolean>();

	public ChooseCustomerInfoadapter(Context context, ArrayList<CustomerInfo> list, String[] indexLetters) {
		super(context, list, indexLetters);
		// Each construction replaces the shared static list with a fresh all-false list sized to
		// the customers, so flags from any earlier instance are dropped.
		listBooleanData = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			listBooleanData.add(false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_item_select_customer, null);
		}
		// The check box state is read by row position, so listBooleanData must keep the same
		// length and order as list; a flag changed elsewhere shows only after a redraw.
		CustomerInfo customerInfo = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_customer)).setText(customerInfo.getName() + "  " + customerInfo.getMobile());
		((TextView) convertView.findViewById(R.id.tv_customer_remark)).setText(customerInfo.getRemark());
		((CheckBox) convertView.findViewById(R.id.cb_customer)).setChecked(listBooleanData.get(position));
		return convertView;
	}
}
