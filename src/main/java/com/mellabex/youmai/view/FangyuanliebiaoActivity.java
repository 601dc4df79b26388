/*
 * Lists the houses of one building page by page, in a pull-to-refresh view. The building id and
 * title arrive as intent extras. initData builds one shared Query, which three runnables reuse on
 * worker threads for the first load, a refresh and a load-more. Each runnable posts a message code
 * to mHandler: 0, 40 and 30 respectively. The handler updates the adapter on the main thread and
 * tells mPullDownView when the refresh or load-more has ended. The page field is changed only on
 * the main thread, before each fetch, and is rolled back when a load-more returns nothing.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.HouseListAdapter;
import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.modle.HomeInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.PullDownView;

public class FangyuanliebiaoActivity extends BaseActivity implements PullDownView.OnPullDownListener{

	private ImageView iv_back;
	private TextView tv_building;
	private HouseListAdapter houseListAdapter;
	private ProgressDialog mdialog;
	private HomeInfoList homeInfoList;
	private HomeInfoList newHomeInfoList;
	private Query query;
	private String building_id;
	private String building_title;
	private ListView lv_houses_list;
	/**
	 * Five houses per request; page starts at 0 and is reset to 0 by onRefresh.
	 */
	private int count = 5, page = 0;
	private PullDownView mPullDownView;//listview リフレッシュ
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fangyuanshouye);
		try {
			building_id = getIntent().getStringExtra("building_id");
			building_title = getIntent().getStringExtra("building_title");
		} catch (NullPointerException e) {
			Toast.makeText(FangyuanliebiaoActivity.this, "数据有误", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		initView();
		initData();
	}

	private void initView() {
		tv_building = (TextView) findViewById(R.id.tv_fylblp);
		tv_building.setText(building_title);
		iv_back = (ImageView) findViewById(R.id.iv_fylbback);
		iv_back.setOnClickListener(this);
		
		mPullDownView = (PullDownView)findViewById(R.id.houses_chooseBuildingLv);
		mPullDownView.setOnPullDownListener(this);
		lv_houses_list = mPullDownView.getListView();//listview 変更
		lv_houses_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FangyuanliebiaoActivity.this,
						FangyuanxiangqingActivity.class);

				// Positions are treated as one-based: position 1 maps to index 0. Position 0 and
				// any position past the list size show an error toast instead of opening details.
				if (homeInfoList != null && position > 0
						&& position <= homeInfoList.getHomeInfos().size()) {
					intent.putExtra("house_id", homeInfoList.getHomeInfos()
							.get(position - 1).getId());
					intent.putExtra("house_name", homeInfoList.getHomeInfos()
							.get(position - 1).getHouseName());
					intent.putExtra("buildingName", building_title);
					intent.putExtra("buildingId", building_id);

					startActivity(intent);
				} else {
					toastMessage(FangyuanliebiaoActivity.this, "数据错误，请返回重试");
				}
			}
		});

	}

	/**
	 * The city is sent empty, so results are filtered by building id and the user's token and
	 * member id.
	 */
	private void initData() {
		query = new Query();
		query.setCity("");
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
		query.setCount(count);
		query.setPage(page);
		query.setBuildingId(building_id);

		waitingDialog();
		getHousesData();
	}

	private void getHousesData() {

		new Thread(runnable).start();
	}

	private void jumpNext(int position) {
		Intent intent = new Intent(this, FangyuanxiangqingActivity.class);
		intent.putExtra("house_title", homeInfoList.getHomeInfos().get(position)
				.getHouseName());
		intent.putExtra("house_id", homeInfoList.getHomeInfos().get(position)
				.getId());
		startActivity(intent);
		finish();
		setGo(true);
	}

	private void waitingDialog() {
		mdialog = new ProgressDialog(this);
		mdialog.setMessage("加载中...");
		mdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mdialog.show();
	}

	/**
	 * A failed first fetch leaves homeInfoList null. Message 0 then only closes the dialog, with
	 * no toast and no refresh-complete call.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				homeInfoList = BuildingDao.home(query);
			} catch (Exception e) {
				e.printStackTrace();
			}

			mHandler.sendEmptyMessage(0);
		}
	};

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message code, since the dialog is shown only for the first load.
			mdialog.dismiss();
			switch (msg.what) {
			case 0:
				if (homeInfoList != null) {
					if (homeInfoList.getHomeInfos().size() > 0) {
						if (houseListAdapter == null) {
							houseListAdapter = new HouseListAdapter(
									FangyuanliebiaoActivity.this, homeInfoList
											.getHomeInfos());
							lv_houses_list.setAdapter(houseListAdapter);
						} else {
							houseListAdapter.setHouses(homeInfoList
									.getHomeInfos());
							houseListAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(FangyuanliebiaoActivity.this, "暂无数据！",
								Toast.LENGTH_LONG).show();
					}
					mPullDownView.RefreshComplete();
				}
				break;
			// Load-more result: new items are appended to the existing list instead of replacing
			// it.
			case 30:
				if (newHomeInfoList != null) {
					if (newHomeInfoList.getHomeInfos().size() > 0) {
						if (homeInfoList == null) {
							homeInfoList = newHomeInfoList;
						} else {
							// This appends to the list object returned by getHomeInfos, which is
							// the same list the adapter was last given.
							for (int i = 0; i < newHomeInfoList.getHomeInfos()
									.size(); i++) {
								homeInfoList.getHomeInfos().add(
										newHomeInfoList.getHomeInfos().get(i));
							}
						}

						if (houseListAdapter == null) {
							houseListAdapter = new HouseListAdapter(
									FangyuanliebiaoActivity.this, homeInfoList
											.getHomeInfos());
							lv_houses_list.setAdapter(houseListAdapter);
						} else {
							houseListAdapter.setHouses(homeInfoList
									.getHomeInfos());
							houseListAdapter.notifyDataSetChanged();
						}
						mPullDownView.notifyDidMore();
					} else {
						// The page is rolled back so the next onMore asks for the same page again,
						// e.g. page 1 returns empty, so page goes back to 0 and the next pull
						// requests 1 again.
						page--;
						Toast.makeText(FangyuanliebiaoActivity.this, "没有更多数据！",
								Toast.LENGTH_LONG).show();
						mPullDownView.notifyDidMore();
						// The footer is hidden once a page comes back empty; a later refresh shows
						// it again.
						mPullDownView.setHideFooter();
					}
				} else {
					// A failed load-more also rolls the page back, but it keeps the footer.
					page--;
					toastMessage(FangyuanliebiaoActivity.this, "数据错误，请返回重试");
					mPullDownView.notifyDidMore();
				}
				break;
			case 40:
				if (homeInfoList != null) {
					if (homeInfoList.getHomeInfos().size() > 0) {
						if (houseListAdapter == null) {
							houseListAdapter = new HouseListAdapter(
									FangyuanliebiaoActivity.this, homeInfoList
											.getHomeInfos());
							lv_houses_list.setAdapter(houseListAdapter);
						} else {
							houseListAdapter.setHouses(homeInfoList
									.getHomeInfos());
							houseListAdapter.notifyDataSetChanged();
						}
					} else {
						// An empty refresh still pushes the empty list to an existing adapter, so
						// old rows are cleared before the toast.
						if (houseListAdapter != null) {
							houseListAdapter.setHouses(homeInfoList
									.getHomeInfos());
							houseListAdapter.notifyDataSetChanged();
						}
						Toast.makeText(FangyuanliebiaoActivity.this, "暂无数据！",
								Toast.LENGTH_LONG).show();
					}
				}
				mPullDownView.RefreshComplete();
				// The footer is shown again so load-more works after an earlier empty page hid it.
				mPullDownView.setShowFooter();
				break;
			}

		}

	};
	
	Runnable moreHouseRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				newHomeInfoList = BuildingDao.home(query);
			} catch (Exception e) {
				// Reset to null so a failure is reported as an error, not as the previous batch
				// appended again.
				newHomeInfoList = null;
				e.printStackTrace();
			}
			
			mHandler.sendEmptyMessage(30);
		}
	};
	
	
	Runnable refreshHouseRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				// On failure homeInfoList keeps its earlier contents, so message 40 shows the old
				// rows again.
				homeInfoList = BuildingDao.home(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			mHandler.sendEmptyMessage(40);
		}
	};
	
	

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fylbback:
			finish();
			setGo(true);
			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Back to the first page; a refresh replaces the list rather than appending to it.
		page = 0;
		query.setPage(page);
		new Thread(refreshHouseRunnable).start();
	}
	
	@Override
	public void onMore() {
		// The page is increased before the request, so the fetch asks for the next page, e.g. page
		// 0 becomes 1.
		query.setPage(++page);
		new Thread(moreHouseRunnable).start();
	}
}
