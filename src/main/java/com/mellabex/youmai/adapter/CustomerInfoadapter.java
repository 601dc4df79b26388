/*
 * Adapter for the customer list with an alphabetical side index. setData stores the customers and
 * builds a map from each index letter to the first row whose pinyin code starts with that letter.
 * Callers read this map through getSelector to jump the list. Rows show name and mobile, and
 * subclasses reuse the protected inflater and list.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.CustomerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的客户列表适配器（右侧字母索引）
 */
public class CustomerInfoadapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected ArrayList<CustomerInfo> list;
	/**
	 * 索引字母 -> 拼音首字母为该字母的第一行
	 */
	private HashMap<String, Integer> selector;

	public CustomerInfoadapter(Context context, ArrayList<CustomerInfo> list, String[] indexLetters) {
		mInflater = LayoutInflater.from(context);
		setData(list, indexLetters);
	}

	public void setData(ArrayList<CustomerInfo> list, String[] indexLetters) {
		this.list = list;
		selector = new HashMap<String, Integer>();
		// For each letter the scan stops at the first match, so the map points at the first row
		// with that prefix; letters with no match get no entry. The cost is letters times
		// customers. Example: codes zhang, li, liu with letter L map L to 1, because "LI" is the
		// first uppercased code starting with L.
		for (String letter : indexLetters) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getC_pycode().toUpperCase().startsWith(letter)) {
					selector.put(letter, i);
					break;
				}
			}
		}
	}

	public Map<String, Integer> getSelector() {
		return selector;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_select_customer, null);
		}
		CustomerInfo customerInfo = list.get(position);
		((TextView) convertView.findViewById(R.id.nameTv)).setText(customerInfo.getName());
		((TextView) convertView.findViewById(R.id.phoneTv)).setText(customerInfo.getMobile());
		return convertView;
	}
}
