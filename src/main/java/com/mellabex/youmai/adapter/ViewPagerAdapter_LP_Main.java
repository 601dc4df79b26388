package com.mellabex.youmai.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Loops endlessly unless there are at most two views. views must not be empty, since positions are
 * taken modulo its size.
 */
public class ViewPagerAdapter_LP_Main extends ViewPagerAdapter_LP {
	private int mCount;

	public ViewPagerAdapter_LP_Main(ArrayList<View> views, Handler mHandler) {
		super(views, mHandler);
		this.views = views;
		this.mHandler = mHandler;
		mCount = views.size();
	}

	public ViewPagerAdapter_LP_Main(ArrayList<View> views) {
		super(views);
		this.views = views;
		mCount = views.size();
	}

	public ViewPagerAdapter_LP_Main(ArrayList<View> views, Handler mHandler,
			boolean flg) {
		super(views, mHandler, flg);
		this.views = views;
		this.mHandler = mHandler;
		this.flg = flg;
		mCount = views.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

	}

	/**
	 * 获取当前窗体界面数(两页及以下时为实际数量,否则用于无限循环)
	 */
	@Override
	public int getCount() {
		return views.size() <= 2 ? views.size() : Integer.MAX_VALUE;
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(View container, int index) {
		// E.g. with three views, pager index 7 shows view 7 % 3 = 1.
		final int position = index % views.size();
		// Clicks post 1111 when flg is set, else 8888, with the view index as "position".
		if (mHandler != null) {
			View view = views.get(position);
			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Message msg = new Message();
					Log.d("********flg*******", flg + "");
					if (flg) {
						msg.what = 1111;
					} else {
						msg.what = 8888;
					}
					Log.d("******ViewPager******", "Click");
					Bundle b = new Bundle();
					b.putInt("position", position);
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			});
		}

		// A view can have only one parent, so it is detached before being added again. With one or
		// two views, each is added once and stays attached.
		if (views.get(position).getParent() != null
				&& !(views.size() <= 2)) {
			((ViewPager) container).removeView(views.get(index
					% views.size()));

		}
		if (views.size() <= 2) {
			if (views.get(position).getParent() == null) {
				((ViewPager) container).addView(views.get(position), 0);
			}
		} else {
			((ViewPager) container).addView(views.get(position), 0);
		}

		return views.get(position);
	}
}
