/*
 * Lists the second-hand houses among the user's releases in a pull-down list inside
 * MyReleaseActivity's pager. It begins with the host's static query, issue and second-house list,
 * reloads page 0 on refresh or restart, and loads the next page when more is requested. Each load
 * runs UserDao.myIssue on a new thread. mHandler then applies the result on the main thread,
 * replacing the list after a refresh and appending to it after a request for more.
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
import com.mellabex.youmai.adapter.ReleaseAdapter;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.Issue;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;

public class MyReleaseSecondHouseActivity extends BaseActivity implements
		PullDownView.OnPullDownListener {

	/**
	 * UI实例
	 */
	private PullDownView pullDownView;
	private LinearLayout noReleaseData;
	private ListView second_houses;
	private ProgressDialog progressDialog;

	/**
	 * 数据实例
	 */
	private ReleaseAdapter adapter;
	private Query query;
	private Issue issue;
	/**
	 * Replaced by the host's list in initData and by each fetched page in mHandler.
	 */
	private ArrayList<SecondHouse> secondHouses = new ArrayList<SecondHouse>();
	private boolean isMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_release_item);

		progressDialog = getProgressDialog(this);

		// Shared with the host and the rental child; only the OneStep page fields are changed
		// here.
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
		// Reloads from page 0 each time the activity comes back to the front.
		onRefresh();
	}

	private void initData() {
		secondHouses = MyReleaseActivity.secondHouses;
		if (adapter == null) {
			adapter = new ReleaseAdapter(this, secondHouses);
			second_houses.setAdapter(adapter);

		} else {
			adapter.setArrayList(secondHouses);
			adapter.notifyDataSetChanged();
		}
		// The footer hides when the total fits in the pages loaded: a total of 8 at page 0 with 10
		// per page gives 8 <= 10.
		if (issue.getOneStepCount() <= (query.getOneStepPage() + 1)
				* query.getOneStepCount()) {
			pullDownView.setHideFooter();
		}
	}

	private void initUI() {
		pullDownView = (PullDownView) findViewById(R.id.orderPdv);
		noReleaseData = (LinearLayout) findViewById(R.id.noReleaseData);
		pullDownView.setOnPullDownListener(this);

		second_houses = pullDownView.getListView();
		second_houses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position minus one gives the adapter index. An item with an empty
				// unverify remark opens the detail screen, and any other item opens the edit
				// screen; both pass the house id.
				if(adapter.getSecondHouses().get(position-1).getUnverifyRemark().equals("")){
					goToActivity(MyReleaseSecondHouseActivity.this, SecondHouseInfoActivity.class, 
								false, false, "", "house_id", adapter.getSecondHouses().get(position-1).getHouseId());
				}
				else{
					goToActivity(MyReleaseSecondHouseActivity.this, SecondHouseInfoEditActivity.class, 
								false, false, "", "house_id", adapter.getSecondHouses().get(position-1).getHouseId());
				}
			}
		});
	}

	private void initView() {
		adapter.setArrayList(secondHouses);
		adapter.notifyDataSetChanged();
		pullDownView.RefreshComplete();
	}

	private void initViewMore() {
		adapter.getSecondHouses().addAll(secondHouses);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		query.setOneStepPage(0);
		isMore = false;
		progressDialog.show();
		new Thread(mRunnable).start();
	}

	@Override
	public void onMore() {
		query.setOneStepPage(query.getOneStepPage() + 1);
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
				// With issue null, mHandler leaves the list as it is.
				issue = null;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			if (msg.what == 0 && issue != null) {
				secondHouses = issue.getOneStep();
				// A null OneStep list is skipped, so the rows already shown stay.
				if (secondHouses != null) {
					if (isMore) {
						isMore = false;
						initViewMore();
						pullDownView.notifyDidMore();
					} else {
						initView();
					}
					if (issue.getOneStepCount() <= (query.getOneStepPage() + 1)
							* query.getOneStepCount()) {
						pullDownView.setHideFooter();
					}
				}
			}
		};
	};

	@Override
	public Activity getActivity() {
		return this;
	}
}
