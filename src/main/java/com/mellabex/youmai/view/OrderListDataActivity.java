/*
 * Shows the first order list of the static OrderListActivity.orderInfoList and pages it through
 * OrderDao.myOrder using the one-step page of the shared OrderListActivity.query. Refresh resets
 * that page to 0 and load-more adds one. Each starts mRunnable on a new thread, whose result goes
 * to mHandler as message 0 (refresh) or 2 (more), where the shared list, the adapter and the
 * PullDownView footer are updated. The refresh result replaces only the first list inside
 * orderInfoList, so that object must already exist.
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
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;

public class OrderListDataActivity extends BaseActivity implements
		PullDownView.OnPullDownListener {
	private ArrayList<OrderInfo> mOrderInfos;
	private OrderInfoList infoList;

	private PullDownView orderPdv;
	private ListView orderLv;

	private OrderAdapter mOrderAdapter;
	private ProgressDialog mProgressDialog;

	/**
	 * Marks a pending load-more; the worker thread reads it to choose message 2, and the handler
	 * clears it again.
	 */
	private boolean isMore = false;

	/**
	 * Runs on a new Thread per request; any exception leaves infoList null, which the handler
	 * reports instead of updating the list.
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
	 * Handler built as a field binds to the main thread, so all view work after a fetch happens
	 * there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if (msg.what == 0) {

				if (infoList != null) {
					// Only the first list of the shared object is replaced by the fetched one.
					OrderListActivity.orderInfoList
							.setOrderInfoListsOne(infoList
									.getOrderInfoListsOne());
					// The adapter is created on the first result; later refreshes repoint it and
					// finish the pull-down animation.
					if (mOrderAdapter == null) {
						mOrderAdapter = new OrderAdapter(
								OrderListActivity.orderInfoList
										.getOrderInfoListsOne(),
								OrderListDataActivity.this);
						orderLv.setAdapter(mOrderAdapter);
					} else {
						mOrderAdapter.setData(OrderListActivity.orderInfoList
								.getOrderInfoListsOne());
						mOrderAdapter.notifyDataSetChanged();
						orderPdv.RefreshComplete();
					}
					// Footer shows while the count is nonzero and exceeds or differs from the rows
					// held: count 12 with 10 rows shows it, count 10 with 10 rows hides it.
					if (OrderListActivity.orderInfoList.getOneStepCount() != 0
							&& OrderListActivity.orderInfoList
									.getOneStepCount() != OrderListActivity.orderInfoList
										.getOrderInfoListsOne().size()) {
						orderPdv.setShowFooter();
					} else {
						orderPdv.setHideFooter();
					}
				} else {
					toastMessage(OrderListDataActivity.this, "暂无数据");
					orderPdv.RefreshComplete();
				}
			} else if (msg.what == 2) {
				isMore = false;
				if (infoList != null) {
					// An empty page hides the footer; otherwise the page is appended to the shared
					// list and the adapter is repointed at it.
					if (infoList.getOrderInfoListsOne().size() > 0) {
						OrderListActivity.orderInfoList.getOrderInfoListsOne()
								.addAll(infoList.getOrderInfoListsOne());
						mOrderAdapter.setData(OrderListActivity.orderInfoList
								.getOrderInfoListsOne());
						mOrderAdapter.notifyDataSetChanged();
						orderPdv.notifyDidMore();
					} else {
						toastMessage(OrderListDataActivity.this, "没有更多数据");
						orderPdv.notifyDidMore();
						orderPdv.setHideFooter();
					}
				} else {
					toastMessage(OrderListDataActivity.this, BaseDao.strError);
					// Rolls back the page advanced in onMore, so going from 1 to a failed 2 leaves
					// it at 1 and the next load-more retries 2.
					OrderListActivity.query
							.setOneStepPage(OrderListActivity.query
									.getOneStepPage() - 1);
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
		// On later starts the adapter is refreshed from the static list, which may have changed
		// while stopped; the first start calls initData.
		if (mOrderAdapter != null) {
			mOrderAdapter.setData(OrderListActivity.orderInfoList
					.getOrderInfoListsOne());
			mOrderAdapter.notifyDataSetChanged();
			if (OrderListActivity.orderInfoList.getOneStepCount() != 0
					&& OrderListActivity.orderInfoList.getOneStepCount() != OrderListActivity.orderInfoList
							.getOrderInfoListsOne().size()) {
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
		orderPdv.setOnPullDownListener(this);

		orderLv = orderPdv.getListView();
		orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrderListDataActivity.this,
						OrderInfoActivity.class);
				// An empty list just shows a toast; otherwise position - 1 turns the row into a
				// list index, so position 1 opens element 0, and its order id is sent to
				// OrderInfoActivity as flg.
				if (OrderListActivity.orderInfoList.getOrderInfoListsOne()
						.size() == 0) {
					OrderListDataActivity.this.toastMessage(
							OrderListDataActivity.this, "请先刷新列表");
				} else {
					intent.putExtra(
							"flg",
							OrderListActivity.orderInfoList
									.getOrderInfoListsOne().get(position - 1)
									.getOrderId());
					OrderListDataActivity.this.startActivity(intent);
				}

			}
		});
	}

	private void initData() {
		// Unlike the refresh path, the footer here depends only on whether the count is zero, not
		// on how many rows are loaded.
		if (OrderListActivity.orderInfoList != null) {
			mOrderAdapter = new OrderAdapter(
					OrderListActivity.orderInfoList.getOrderInfoListsOne(),
					OrderListDataActivity.this);
			orderLv.setAdapter(mOrderAdapter);
			if (OrderListActivity.orderInfoList.getOneStepCount() == 0) {
				orderPdv.setHideFooter();
			} else {
				orderPdv.setShowFooter();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 0; the dialog is made before the network check so mHandler can
		// dismiss it, and offline only the animation is ended.
		OrderListActivity.query.setOneStepPage(0);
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
		// The page goes up before the fetch and back down when offline, keeping the shared counter
		// at the last page loaded.
		OrderListActivity.query.setOneStepPage(OrderListActivity.query
				.getOneStepPage() + 1);
		mProgressDialog = getProgressDialog(this);
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		} else {
			isMore = false;
			OrderListActivity.query.setOneStepPage(OrderListActivity.query
					.getOneStepPage() - 1);
			orderPdv.notifyDidMore();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
