/*
 * Supplies a plain ListView as the content for PullToRefreshBase and registers the base as its
 * scroll listener, so a list resting at its last item drives load-more. isTop and isBottom read
 * the list's visible positions for the base's touch and scroll logic, and the remaining methods
 * only forward colours, sizes, drawables and text to the header and footer views the base
 * inflated.
 */
package com.mellabex.youmai.newadd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initContentView() {
        // Runs from the base constructor, before this class's constructor body; getContext()
        // already works because the View superclass is set up first.
        mContentView = new ListView(getContext());
        // This registration is what routes scroll-state changes to the base's
        // onScrollStateChanged, which starts scroll-triggered loading.
        mContentView.setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        // Until an adapter is set, isBottom returns false.
        mContentView.setAdapter(adapter);
    }

    public ListView getListView() {
        return mContentView;
    }

    @Override
    protected boolean isTop() {
        // With no child views the list counts as at the top, so an empty list can still be pulled
        // to refresh; otherwise position 0 must be first and the list's top must not be below its
        // first child's top.
        View firstVisibleChild = mContentView.getChildAt(0);
        return firstVisibleChild == null ? true :
                mContentView.getFirstVisiblePosition() == 0
                        && mContentView.getTop() <= firstVisibleChild.getTop();
    }

    @Override
    protected boolean isBottom() {
        // True when the adapter's last item is the last visible position, for example item 19 of
        // 20; a missing list or adapter gives false.
        return mContentView != null && mContentView.getAdapter() != null ?
                mContentView.getLastVisiblePosition() == mContentView.getAdapter().getCount() - 1 : false;
    }

    public void setHeaderBackgroundResource(int resourceId) {
        mHeaderView.setBackgroundResource(resourceId);
    }

    public void setHeaderBackgroundDrawable(Drawable drawable) {
        mHeaderView.setBackgroundDrawable(drawable);
    }

    public void setHeaderBackgroundColor(int color) {
        mHeaderView.setBackgroundColor(color);
    }

    public void setHeaderArrowResource(int resourceId) {
        mIvHeaderArrow.setImageResource(resourceId);
    }

    public void setHeaderArrowDrawable(Drawable drawable) {
        mIvHeaderArrow.setImageDrawable(drawable);
    }

    public void setHeaderArrowBitmap(Bitmap bitmap) {
        mIvHeaderArrow.setImageBitmap(bitmap);
    }

    public void setHeaderProgressDrawable(Drawable d) {
        mHeaderProgress.setIndeterminateDrawable(d);
    }

    public void setHeaderTitleColor(int color) {
        mTvHeaderTips.setTextColor(color);
    }

    public void setHeaderTitleSize(float size) {
        mTvHeaderTips.setTextSize(size);
    }

    public void setHeaderDateTimeColor(int color) {
        mTvHeaderUpdate.setTextColor(color);
    }

    public void setHeaderDateTimeSize(float size) {
        mTvHeaderUpdate.setTextSize(size);
    }

    public void setFooterBackgroundResource(int resourceId) {
        mFooterView.setBackgroundResource(resourceId);
    }

    public void setFooterBackgroundDrawable(Drawable drawable) {
        mFooterView.setBackgroundDrawable(drawable);
    }

    public void setFooterBackgroundColor(int color) {
        mFooterView.setBackgroundColor(color);
    }

    public void setFooterProgressDrawable(Drawable d) {
        mFooterProgress.setIndeterminateDrawable(d);
    }

    public void setFooterProgressVisible(boolean isVisible) {
        // GONE also removes the spinner's space from the footer layout.
        if (isVisible)
            mFooterProgress.setVisibility(View.VISIBLE);
        else
            mFooterProgress.setVisibility(View.GONE);
    }

    public void setFooterTitle(String str) {
        mTvFooterTips.setText(str);
    }

    public void setFooterTitleColor(int color) {
        mTvFooterTips.setTextColor(color);
    }

    public void setFooterTitleSize(float size) {
        mTvFooterTips.setTextSize(size);
    }

}
