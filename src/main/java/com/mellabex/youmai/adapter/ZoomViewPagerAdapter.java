/*
 * PagerAdapter for the full-size image viewer. It shows one prepared view per page and turns a tap
 * on any page into an empty message to the given handler.
 */
package com.mellabex.youmai.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 大图浏览的 ViewPager 适配器：点击任一页发送消息 150（关闭大图界面）
 */
public class ZoomViewPagerAdapter extends PagerAdapter {
	private Handler handler;
	private List<View> views;

	public ZoomViewPagerAdapter(Handler handler, List<View> views) {
		this.handler = handler;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(150);
			}
		});
		// Each view is attached when its page is created and detached in destroyItem, while the
		// list keeps it for reuse.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
