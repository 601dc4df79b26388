/*
 * Extends ScrollView to pass every scroll change on to one optional listener, after the base class
 * has handled it.
 */
package com.mellabex.youmai.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动变化的ScrollView控件
 */
public class ObserableScroller extends ScrollView {

    /**
     * Null means nobody is notified; setting a listener replaces any earlier one.
     */
    private OnScrollerListener mScrollerListener = null;

    public ObserableScroller(Context context) {
        super(context);
    }

    public ObserableScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserableScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnScrollerListener {

        /**
         * Receives this view plus the new and previous horizontal and vertical scroll offsets.
         */
        public void onScrollChanged(ObserableScroller scrollView, int x, int y, int oldx, int oldy);
    }

    public void setOnScrollerListener(OnScrollerListener scrollListener) {
        mScrollerListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        // Scrolling works normally before any listener is set.
        if (mScrollerListener != null) {
            mScrollerListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

}
