/*
 * Lists the rentals among the user's releases in a pull-down list inside MyReleaseActivity's
 * pager. It starts from the query, issue and rental list that the host stored statically. It
 * reloads page 0 on refresh or restart and fetches the next page on a request for more. Each fetch
 * runs on a new thread, and mHandler applies the result on the main thread; isMore tells it
 * whether to replace the adapter's list or append to it.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.ReleaseRentAdapter;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.Issue;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;

public class MyReleaseRentHouseActivity extends BaseActivity implements
		PullDownView.OnPullDownListener {

	/**
	 * UI实例
	 */
	private PullDownView pullDownView;
	private LinearLayout noReleaseData;
	private ListView rent_houses;
	private ProgressDialog progressDialog;

	/**
	 * 数据实例
	 */
	private ReleaseRentAdapter adapter;
	private Query query;
	private Issue issue;
	private ArrayList<RentHouseInfo> rentHouseInfos;
	/**
	 * Set before each fetch starts, and cleared by mHandler once it appends a page.
	 */
	private boolean isMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_release_item);

		progressDialog = getProgressDialog(this);
		
		// This is the host's Query object itself, so the TwoStep page changes made here act on the
		// shared query.
		query = MyReleaseActivity.query;
		issue = MyReleaseActivity.issue;
		initUI();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		onRefresh();
	}

	private void initData() {
		rentHouseInfos = MyReleaseActivity.rentHouseInfos;
		if (adapter == null) {
			adapter = new ReleaseRentAdapter(this, rentHouseInfos);
			rent_houses.setAdapter(adapter);
		} else {
			adapter.setArrayList(rentHouseInfos);
			adapter.notifyDataSetChanged();
		}
		// Hides the load-more footer once the total fits in the pages fetched so far. A total of
		// 25 at page 2 with 10 per page gives 25 <= 30, so the footer is hidden; at page 1, 25 <=
		// 20 is false and the footer stays.
		if (issue.getTwoStepCount() <= (query.getTwoStepPage() + 1)
				* query.getTwoStepCount()) {
			pullDownView.setHideFooter();
		}
	}

	private void initUI() {
		pullDownView = (PullDownView) findViewById(R.id.orderPdv);
		noReleaseData = (LinearLayout) findViewById(R.id.noReleaseData);
		pullDownView.setOnPullDownListener(this);

		rent_houses = pullDownView.getListView();
		rent_houses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is one ahead of the adapter index, so row 1 maps to item 0. An
				// empty unverify remark opens the detail screen; any other remark opens the edit
				// screen for that house.
				if (adapter.getRentHouseInfo().get(position - 1)
						.getUnverifyRemark().equals("")) {
					goToActivity(
							MyReleaseRentHouseActivity.this,
							RentHouseInfoActivity.class,
							false,
							false,
							adapter.getRentHouseInfo().get(position - 1)
									.getHouseId());
				} else {
					goToActivity(
							MyReleaseRentHouseActivity.this,
							RentHouseInfoEditActivity.class,
							false,
							false,
							"",
							"house_id",
							adapter.getRentHouseInfo().get(position - 1)
									.getHouseId());
				}
				
			}
		});
	}

	private void initView() {
		adapter.setArrayList(rentHouseInfos);
		adapter.notifyDataSetChanged();
		pullDownView.RefreshComplete();
	}

	private void initViewMore() {
		// Appends the page just fetched to the adapter's current list instead of replacing it.
		adapter.getRentHouseInfo().addAll(rentHouseInfos);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		query.setTwoStepPage(0);
		isMore = false;
		progressDialog.show();
		new Thread(mRunnable).start();
	}

	@Override
	public void onMore() {
		// Moves to the next page; mHandler will append its items.
		query.setTwoStepPage(query.getTwoStepPage() + 1);
		isMore = true;
		progressDialog.show();
		new Thread(mRunnable).start();
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				issue = UserDao.myIssue(query);
			} catch (Exception e) {
				e.printStackTrace();
				// A null issue makes mHandler skip the update, so the rows already shown stay.
				issue = null;
			}
			mHandler.sendEmptyMessage(0);
		}
	};

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			if (msg.what == 0 && issue != null) {
				rentHouseInfos = issue.getTwoStep();
				if (isMore) {
					isMore = false;
					initViewMore();
					pullDownView.notifyDidMore();
				} else {
					initView();
				}
				if (issue.getTwoStepCount() <= (query.getTwoStepPage() + 1)
						* query.getTwoStepCount()) {
					pullDownView.setHideFooter();
				}
			}
		};
	};

	@Override
	public Activity getActivity() {
		return this;
	}
}
