/*
 * Shows the second order list held in the static OrderListActivity.orderInfoList and pages it
 * through OrderDao.myOrder using the shared OrderListActivity.query. A pull-down refresh sets the
 * two-step page to 0 and a load-more adds one. Each starts mRunnable on a new thread, which stores
 * the result in infoList and posts message 0 (refresh) or 2 (more) to mHandler, where all view and
 * adapter work happens. Because the data lives in static fields, onStart rebinds the adapter to
 * whatever those fields currently hold.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.OrderAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.OrderDao;
import com.mellabex.youmai.modle.OrderInfo;
import com.mellabex.youmai.modle.OrderInfoList;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;

public class OrderListData2Activity extends BaseActivity implements
		PullDownView.OnPullDownListener {

	private ArrayList<OrderInfo> mOrderInfos;

	private OrderInfoList infoList;

	private PullDownView orderPdv;
	private ListView orderLv;

	private OrderAdapter mOrderAdapter;
	private ProgressDialog mProgressDialog;

	private LinearLayout noOrderData;

	/**
	 * True while a load-more fetch is pending; mRunnable reads it on the worker thread to choose
	 * message 2 over 0, and the handler clears it on message 2.
	 */
	private boolean isMore = false;

	/**
	 * Runs on a plain Thread started by onRefresh or onMore; any exception becomes a null
	 * infoList, which the handler treats as no data on refresh or as a failed page on load-more.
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
			} else {
				mHandler.sendEmptyMessage(0);
			}

		}
	};

	/**
	 * Created as a field, so it binds to the thread that constructs the activity (the main
	 * thread), and the list updates below run there rather than on the fetch thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if (msg.what == 0) {

				if (infoList != null) {
					// If no list object exists yet, the whole fetched result is adopted; otherwise
					// only the second list is replaced and the others are kept.
					if (OrderListActivity.orderInfoList == null) {
						OrderListActivity.orderInfoList = infoList;
					} else {
						OrderListActivity.orderInfoList
								.setOrderInfoListsTwo(infoList
										.getOrderInfoListsTwo());
					}
					// The first result creates the adapter over the shared list; later refreshes
					// repoint it at the new list and end the pull-down animation.
					if (mOrderAdapter == null) {
						mOrderAdapter = new OrderAdapter(
								OrderListActivity.orderInfoList
										.getOrderInfoListsTwo(),
								OrderListData2Activity.this);
						orderLv.setAdapter(mOrderAdapter);
					} else {
						mOrderAdapter.setData(OrderListActivity.orderInfoList
								.getOrderInfoListsTwo());
						mOrderAdapter.notifyDataSetChanged();
						orderPdv.RefreshComplete();
					}
					// The footer shows only while the count is nonzero and differs from the rows
					// held: count 25 with 10 rows shows it, while count 10 with 10 rows, or count
					// 0, hides it.
					if (OrderListActivity.orderInfoList.getTwoStepCount() != 0
							&& OrderListActivity.orderInfoList
									.getTwoStepCount() != OrderListActivity.orderInfoList
										.getOrderInfoListsTwo().size()) {
						orderPdv.setShowFooter();
					} else {
						orderPdv.setHideFooter();
					}
				} else {
					toastMessage(OrderListData2Activity.this, "暂无数据");
					orderPdv.RefreshComplete();
				}
			} else if (msg.what == 2) {
				isMore = false;
				if (infoList != null) {
					// A nonempty page is appended to the shared list; an empty page means nothing
					// is left to load, so the footer is hidden.
					if (infoList.getOrderInfoListsTwo().size() > 0) {
						OrderListActivity.orderInfoList
								.getOrderInfoListsTwo().addAll(
										infoList.getOrderInfoListsTwo());
						mOrderAdapter.setData(OrderListActivity.orderInfoList
								.getOrderInfoListsTwo());
						mOrderAdapter.notifyDataSetChanged();
						orderPdv.notifyDidMore();
					} else {
						toastMessage(OrderListData2Activity.this, "没有更多数据");
						orderPdv.notifyDidMore();
						orderPdv.setHideFooter();
					}
				} else {
					toastMessage(OrderListData2Activity.this, BaseDao.strError);
					// onMore advanced the page before fetching, so on failure it is stepped back:
					// from page 2 a failed fetch of 3 returns to 2, and the next load-more asks
					// for 3 again.
					OrderListActivity.query
							.setTwoStepPage(OrderListActivity.query
									.getTwoStepPage() - 1);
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
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On a later start the adapter is repointed at the static list, which may have been
		// replaced while this screen was stopped, and the footer rule is recomputed; on the first
		// start initData builds the adapter instead.
		if (mOrderAdapter != null) {
			mOrderAdapter.setData(OrderListActivity.orderInfoList
					.getOrderInfoListsTwo());
			mOrderAdapter.notifyDataSetChanged();
			if (OrderListActivity.orderInfoList.getTwoStepCount() != 0
					&& OrderListActivity.orderInfoList.getTwoStepCount() != OrderListActivity.orderInfoList
							.getOrderInfoListsTwo().size()) {
				orderPdv.setShowFooter();
			} else {
				orderPdv.setHideFooter();
			}
		} else {
			initData();
		}
	};

	private void initUI() {
		orderPdv = (PullDownView) findViewById(R.id.orderPdv);
		noOrderData = (LinearLayout) findViewById(R.id.noOrderData);
		orderPdv.setOnPullDownListener(this);

		orderLv = orderPdv.getListView();
		orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrderListData2Activity.this,
						OrderInfoActivity.class);
				// An empty list only shows a toast; otherwise position - 1 maps the tapped row to
				// a list index, so position 1 opens element 0, and its order id is passed to
				// OrderInfoActivity under the key flg.
				if (OrderListActivity.orderInfoList.getOrderInfoListsTwo()
						.size() == 0) {
					OrderListData2Activity.this.toastMessage(
							OrderListData2Activity.this, "请先刷新列表");
				} else {
					intent.putExtra(
							"flg",
							OrderListActivity.orderInfoList
									.getOrderInfoListsTwo()
									.get(position - 1).getOrderId());
					OrderListData2Activity.this.startActivity(intent);
				}

			}
		});
	}

	private void initData() {

		// If orderInfoList is null, mOrderAdapter stays null and the first refresh result creates
		// it in mHandler.
		if (OrderListActivity.orderInfoList != null) {
			mOrderAdapter = new OrderAdapter(
					OrderListActivity.orderInfoList.getOrderInfoListsTwo(),
					OrderListData2Activity.this);
			orderLv.setAdapter(mOrderAdapter);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh restarts from page 0, and the dialog is created before the network check so
		// that mHandler has one to dismiss.
		OrderListActivity.query.setTwoStepPage(0);
		mProgressDialog = getProgressDialog(this);
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		} else {
			orderPdv.RefreshComplete();
		}
	}

	@Override
	public void onMore() {
		isMore = true;
		// The page is advanced before the fetch and stepped back when there is no network, so the
		// shared counter stays at the last page loaded.
		OrderListActivity.query.setTwoStepPage(OrderListActivity.query
				.getTwoStepPage() + 1);
		mProgressDialog = getProgressDialog(this);
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		} else {
			isMore = false;
			OrderListActivity.query.setTwoStepPage(OrderListActivity.query
					.getTwoStepPage() - 1);
			orderPdv.notifyDidMore();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
