/*
 * ListView that registers itself as its own scroll listener and keeps the latest first visible
 * position in a public field.
 */
package com.mellabex.youmai.view.custom;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * PullDownView 里的列表，滚动时记录第一个可见项的位置
 */
public class ScrollOverListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 第一个可见项的位置（含头部行）
     */
    public int firstItemIndex;

    public ScrollOverListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Overwritten on every scroll callback; nothing else in the class changes it.
        firstItemIndex = firstVisibleItem;
    }
}
