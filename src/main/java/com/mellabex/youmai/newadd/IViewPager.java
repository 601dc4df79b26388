/*
 * A ViewPager whose touch handling swallows IllegalArgumentException from the superclass:
 * onTouchEvent and onInterceptTouchEvent both print the stack trace and return false instead of
 * letting the exception leave touch dispatch.
 */
package com.mellabex.youmai.newadd;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <pre>
 * 处理解决viewpager    IllegalArgumentException  异常
 * </pre>
 */
public class IViewPager extends ViewPager {

	public IViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public IViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Reporting false tells the parent this event was not consumed, so dispatch goes on as
			// if the pager had ignored it.
			result = false;
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

}
