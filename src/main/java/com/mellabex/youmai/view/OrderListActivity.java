/*
 * Shows the user's orders as a paged list, ten per request, with pull-down refresh and load-more.
 * Each load sets up the static query and runs mRunnable on a worker thread, which stores the
 * result in the static orderInfoList and posts the query's queryStatus as the message code.
 * mHandler then replaces the list (code 0, from initData, onRefresh and onRestart) or appends a
 * page (code 2, from onMore), and passes PullDownView the total and loaded counts. Tapping an
 * order opens OrderInfoActivity with that order's id.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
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

//订单列表
public class OrderListActivity extends BaseActivity implements PullDownView.OnPullDownListener{

	//控件们
	private ImageButton addOrderTv;
	private ImageView back;
	
	private PullDownView orderListView;
	private ListView orderList;
	
	private OrderAdapter orderAdapter;
	
	/**
	 * Static, so shared by every instance; queryStatus doubles as the handler message code, 0 to
	 * replace and 2 to append.
	 */
	public static Query query;
	public static OrderInfoList orderInfoList;
	
	private  ProgressDialog mProgressDialog;
	
	//生命周期方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_order_list);
		
		initUI();
		initData();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from page 0 each time the activity returns from the stopped state.
		onRefresh();
	}
	//初始化
	private void initData(){
		
		// The dialog and query created here must exist before onRefresh or onMore can run.
		mProgressDialog = getProgressDialog(OrderListActivity.this);
		query = new Query();
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
		query.setCount(10);//当请求条数
		
		if(isNetworkConnected(OrderListActivity.this)){
			mProgressDialog.show();
			query.setPage(0);//当前页数
			query.setQueryStatus(0);
			new Thread(mRunnable).start();
		}
	}
	private void initUI(){
		addOrderTv = (ImageButton)findViewById(R.id.addOrderTv);
		back = (ImageView)findViewById(R.id.backBtn);
		orderListView = (PullDownView)findViewById(R.id.orderListView);
		orderList = orderListView.getListView();
		orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Click positions are one ahead of the adapter data, so position 1 opens the first
				// order; its id goes to goToActivity as the last argument.
				goToActivity(OrderListActivity.this, OrderInfoActivity.class, false, false , ((OrderInfo) orderAdapter.getData().get(position-1)).getOrderId());
			}
		});
		
		addOrderTv.setOnClickListener(OrderListActivity.this);
		back.setOnClickListener(OrderListActivity.this);
		orderListView.setOnPullDownListener(OrderListActivity.this);
	}
	//点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		
		case R.id.backBtn:
			finish();
			setGo(true);
			break;
		case R.id.addOrderTv:
			goToActivity(OrderListActivity.this, OrderChangeActivity.class, false , false);
			break;
		default:
			break;
		}
	};
	
	//获取Runnable线程
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				orderInfoList = OrderDao.myOrder(query);
			} catch (Exception e) {
				e.printStackTrace();
				orderInfoList = null;
			}
			
			// Posts 0 or 2 depending on whether onRefresh/initData or onMore started this load.
			mHandler.sendEmptyMessage(query.getQueryStatus());
		}
	};
	
	Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if(msg.what == 0){
				if(orderInfoList != null){
					if(orderAdapter == null){
						orderAdapter = new OrderAdapter(orderInfoList.getOrderInfoLists(), OrderListActivity.this);
						orderList.setAdapter(orderAdapter);
					} else {
						orderAdapter.setData(orderInfoList.getOrderInfoLists());
						orderAdapter.notifyDataSetChanged();
						// RefreshComplete is called only when an existing adapter is refilled; the
						// first successful load just sets the adapter.
						orderListView.RefreshComplete();
					}
					// Passes the server's total order count and the number loaded so far, for
					// example 25 and 20.
					orderListView.setMoreView(orderInfoList.getOrderCount(), orderAdapter.getData().size());
					
				} else {
					toastMessage(OrderListActivity.this, BaseDao.strError);
					orderListView.RefreshComplete();
				}
			} else if(msg.what == 2){
				if(orderInfoList != null){
					orderAdapter.getData().addAll(orderInfoList.getOrderInfoLists());
					orderAdapter.notifyDataSetChanged();
					
					orderListView.notifyDidMore();
					orderListView.setMoreView(orderInfoList.getOrderCount(), orderAdapter.getData().size());
				} else {
					// Undoes the increment from onMore so the next onMore asks for the same page:
					// page 1 becomes 2 in onMore and returns to 1 here.
					query.setPage(query.getPage()-1);
					orderListView.notifyDidMore();
					toastMessage(OrderListActivity.this, BaseDao.strError);
				}
			}
		};
	};
	
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public void onRefresh() {
		// Restarting at page 0 means the next onMore requests page 1.
		query.setPage(0);
		query.setQueryStatus(0);
		if(isNetworkConnected(OrderListActivity.this)){
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
		
	}
	@Override
	public void onMore() {
		if(isNetworkConnected(OrderListActivity.this)){
			query.setPage(query.getPage()+1);
			query.setQueryStatus(2);
			mProgressDialog.show();
			new Thread(mRunnable).start();
		} else {
			// Offline, the page stays unchanged and the load-more state is ended at once.
			orderListView.notifyDidMore();
		}
	}
	
	
}
