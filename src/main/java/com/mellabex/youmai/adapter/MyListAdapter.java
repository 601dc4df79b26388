/*
 * Lists the user's trades in rows of the item_mylist layout, with a status label styled according
 * to each trade's status code. For trades waiting on payment, the label becomes clickable and
 * passes the trade id to the TradingListener given to the constructor. setList swaps the backing
 * list, and the widget redraws only after notifyDataSetChanged is called.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.listener.TradingListener;
import com.mellabex.youmai.modle.TradeInfo;

import java.util.List;

public class MyListAdapter extends BaseAdapter {

	private Context context;
	private List<TradeInfo> myTrades;
	private LayoutInflater inflater;
	private TradingListener tradingListener;
	
	public MyListAdapter(List<TradeInfo> myTrades,Context context,TradingListener t) {
		super();
		this.myTrades = myTrades;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.tradingListener = t;
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView still index it directly.
		return (myTrades == null) ? 0 : myTrades.size();
	}

	@Override
	public Object getItem(int i) {
		return myTrades.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_mylist, null);
			holder.tradeinfo = (TextView)view.findViewById(R.id.mylist_info);
			holder.tradestatus = (TextView)view.findViewById(R.id.mylist_status);
			holder.payMoneyBtn = (Button)view.findViewById(R.id.payMoneyBtn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Status "1" shows a success label, "2" a closed label, and "0" an orange payment prompt.
		// Any other code leaves the text, colors and click handler from the row this view last
		// showed. A null status throws.
		if(myTrades.get(i).getStatus().equals("1")){
			holder.tradestatus.setText("交易成功");
			holder.tradestatus.setTextColor(context.getResources().getColor(R.color.bg_blue));
			holder.tradestatus.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
			// Rows are reused, so the payment handler a "0" row may have set is removed here.
			// Without this, tapping a finished trade would start a payment.
			holder.tradestatus.setOnClickListener(null);
			holder.tradeinfo.setText(myTrades.get(i).getInfo());
		}else if(myTrades.get(i).getStatus().equals("2")){
			holder.tradeinfo.setText(myTrades.get(i).getInfo());
			holder.tradestatus.setText("交易已关闭");
			holder.tradestatus.setTextColor(context.getResources().getColor(R.color.bg_graiy));
			holder.tradestatus.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
			holder.tradestatus.setOnClickListener(null);
		}else if(myTrades.get(i).getStatus().equals("0")){
			
			holder.tradeinfo.setText(myTrades.get(i).getInfo());
			holder.tradestatus.setBackgroundColor(context.getResources().getColor(R.color.bg_orange));
			holder.tradestatus.setTextColor(context.getResources().getColor(R.color.bg_white));
			holder.tradestatus.setText("确认付款");
			final int index = i;
			holder.tradestatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The list is read when the tap happens, not when the row is bound. If setList
					// has replaced the list since then, this uses the entry at the same index in
					// the new list.
					tradingListener.onClickBtn(myTrades.get(index).getTradeId());
				}
			});
		}
		return view;
	}

	class ViewHolder {
		TextView tradeinfo;
		TextView tradestatus;
		Button payMoneyBtn;
	}
	
	/**
	 * Does not notify observers, so the caller must call notifyDataSetChanged.
	 */
	public void setList(List<TradeInfo> myTrades){
		this.myTrades = myTrades;
	}
}
