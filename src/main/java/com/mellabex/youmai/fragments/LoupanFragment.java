/*
 * Shows the partner building list in a pull-to-refresh ListView, with an image carousel as its
 * header. Loads run on background threads through DataRunnable, which stores results in
 * buildingsList and posts a message to mHandler; mHandler then applies the data on the thread that
 * created the fragment, through loadData. getCurrentCity must resolve the city before the first
 * load, because the query is built from the shared user info. displayLunbo fills the carousel and
 * starts one ticker thread that asks the activity's handler to advance the pages each second.
 */
package com.mellabex.youmai.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.LoupanAdapter;
import com.mellabex.youmai.adapter.ViewPagerAdapter_LP;
import com.mellabex.youmai.adapter.ViewPagerAdapter_LP_Main;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.listener.GuidPageChangeListener;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.HouseInfoList;
import com.mellabex.youmai.modle.PicImageInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.newadd.PullToRefreshBase;
import com.mellabex.youmai.newadd.PullToRefreshListView;
import com.mellabex.youmai.view.ChooseCityActivity;
import com.mellabex.youmai.view.CollectionOfJumpActivity;
import com.mellabex.youmai.view.LoupanDetailsActivity;

import java.util.ArrayList;

/**
 * 我的合作楼盘
 */

public class LoupanFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRereshListener {
	/**
	 * Message codes for mHandler; values 1 to 4 and 6 also serve as DataRunnable flags, and each
	 * flag posts its matching code when its request finishes.
	 */
	private static final int GET_DATA = 1;
	private static final int REFRESH_DATA = 2;
	private static final int MORE_DATA = 3;
	private static final int RELOAD = 4;
	private static final int RELOAD_ERR = 5;
	private static final int NOTIFY_DATA = 6;
	private static final int REFRESH_EXCEPTION = 16;
	/**
	 * Posted to activity.mHandler rather than to mHandler below, so its shared value 3 is not
	 * handled as MORE_DATA here.
	 */
	protected static final int LUNBO_UPDATE = 3;
	public static int timeCount = 0;

	TextView mReload;
	PullToRefreshListView mPull2Refresh;
	ListView mListView;
	LoupanAdapter mAdapter;
	ProgressDialog mProgressDialog;
	UmaiApplication application;
	CollectionOfJumpActivity activity;
	Button hint_choose_city_btn;
	/**
	 * Written by worker threads and read on the handler's thread only after the matching message
	 * arrives; newBuildingsList is filled only by flag 3.
	 */
	HouseInfoList buildingsList, newBuildingsList;
	Query query;
	/**
	 * Copied into the query by initQuery; refresh and notifyData reset page to 0 before loading.
	 */
	int page = 0, pageSize = 8;
	private LayoutInflater mInflater;
	private View mLunboView;
	private ArrayList<View> views;
	/**
	 * 轮播Viewpager
	 */
	private ViewPager mLunboVp;
	/**
	 * 显示轮播图片的指示图片数组. array that display the current position for the ads
	 */
	private ImageView[] imageViews;
	private LinearLayout mLunboIndicators;

