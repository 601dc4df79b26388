/*
 * Shows two child activities as ViewPager pages by starting each through a LocalActivityManager
 * and using its window's decor view as the page. Tapping a tab label or swiping changes the page.
 * onPageSelected then recolours both labels and moves the underline, so the tab look follows the
 * pager rather than the clicks.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.ViewPagerAdapter_LP;

import java.util.ArrayList;

/**
 * 我的收藏：两页，收藏的楼盘(MyCollcetionFloorListActivity)与收藏的户型(MyCollcetionHousingListActivity)，
 * 各页自己加载数据。
 */
public class MyCollectionActivity extends BaseActivity {

	private ViewPager orderPager;
	private LocalActivityManager mManager;
	private TextView floorTv, housingTv;
	private ImageView cursor, cursor2;
	private ArrayList<View> listViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		// The manager needs dispatchCreate with the saved state before getView calls
		// startActivity. The true argument is LocalActivityManager's single mode, which keeps at
		// most one child resumed.
		mManager = new LocalActivityManager(this, true);
		mManager.dispatchCreate(savedInstanceState);
		findViewById(R.id.backBtn).setOnClickListener(this);
		floorTv = (TextView) findViewById(R.id.textOne);
		housingTv = (TextView) findViewById(R.id.textTwo);
		cursor = (ImageView) findViewById(R.id.cursor);
		cursor2 = (ImageView) findViewById(R.id.cursor2);
		orderPager = (ViewPager) findViewById(R.id.orderPager);
		listViews = new ArrayList<View>();
		// The add order fixes the page indexes used below: 0 is the floor list with textOne and
		// cursor, and 1 is the housing list with textTwo and cursor2.
		listViews.add(getView("floor", new Intent(this, MyCollcetionFloorListActivity.class)));
		listViews.add(getView("housing", new Intent(this, MyCollcetionHousingListActivity.class)));
		orderPager.setAdapter(new ViewPagerAdapter_LP(listViews));
		// The listener is attached after this call, so the starting label colours and cursor come
		// from the layout, not from onPageSelected.
		orderPager.setCurrentItem(0);
		orderPager.setOnPageChangeListener(new MyOnPageChangeListener());
		floorTv.setOnClickListener(this);
		housingTv.setOnClickListener(this);
	}

	public View getView(String id, Intent intent) {
		return mManager.startActivity(id, intent).getDecorView();
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}

		@Override
		public void onPageSelected(int i) {
			// 选中的标签为蓝色并显示下划线
			Resources resource = getResources();
			ColorStateList csl_new = resource.getColorStateList(R.color.bg_blue_false);
			ColorStateList csl_old = resource.getColorStateList(R.color.black);
			// Each index sets both labels and both cursors, so exactly one tab is highlighted.
			floorTv.setTextColor(i == 0 ? csl_new : csl_old);
			housingTv.setTextColor(i == 1 ? csl_new : csl_old);
			cursor.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
			cursor2.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			setGo(true);
			break;
		case R.id.textOne:
			orderPager.setCurrentItem(0);
			break;
		case R.id.textTwo:
			orderPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
