/*
 * Shows the third order list of the static OrderListActivity.orderInfoList and pages it through
 * OrderDao.myOrder using the three-step page of the shared OrderListActivity.query. A refresh sets
 * that page to 0 and a load-more adds one; each starts mRunnable on a new thread, which stores the
 * result in infoList and posts message 0 or 2 to mHandler for the UI work. The refresh result only
 * replaces the third list inside orderInfoList, so that object must already exist. The progress
 * dialog is created once in initData and reused by every request.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.OrderAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.OrderDao;
import com.mellabex.youmai.modle.OrderInfo;
import com.mellabex.youmai.modle.OrderInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;

public class OrderListData3Activity extends BaseActivity implements
		PullDownView.OnPullDownListener {

	private ArrayList<OrderInfo> mOrderInfos;

	private OrderInfoList infoList;

	private PullDownView orderPdv;
	private ListView orderLv;

	private Query query;

	private OrderAdapter mOrderAdapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Set by onMore before the thread starts; mRunnable reads it to post 2 instead of 0, and the
	 * handler resets it when message 2 arrives.
	 */
	private boolean isMore = false;
	
	/**
	 * Fetch runs off the main thread; an exception is turned into a null infoList, so the handler
	 * shows a no-data toast on refresh or rolls back the page on load-more.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			try {
				infoList = OrderDao.myOrder(OrderListActivity.query);
			} catch (Exception e) {
				e.printStackTrace();
				infoList = null;
			}
			
			if (isMore) {
				mHandler.sendEmptyMessage(2);
			}else{
				mHandler.sendEmptyMessage(0);
			}

		}
	};

	/**
	 * Bound to the main thread because the activity constructs it, so adapter and PullDownView
	 * calls are made there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				
				if (infoList != null) {
			      	// Only the third list of the shared object is swapped, leaving the other tabs'
			      	// lists in place.
			      	OrderListActivity.orderInfoList.setOrderInfoListsThree(infoList.getOrderInfoListsThree());
	    			// The first result creates and attaches the adapter; later results repoint it
	    			// and end the pull-down animation.
	    			if (mOrderAdapter == null) {
	    				mOrderAdapter = new OrderAdapter(
	    						OrderListActivity.orderInfoList.getOrderInfoListsThree(),
	    						OrderListData3Activity.this);
	    				orderLv.setAdapter(mOrderAdapter);
	    				
	    			} else {
	    				mOrderAdapter.setData(OrderListActivity.orderInfoList.getOrderInfoListsThree());
	    				mOrderAdapter.notifyDataSetChanged();
	    				orderPdv.RefreshComplete();
	    			}
	    			// Footer shows only when the count is nonzero and not yet matched by the rows
	    			// held, for example count 30 with 20 rows; with count 20 and 20 rows it hides.
	    			if(OrderListActivity.orderInfoList.getThreeStepCount() != 0 && OrderListActivity.orderInfoList.getThreeStepCount() != OrderListActivity.orderInfoList.getOrderInfoListsThree().size()){
	    				orderPdv.setShowFooter();
	    			}else{
	    				orderPdv.setHideFooter();
	    			}
				} else {
					toastMessage(OrderListData3Activity.this, "暂无数据");
					orderPdv.RefreshComplete();
				}
			} else if(msg.what == 2) {
				isMore = false;
				if (infoList != null) {
					// An empty page means the end was reached, so the footer is hidden instead of
					// appending.
					if(infoList.getOrderInfoListsThree().size() > 0){
						OrderListActivity.orderInfoList.getOrderInfoListsThree().addAll(infoList.getOrderInfoListsThree());
						mOrderAdapter.setData(OrderListActivity.orderInfoList.getOrderInfoListsThree());
						mOrderAdapter.notifyDataSetChanged();
						orderPdv.notifyDidMore();
					}else{
						toastMessage(OrderListData3Activity.this, "没有更多数据");
						orderPdv.notifyDidMore();
						orderPdv.setHideFooter();
					}
				}else{
					toastMessage(OrderListData3Activity.this, BaseDao.strError);
					// The page advanced in onMore is undone, so a retry requests the same page
					// again, for example 4 stepping back to 3 and retried as 4.
					OrderListActivity.query.setThreeStepPage(OrderListActivity.query.getThreeStepPage()-1);
					orderPdv.notifyDidMore();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_item);
		initUI();
		query = new Query();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Later starts refresh the adapter from the static list and recompute the footer; the
		// first start goes through initData.
		if (mOrderAdapter != null) {
			mOrderAdapter.setData(OrderListActivity.orderInfoList.getOrderInfoListsThree());
			mOrderAdapter.notifyDataSetChanged();
			if(OrderListActivity.orderInfoList.getThreeStepCount() != 0 && OrderListActivity.orderInfoList.getThreeStepCount() != OrderListActivity.orderInfoList.getOrderInfoListsThree().size()){
				orderPdv.setShowFooter();
			}else{
				orderPdv.setHideFooter();
			}
		} else {
			initData();
		}
	};

	private void initUI() {
		orderPdv = (PullDownView) findViewById(R.id.orderPdv);
		orderPdv.setOnPullDownListener(this);
		
		orderLv = orderPdv.getListView();
		orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrderListData3Activity.this,OrderInfoActivity.class);
				// With an empty list only a toast is shown; otherwise row position 1 reads index 0
				// and its order id goes to OrderInfoActivity as flg.
				if (OrderListActivity.orderInfoList.getOrderInfoListsThree().size() == 0) {
					OrderListData3Activity.this.toastMessage(OrderListData3Activity.this,"请先刷新列表");
				} else {
					intent.putExtra(
							"flg",
							OrderListActivity.orderInfoList.getOrderInfoListsThree()
									.get(position - 1).getOrderId());
					OrderListData3Activity.this
							.startActivity(intent);
				}
			}
		});
	}

	private void initData() {
		// Creates the dialog that onRefresh and onMore show and mHandler dismisses, then builds
		// the adapter only when the shared list object exists.
		mProgressDialog = getProgressDialog(this);
		if (OrderListActivity.orderInfoList != null) {
			mOrderAdapter = new OrderAdapter(
					OrderListActivity.orderInfoList.getOrderInfoListsThree(), OrderListData3Activity.this);
			orderLv.setAdapter(mOrderAdapter);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always starts from page 0; with no network only the pull-down animation is
		// ended.
		OrderListActivity.query.setThreeStepPage(0);
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}else{
			orderPdv.RefreshComplete();
		} 		
	}

	@Override
	public void onMore() {
		isMore = true;
		// The page is incremented before the fetch and decremented again when offline, so the
		// counter reflects the last page loaded.
		OrderListActivity.query.setThreeStepPage(OrderListActivity.query.getThreeStepPage()+1);
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}else{
			isMore = false;
			OrderListActivity.query.setThreeStepPage(OrderListActivity.query.getThreeStepPage()-1);
			orderPdv.notifyDidMore();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
