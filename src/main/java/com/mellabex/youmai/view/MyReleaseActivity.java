/*
 * Hosts the user's own listings in two tabs, second-hand houses and rentals, each drawn by a child
 * activity embedded in a ViewPager. onCreate builds a Query for page 0 with 10 items per list and
 * fetches it on a background thread. Back on the main thread, the result goes into static fields,
 * and only then are the two children started; they read query, issue and their list from those
 * statics. Tab clicks and page swipes both update the tab highlight and activityFlag.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.Issue;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.modle.SecondHouse;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseActivity extends BaseActivity {

	/**
	 * UI实例
	 */
	private ImageButton iv_back;
	private LinearLayout ll_release;
	private LinearLayout ll_second_house;
	private LinearLayout ll_rent_house;
	private TextView tv_second_house;
	private TextView tv_rent_house;
	private ImageView iv_secoond_house;
	private ImageView iv_rent_house;
	private ViewPager viewPager;

	private ProgressDialog progressDialog;

	private List<View> view_list;

	/**
	 * activity管理
	 */
	private LocalActivityManager manager;

	/**
	 * 全局变量
	 */
	private boolean activityFlag = false;
	/**
	 * The children take this same Query object, so a page change made in a child is seen through
	 * this field too.
	 */
	public static Query query;
	public static Issue issue;

	/**
	 * Assigned from the fetched Issue before the children start, since each child copies its list
	 * in its own initData.
	 */
	public static ArrayList<SecondHouse> secondHouses;
	public static ArrayList<RentHouseInfo> rentHouseInfos;
	ColorStateList csl_new;
	ColorStateList csl_old;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_release);

		Resources resource = (Resources) getBaseContext().getResources();
		csl_new = (ColorStateList) resource.getColorStateList(R.color.bg_blue_false);
		csl_old = (ColorStateList) resource.getColorStateList(R.color.black);
		// The manager runs the embedded child activities, and dispatchCreate passes the saved
		// state on to them.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		progressDialog = getProgressDialog(this);
		initUI();
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initUI() {
		iv_back = (ImageButton) findViewById(R.id.iv_myrelease_back);
		ll_release = (LinearLayout) findViewById(R.id.ll_myrelease_release);
		ll_second_house = (LinearLayout) findViewById(R.id.ll_my_release_second_house);
		ll_rent_house = (LinearLayout) findViewById(R.id.ll_my_release_rent_house);
		tv_second_house = (TextView) findViewById(R.id.tv_my_release_second_house);
		tv_rent_house = (TextView) findViewById(R.id.tv_my_release_rent_house);
		iv_secoond_house = (ImageView) findViewById(R.id.iv_my_release_second);
		iv_rent_house = (ImageView) findViewById(R.id.iv_my_release_rent);
		// The second-house tab starts selected, so only its marker image is shown.
		iv_rent_house.setVisibility(View.INVISIBLE);
		viewPager = (ViewPager) findViewById(R.id.vp_myrelease);

		iv_back.setOnClickListener(this);
		ll_release.setOnClickListener(this);
		ll_second_house.setOnClickListener(this);
		ll_rent_house.setOnClickListener(this);
	}

	private void initData() {
		query = new Query();
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
		// OneStep fields page the second-house list and TwoStep fields page the rental list.
		query.setOneStepPage(0);
		query.setOneStepCount(10);
		query.setTwoStepPage(0);
		query.setTwoStepCount(10);

		// mHandler dismisses this dialog whether the fetch succeeds or fails.
		progressDialog.show();
		new Thread(mRunnable).start();
	}

	/**
	 * Called only after a successful fetch, because the children read issue and their list from
	 * the static fields in their onCreate.
	 */
	private void initView() {
		view_list = new ArrayList<View>();

		Intent intent_second = new Intent(this, MyReleaseSecondHouseActivity.class);
		intent_second.putExtra("flag", 0);
		Intent intent_rent = new Intent(this, MyReleaseRentHouseActivity.class);
		intent_rent.putExtra("flag", 1);
		
		view_list.add(getView("second", intent_second));// 添加第一个子Activity视图
		view_list.add(getView("rent", intent_rent));// 添加第二个子Activity视图

		ViewPagerAdapter vp_adapter = new ViewPagerAdapter(view_list);
		viewPager.setAdapter(vp_adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPagerListener());
	}

	/**
	 * On an exception issue keeps whatever it already held, and the handler is signalled either
	 * way, so the dialog always closes.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				issue = UserDao.myIssue(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			// what is always 0 here, so the branch depends only on issue. When it is null,
			// BaseDao's error text is shown and no pages are built.
			if (msg.what == 0 && issue != null) {
				secondHouses = issue.getOneStep();
				rentHouseInfos = issue.getTwoStep();
				initView();
			} else {
				toastMessage(MyReleaseActivity.this, BaseDao.strError);
			}

		};
	};

	/**
	 * ViewPager适配器
	 */
	class ViewPagerAdapter extends PagerAdapter {
		public List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This only detaches the view; the list keeps it so it can be attached again later.
			container.removeView(views.get(position));
		}

		@Override
		public void finishUpdate(ViewGroup container) {

		}

		/**
		 * The pages are prebuilt views. The view for a position is attached at index 0 and
		 * returned as its own page key, which is why isViewFromObject compares identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * ViewPager监听器
	 */
	class ViewPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Swiping keeps the labels, markers and activityFlag in step, matching the tab
			// branches in onClick.
			switch (arg0) {
			case 0:
				tv_second_house.setTextColor(csl_new);
				tv_rent_house.setTextColor(csl_old);
				iv_secoond_house.setVisibility(View.VISIBLE);
				iv_rent_house.setVisibility(View.INVISIBLE);
				activityFlag = false;
				break;
			case 1:
				tv_second_house.setTextColor(csl_old);
				tv_rent_house.setTextColor(csl_new);
				iv_secoond_house.setVisibility(View.INVISIBLE);
				iv_rent_house.setVisibility(View.VISIBLE);
				activityFlag = true;
				break;
			}
		}
	}

	/**
	 * Starts the child activity under the given id in the local manager and returns its window's
	 * decor view for embedding in the pager.
	 */
	public View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_myrelease_back:
			MyReleaseActivity.this.finish();
			break;

		case R.id.ll_myrelease_release:
			// activityFlag is true while the rental tab is selected, so the release button opens
			// the rental form there and the second-house form otherwise.
			if (activityFlag) {
				goToActivity(this, RentHouseInfoReleaseActivity.class);
			} else {
				goToActivity(this, SecondHouseInfoReleaseActivity.class);
			}
			break;

		case R.id.ll_my_release_second_house:
			tv_second_house.setTextColor(csl_new);
			tv_rent_house.setTextColor(csl_old);
			iv_rent_house.setVisibility(View.INVISIBLE);
			iv_secoond_house.setVisibility(View.VISIBLE);
			activityFlag = false;
			viewPager.setCurrentItem(0);
			break;

		case R.id.ll_my_release_rent_house:
			tv_second_house.setTextColor(csl_old);
			tv_rent_house.setTextColor(csl_new);
			iv_secoond_house.setVisibility(View.INVISIBLE);
			iv_rent_house.setVisibility(View.VISIBLE);
			activityFlag = true;
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}

	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
