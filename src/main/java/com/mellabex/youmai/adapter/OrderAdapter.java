/*
 * Binds OrderInfo records to item_new_order rows showing order time, customer, building and a
 * status label. getView reuses rows through a ViewHolder kept in each view's tag. It stores the
 * current holder in a field before calling changeStatus, which colours the label through that
 * field. The status is the order's number, forced to 5 when closed, and its text comes from the
 * order_list_status array.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.OrderInfo;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<OrderInfo> orderData;
	private OrderInfo orderInfo;
	private Context context;
	private ViewHolder holder;

	public OrderAdapter(ArrayList<OrderInfo> orderData, Context context) {
		this.orderData = orderData;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<OrderInfo> orderData) {
		this.orderData = orderData;
	}

	public ArrayList<OrderInfo> getData() {
		return orderData;
	}

	@Override
	public int getCount() {
		return orderData.size();
	}

	@Override
	public Object getItem(int position) {
		return orderData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// orderInfo and holder are rewritten on every call, and changeStatus depends on holder
		// belonging to this row.
		orderInfo = orderData.get(position);
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_new_order, null);
			holder.orderNum = (TextView) convertView
					.findViewById(R.id.orderNumTv);
			holder.userInfo = (TextView) convertView
					.findViewById(R.id.userInfoTv);
			holder.building = (TextView) convertView
					.findViewById(R.id.buildingTv);
			holder.state = (TextView) convertView.findViewById(R.id.stateTv);
			holder.vLine = (LinearLayout) convertView.findViewById(R.id.vLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The time is cut at its last colon only when it has two or more colons: "10:20:30" has
		// colons at 2 and 5, so it shows "10:20", while "10:20" is shown unchanged.
		if (!TextUtils.isEmpty(orderInfo.getAddTime()) && orderInfo.getAddTime().indexOf(":")!=orderInfo.getAddTime().lastIndexOf(":")) {
			holder.orderNum.setText(orderInfo.getAddTime().substring(0, orderInfo.getAddTime().lastIndexOf(":")));
		}else {
			holder.orderNum.setText(orderInfo.getAddTime());
		}
		holder.userInfo.setText(orderInfo.getCustomerInfo());
		holder.building.setText(orderInfo.getBuildingName());
		
		// An empty status is written back into the item as "0", which changeStatus maps to no
		// label. A non-numeric status makes Integer.valueOf throw NumberFormatException.
		if (orderInfo.getStatus().equals("")) {
			orderInfo.setStatus("0");
		}
		Log.e("", "----OrderStatus = " + orderInfo.getStatus());

		int status = Integer.valueOf(orderInfo.getStatus());
		// A closed flag of "1" overrides any status with 5, the last entry of the status array.
		if (!TextUtils.isEmpty(orderInfo.getClosed())
				&& orderInfo.getClosed().equals("1")) {
			status = 5;
		}
		String orderStatus = changeStatus(status);
		if (orderStatus != null && !orderStatus.equals("")) {
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setText(orderStatus);
		} else {
			holder.state.setVisibility(View.GONE);
		}
		// Only the last row hides its divider.
		if (position == orderData.size() - 1) {
			holder.vLine.setVisibility(View.GONE);
		} else {
			holder.vLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView orderNum;
		TextView building;
		TextView state;
		TextView userInfo;
		LinearLayout vLine;
	}

	/**
	 * Maps 1 to 5 onto entries 0 to 4 of order_list_status and sets the label background: grey for
	 * 5, the blue-text colour for 1 to 4. Any other value returns "" with the background
	 * untouched, and getView then hides the label.
	 */
	private String changeStatus(int status) {
		String returnString = "";
		Resources resources = context.getResources();
		String[] orderStatuString = resources
				.getStringArray(R.array.order_list_status);
		if ((status >= 1) && (status <= 5)) {
			returnString = orderStatuString[status - 1].toString();
			if (status == 5) {
				holder.state
						.setBackgroundColor(context
								.getResources()
								.getColor(
										R.color.stroke_graiy_top_common));
			} else {
				holder.state.setBackgroundColor(context.getResources().getColor((R.color.bg_customer_bluetext)));
			}
		}
		return returnString;
	}
}