	/**
	 * Carousel ticker thread; created at most once, in displayLunbo, and interrupted in onDestroy.
	 */
	private Thread thread;
	/**
	 * Read by the ticker each second; displayLunbo clears it while rebuilding the pages and sets
	 * it again only when there are two or more images.
	 */
	private boolean isLoop = true;
	private BitmapUtils bitmapUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_loupan,
				container, false);
		// Must be set before init, because initLunbo inflates the carousel header with it.
		mInflater = getActivity().getLayoutInflater();
		bitmapUtils = new BitmapUtils(getActivity());
		init(contentView);
		return contentView;
	}

	@Override
	public void onPause() {
		// 不刷新时隐藏
		super.onPause();
		if (mPull2Refresh != null) {
			mPull2Refresh.refreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// SystemClock.sleep defers an interrupt until the sleep ends and keeps the flag set, so
		// the ticker loop exits within about a second.
		if (thread != null) thread.interrupt();
		mAdapter.destroyBitmap();

		bitmapUtils.clearCache();

		System.gc();
	}

	void init(View v) {
		mReload = (TextView) v.findViewById(R.id.fragment_loupan_reload);
		mReload.setVisibility(View.GONE);
		mReload.setOnClickListener(this);
		Drawable dr = getResources().getDrawable(R.drawable.nonet);
		// setCompoundDrawables uses the drawable's own bounds, so without this size the icon would
		// not show.
		dr.setBounds(0, 0, 240, 240);
		mReload.setCompoundDrawables(null, dr, null, null);

		mPull2Refresh = (PullToRefreshListView) v
				.findViewById(R.id.fragment_loupan_list);
		mPull2Refresh.setOnRefreshListener(this);
		mListView = mPull2Refresh.getListView();

		// Needs mListView assigned first, and adds the header before any adapter is set on the
		// list.
		initLunbo();

		activity = (CollectionOfJumpActivity) getActivity();
		application = CollectionOfJumpActivity.mApplication;

		mListView.setDividerHeight(0);
		mListView.setAdapter(new LoupanAdapter(activity,
				buildingsList == null ? null : buildingsList.getHouseInfos()));
		mListView.setOnItemClickListener(this);

		// Replaces the adapter set just above; loadData and onItemClick work only with mAdapter.
		mAdapter = new LoupanAdapter(activity,
				buildingsList != null ? buildingsList.getHouseInfos() : null);
		mListView.setAdapter(mAdapter);
		mProgressDialog = activity.getProgressDialog(application);
		mProgressDialog.setMessage("数据加载中，请稍后...");

		if (activity.isNetworkConnected(activity)) {
			mReload.setVisibility(View.GONE);
			mPull2Refresh.setVisibility(View.VISIBLE);
			getCurrentCity();
		} else {
			Toast.makeText(activity, "当前没有连接网络，请检查网络连接",
					Toast.LENGTH_LONG).show();
			mReload.setVisibility(View.VISIBLE);
			mPull2Refresh.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化轮播view相关设置
	 */
	void initLunbo() {
		mLunboView = mInflater.inflate(R.layout.layout_loupan_lunbotu, null);
		mLunboVp = (ViewPager) mLunboView.findViewById(R.id.vp_ad);
		mLunboIndicators = (LinearLayout) mLunboView
				.findViewById(R.id.viewGroup);
		mListView.addHeaderView(mLunboView);
	}

	/**
	 * measure the width and height of this lunbo view
	 * 
	 * @return int[0] is width, int[1] is height
	 */
	public int[] meatureLunboView() {
		// A 0 size with UNSPECIFIED lets the header report its natural size, unconstrained by a
		// parent.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mLunboView.measure(w, h);
		int width = mLunboView.getMeasuredWidth();
		int height = mLunboView.getMeasuredHeight();
		return new int[] { width, height };
	}

	/**
	 * 对轮播图数据进行初始化设置展示
	 * 
	 * @param picImageInfos
	 */
	public void displayLunbo(ArrayList<PicImageInfo> picImageInfos) {
		// Pauses the ticker while the pages and their adapter are being swapped.
		isLoop = false;
		views = new ArrayList<View>();
		// 数据默认为空List
		int count = 0;

		if (picImageInfos != null) {
			count = picImageInfos.size();
		}

		for (int i = 0; i < count; i++) {
			PicImageInfo imageUrl = picImageInfos.get(i);
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			bitmapUtils.display(imageView, imageUrl.getBannerUrl());
			views.add(imageView);
		}


		// Zero or one image uses the non-looping adapter and leaves isLoop false, so the ticker
		// stays idle; two or more use the looping adapter.
		if (views.size() <= 1) {
			mLunboVp.setAdapter(new ViewPagerAdapter_LP(views,
					activity.mHandler));
		} else {
			isLoop = true;
			mLunboVp.setAdapter(new ViewPagerAdapter_LP_Main(views,
					activity.mHandler));
		}

		mLunboIndicators.removeAllViews();

		// One dot per image, so dot j matches image j for GuidPageChangeListener.
		imageViews = new ImageView[count];

		if (count > 0) {
			// 存放轮播图指示点的图标
			for (int j = 0; j < count; j++) {
				// Each dot is 15x15 px, with a 10 px gap before it.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,15);
				params.leftMargin = 10;
				ImageView view = new ImageView(getActivity());
				view.setLayoutParams(params);
				view.setImageResource(R.drawable.check_normal);
				imageViews[j] = view;
				mLunboIndicators.addView(imageViews[j]);
			}

			// default viewpagers's current position
			imageViews[0].setImageResource(R.drawable.check_pressed);
			mLunboVp.setOnPageChangeListener(new GuidPageChangeListener(
					imageViews, picImageInfos));
		}

		// 启动图片轮播线程唯一的创建位置
		if (thread == null && isLoop) {
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (!Thread.currentThread().isInterrupted()) {
						// Once a second, while running, it asks the activity to advance the carousel.
						SystemClock.sleep(1000);
						// While paused it keeps sleeping and checking, so a later displayLunbo can
						// resume it without a new thread.
						if (!isLoop) {
							continue;
						}
						// To update viewpagers items
						activity.mHandler
								.sendEmptyMessage(LoupanFragment.LUNBO_UPDATE);
					}
				}
			});

			thread.start();
		}

	}

	public void nextItem() {
		// Moves forward without wrapping; the page count is left to the adapter.
		mLunboVp.setCurrentItem(mLunboVp.getCurrentItem() + 1);
	}

	public void nextCycle(int len) {
		// Wraps to the first page; with len 3 and current page 2, (2 + 1) % 3 gives 0. len must
		// not be 0.
		mLunboVp.setCurrentItem((mLunboVp.getCurrentItem() + 1) % len);
	}

	void initQuery() {
		// The query is a snapshot of UmaiApplication.mUserInfo plus the current paging; the shown
		// requests use only its city.
		query = new Query();
		query.setCity(UmaiApplication.mUserInfo.getCity());
		query.setArea(UmaiApplication.mUserInfo.getArea_id());
		query.setToken(UmaiApplication.mUserInfo.getToken());
		query.setMemberId(UmaiApplication.mUserInfo.getId());
		query.setBuildingPrice(UmaiApplication.mUserInfo.getPrice());
		query.setBuildingPrice_id(UmaiApplication.mUserInfo.getPrice_id());
		query.setPrice_limit(UmaiApplication.mUserInfo.getPrice_limit());
		query.setPrice_lower_limit(UmaiApplication.mUserInfo.getPrice_lower_limit());
		query.setCityName(UmaiApplication.mUserInfo.getCityName());
		query.setType(UmaiApplication.mUserInfo.getType());
		query.setType_id(UmaiApplication.mUserInfo.getType_id());
		query.setPage(page);
		query.setCount(pageSize);
	}

	void getCurrentCity() {
		SharedPreferences sp = UmaiApplication.mSharePre;
		// A city saved in preferences overrides the current user info.
		if (sp.contains("cityName") && sp.contains("city")) {
			UmaiApplication.cityName = sp.getString("cityName", "");
			UmaiApplication.mUserInfo.setCityName(sp.getString("cityName", ""));
			UmaiApplication.mUserInfo.setCity(sp.getString("city", ""));
		}

		// With no city name, falls back to the application-wide city; otherwise the city id is
		// replaced by the one cityMap holds for that name. Both branches then start the flag 1
		// load.
		if (UmaiApplication.mUserInfo.getCityName().equals("")) {
			UmaiApplication.mUserInfo.setCity(UmaiApplication.city);
			UmaiApplication.mUserInfo.setCityName(UmaiApplication.cityName);
			new Thread(new DataRunnable(1)).start();
		} else {
			UmaiApplication.mUserInfo.setCity(UmaiApplication.cityMap
					.get(UmaiApplication.mUserInfo.getCityName()));
			new Thread(new DataRunnable(1)).start();

		}

	}

	void loadData() {
		// No data at all shows the reload text and keeps the list visible; an empty list shows "no
		// data" and clears the adapter; otherwise the adapter gets the new items.
		if (buildingsList == null || buildingsList.getHouseInfos() == null) {
			Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_LONG).show();
			mReload.setVisibility(View.VISIBLE);
			mPull2Refresh.setVisibility(View.VISIBLE);
		} else if (buildingsList.getHouseInfos().size() <= 0) {
			Toast.makeText(activity, "暂无数据", Toast.LENGTH_LONG).show();
			mReload.setVisibility(View.GONE);
			mPull2Refresh.setVisibility(View.VISIBLE);
			mAdapter.notifyData(buildingsList != null ? buildingsList
					.getHouseInfos() : null);

		} else {
			mReload.setVisibility(View.GONE);
			mPull2Refresh.setVisibility(View.VISIBLE);
			mAdapter.notifyData(buildingsList != null ? buildingsList
					.getHouseInfos() : null);
		}
	}

	void reloadData() {
		// Cleared first, so a failed fetch leaves loadData with null and shows the reload state.
		buildingsList = null;
		if (activity.isNetworkConnected(activity)) {
			mPull2Refresh.setVisibility(View.VISIBLE);
			mReload.setVisibility(View.GONE);
			// Flag 4 refetches server settings and the city table before any list request.
			new Thread(new DataRunnable(4)).start();
		} else {
			Toast.makeText(activity, "当前没有连接网络，请检查网络连接",
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Rebuilds the query on the caller's thread before the flag 6 worker reads it.
	 */
	public void notifyData() {
		page = 0;
		buildingsList = null;
		initQuery();
		new Thread(new DataRunnable(6)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hint_dialog_Btn:
			activity.goToActivity(activity, ChooseCityActivity.class);
			break;
		case R.id.fragment_loupan_reload:
			reloadData();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the carousel header, so list position 3 maps to data index 2.
		if (position < 1) return;
		((HouseInfo) mAdapter.getData().get(position - 1)).getBuildingName();
		String bId = ((HouseInfo) mAdapter.getData().get(position - 1)).getId();
		Intent intent = new Intent(activity, LoupanDetailsActivity.class);
		intent.putExtra("buildingId", bId);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Offline, the refresh header is closed after 1.5 s via REFRESH_EXCEPTION instead of
		// loading.
		if (activity.isNetworkConnected(activity)) {
			page = 0;
			buildingsList = null;
			if (query != null)
				query.setPage(page);
			// Flag 2 reuses the existing query, which flag 1 normally built earlier.
			new Thread(new DataRunnable(2)).start();
		} else {
			mHandler.sendEmptyMessageDelayed(REFRESH_EXCEPTION, 1500);
		}
	}

	/**
	 * FLAG selects which request to run: 1 builds the query and loads, 2 refreshes, 3 loads more,
	 * 4 reloads server settings, 6 reloads after notifyData.
	 */
	class DataRunnable implements Runnable {
		private int FLAG = 1;

		public DataRunnable(int flag) {
			FLAG = flag;
		}

		@Override
		public void run() {
			try {
				if (FLAG == 1) {
					initQuery();
					buildingsList = BuildingDao.getCoorHouses(query.getCity());
					mHandler.sendEmptyMessage(GET_DATA);
				} else if (FLAG == 2) {
					buildingsList = BuildingDao.getCoorHouses(query.getCity());
					mHandler.sendEmptyMessage(REFRESH_DATA);
				} else if (FLAG == 3) {
					newBuildingsList = BuildingDao
							.getCoorHouses(query.getCity());
					mHandler.sendEmptyMessage(MORE_DATA);
				} else if (FLAG == 4) {
					// If this fails, RELOAD_ERR and then RELOAD are both posted, so the fallback
					// server URL is set first and then saved.
					try {
						SoftSeetingDao.getTheBestServer();
						SoftSeetingDao.getKey();

						UmaiApplication.cities = SoftSeetingDao.getCityList()
								.getCities();

						for (int i = 0; i < UmaiApplication.cities.size(); i++) {
							UmaiApplication.cityMap.put(
									UmaiApplication.cities.get(i)
											.getCityName(),
									UmaiApplication.cities.get(i).getCity_id());
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(RELOAD_ERR);
					}

					mHandler.sendEmptyMessage(RELOAD);
				} else if (FLAG == 6) {
					Log.e("",
							"--------------网络请求合作楼盘列表----------------");
					buildingsList = BuildingDao.getCoorHouses(query.getCity());
					mHandler.sendEmptyMessage(NOTIFY_DATA);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(REFRESH_DATA);
			}
		}
	}

	/**
	 * Handler has no explicit Looper, so it runs on the thread that created the fragment; all view
	 * updates from workers go through it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DATA:
				loadData();
				break;
			case REFRESH_DATA:
				// Besides loading the data, this ends the pull-to-refresh animation.
				System.gc();
				loadData();
				mPull2Refresh.refreshComplete();
				break;
			case MORE_DATA:
				// Ignored; newBuildingsList is fetched but never applied.
				break;
			case RELOAD:
				// Saves the server URL and key just fetched into BaseDao, then re-resolves the
				// city, which starts a flag 1 load.
				SharedPreferences.Editor editor = UmaiApplication.mSharePre.edit();
				editor.putString("ip", BaseDao.serverURL);
				editor.putString("key", BaseDao.desKey);
				editor.apply();

				getCurrentCity();
				break;
			case RELOAD_ERR:
				// Sets the fallback server URL; the RELOAD that follows saves it to preferences.
				BaseDao.serverURL = "http://www.app-server.example";
				break;
			case NOTIFY_DATA:
				loadData();
				break;
			case REFRESH_EXCEPTION:
				// Only closes the refresh header; the list keeps its current data.
				mPull2Refresh.refreshComplete();
				break;
			}
		}
	};

}
