/*
 * Lists the signed-in member's collected housing entries in a pull-down list, fetching pages of 30
 * on a background thread. initData, onRefresh and onMore each adjust the shared query and start
 * the same runnable. The runnable stores the result in homeInfoList and posts message 0 for a
 * fresh load or 2 for an appended page, based on isMore. The handler runs on the main thread,
 * where it dismisses the progress dialog and updates the adapter and footer. Tapping a row opens
 * the detail screen with that entry's name and id.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.HousingAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.HomeInfo;
import com.mellabex.youmai.modle.HomeInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;

public class MyCollcetionHousingListActivity extends BaseActivity implements PullDownView.OnPullDownListener {

	private PullDownView orderPdv;
	private ListView housingLv;

	private HousingAdapter housingAdapter;
	private HomeInfoList homeInfoList;
	private ArrayList<HomeInfo> homeInfos;

	private ProgressDialog mProgressDialog;
	private Query query;
	/**
	 * Decides which message the runnable posts: onRefresh clears it so results replace the list,
	 * and onMore sets it so results are appended.
	 */
	private boolean isMore=false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_listview);

		this.initUI();
		this.initData();
	}

	private void initUI() {
		orderPdv = (PullDownView) findViewById(R.id.orderPdv);
		orderPdv.setOnPullDownListener(this);
		housingLv = orderPdv.getListView();
		
		housingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(MyCollcetionHousingListActivity.this,FangyuanxiangqingActivity.class);
				// The clicked position is shifted down by one before indexing homeInfos, so list
				// position 1 reads element 0.
				intent.putExtra("house_name", ((HomeInfo)homeInfos.get(position-1)).getHouseName());
				intent.putExtra("house_id", ((HomeInfo)homeInfos.get(position-1)).getId());
				startActivity(intent);
			}
		});
	}

	private void initData() {

		query = new Query();
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
		query.setPage(0);
		query.setCount(30);
		mProgressDialog = getProgressDialog(this);
		// When offline, nothing is fetched, the dialog is not shown and the list stays empty until
		// the user pulls to refresh.
		if (this.isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}

	}

	@Override
	public void onRefresh() {
		isMore=false;
		query.setPage(0);
		mProgressDialog.show();
		new Thread(mRunnable).start();
	}

	@Override
	public void onMore() {
		isMore=true;
		// The first load requests page 0, so the first onMore requests page 1.
		query.setPage(query.getPage()+1);
		mProgressDialog.show();
		new Thread(mRunnable).start();
	}

	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				homeInfoList = UserDao.myCollecthome(query);
			} catch (Exception e) {
				// A null result is how the handler learns the fetch failed and shows
				// BaseDao.strError instead of touching the adapter.
				homeInfoList = null;
				e.printStackTrace();
			}
			if (isMore) {
				mHandler.sendEmptyMessage(2);
			} else {
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				orderPdv.RefreshComplete();
				if (homeInfoList != null) {
					homeInfos = homeInfoList.getHomeInfos();
					// The first successful load creates the adapter; only later refreshes reuse it.
					if (housingAdapter == null) {
						housingAdapter = new HousingAdapter(homeInfos,
								MyCollcetionHousingListActivity.this);
						housingLv.setAdapter(housingAdapter);
					} else {
						housingAdapter.setData(homeInfos);
						housingAdapter.notifyDataSetChanged();
					}
					// The footer is shown only when the server's total is positive and differs
					// from the rows on this page, e.g. a total of 45 with 30 rows shows it, while
					// 30 of 30 hides it.
					if (homeInfoList.getHouseCount() > 0
							&& homeInfoList.getHouseCount() != homeInfoList
									.getHomeInfos().size()) {
						orderPdv.setShowFooter();
					} else {
						orderPdv.setHideFooter();
					}
				} else {
					toastMessage(MyCollcetionHousingListActivity.this, BaseDao.strError);
				}
			} else if (msg.what == 2) {
				if (homeInfoList != null) {
					if (homeInfoList.getHomeInfos().size()>0) {
						// Appending assumes a successful message-0 load already set homeInfos and
						// housingAdapter, and new rows extend that same list.
						homeInfos.addAll(homeInfoList.getHomeInfos());
						housingAdapter.setData(homeInfos);
						housingAdapter.notifyDataSetChanged();
						orderPdv.notifyDidMore();
					} else {
						toastMessage(MyCollcetionHousingListActivity.this, "没有更多数据");
						orderPdv.notifyDidMore();
						orderPdv.setHideFooter();
					}
				} else {
					toastMessage(MyCollcetionHousingListActivity.this, BaseDao.strError);
					// loading the next page failed, so step back to the last loaded page
					query.setPage(query.getPage() - 1);
					orderPdv.notifyDidMore();
				}
			}

		};
	};

	@Override
	public Activity getActivity() {
		return this;
	}
}
