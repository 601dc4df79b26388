/*
 * PagerAdapter over a fixed list of views, one per page. When it is built with a Handler, each
 * page becomes clickable and clicks are sent as messages carrying the page index; the flg flag
 * chooses which message code is used.
 */
package com.mellabex.youmai.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 图片轮播的 ViewPager 适配器（有限页数）。有 mHandler 时，点击图片发送消息 8888（flg 为真时 1111），
 * data 中 "position" 为页序号（从 0 开始）。
 */
public class ViewPagerAdapter_LP extends PagerAdapter {
	protected ArrayList<View> views;
	protected Handler mHandler;
	protected boolean flg = false;

	public ViewPagerAdapter_LP(ArrayList<View> views) {
		this.views = views;
	}

	public ViewPagerAdapter_LP(ArrayList<View> views, Handler mHandler) {
		this.views = views;
		this.mHandler = mHandler;
	}

	public ViewPagerAdapter_LP(ArrayList<View> views, Handler mHandler, boolean flg) {
		this.views = views;
		this.mHandler = mHandler;
		this.flg = flg;
	}

	/**
	 * This only detaches the view from the pager; the view stays in the list and is added again
	 * when its page comes back.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		// The same View object serves its page every time, and the click listener is set again on
		// each instantiation, replacing the previous one.
		View view = views.get(position);
		if (mHandler != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = flg ? 1111 : 8888;
					Bundle b = new Bundle();
					// The captured position is the page index at instantiation; because the views
					// are fixed per index, it stays correct for that view.
					b.putInt("position", position);
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			});
		}
		((ViewPager) container).addView(view);
		return view;
	}
}
