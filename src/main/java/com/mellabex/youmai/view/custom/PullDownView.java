/*
 * Wraps a ScrollOverListView with a pull-down header and a tap-to-load footer. dispatchTouchEvent
 * watches drags made while the list is at its top and moves the header by its top padding, from
 * minus its height (hidden) up to zero or more (fully shown). Releasing at zero or more sets
 * mRefreshing and calls onRefresh. The caller must end that with RefreshComplete, because touches
 * are not intercepted while a refresh runs. A footer tap calls onMore once until notifyDidMore
 * clears mLoadingMore, and setMoreView decides whether the footer text shows.
 */
package com.mellabex.youmai.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellabex.youmai.R;

/**
 * 下拉刷新、点击底部加载更多的列表。
 * 内部列表固定有一个头部行（下拉提示，不拉时高度为 0），所以列表项的 position 比数据下标大 1。
 */
public class PullDownView extends LinearLayout {

    public interface OnPullDownListener {
        /**
         * 下拉刷新
         */
        void onRefresh();

        /**
         * 加载更多
         */
        void onMore();
    }

    private ScrollOverListView mListView;

    private OnPullDownListener mOnPullDownListener;

    private View mHeadView;

    private ImageView mHeadArrowIv;

    private ProgressBar mHeadProgressBar;

    private TextView mHeadTipsTv;

    /**
     * The natural height of the header, measured once in the constructor; the hidden padding is
     * its negative.
     */
    private int mHeadHeight;

    private TextView mFooterTv;

    private ProgressBar mFooterLoading;

    private boolean mHideHeader;

    private boolean mRefreshing;

    private boolean mLoadingMore;

    /**
     * True from the moment a drag at the top is taken over until the finger lifts or the gesture
     * is cancelled.
     */
    private boolean mPulling;

    /**
     * Where the finger went down; used only for the touch slop test.
     */
    private float mDownY;

    /**
     * Where the pull was taken over, so the header starts moving from hidden instead of jumping by
     * the slop distance.
     */
    private float mStartY;

    private int mTouchSlop;

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeadView = inflater.inflate(R.layout.pull_down_head, null);
        mHeadArrowIv = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
        mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
        mHeadTipsTv = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
        // Measured with no limits so the header's full height is known before any layout pass.
        mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeadHeight = mHeadView.getMeasuredHeight();
        // Starts hidden by pushing its content above the row.
        setHeadPadding(-mHeadHeight);

        View footerView = inflater.inflate(R.layout.pulldown_footer, null);
        mFooterTv = (TextView) footerView.findViewById(R.id.pulldown_footer_text);
        mFooterLoading = (ProgressBar) footerView.findViewById(R.id.pulldown_footer_loading);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the footer text is hidden, while a load is running, or when no
                // listener is set. mLoadingMore stays true until notifyDidMore.
                if (mFooterTv.getVisibility() == View.VISIBLE && !mLoadingMore && mOnPullDownListener != null) {
                    mLoadingMore = true;
                    mFooterLoading.setVisibility(View.VISIBLE);
                    mOnPullDownListener.onMore();
                }
            }
        });

        mListView = new ScrollOverListView(context);
        // 头部、底部都不可选，点击不会当作列表项
        mListView.addHeaderView(mHeadView, null, false);
        mListView.addFooterView(footerView, null, false);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        mOnPullDownListener = listener;
    }

    public ListView getListView() {
        return mListView;
    }

    public ScrollOverListView getScrollOverListView() {
        return mListView;
    }

    /**
     * 刷新完成，收起头部
     */
    public void RefreshComplete() {
        mRefreshing = false;
        setHeadPadding(-mHeadHeight);
        mHeadProgressBar.setVisibility(View.GONE);
        mHeadArrowIv.setVisibility(View.VISIBLE);
    }

    /**
     * 加载更多完成
     */
    public void notifyDidMore() {
        mLoadingMore = false;
        mFooterLoading.setVisibility(View.GONE);
    }

    /**
     * 不再响应下拉（头部行仍在，高度为 0）
     */
    public void setHideHeader() {
        mHideHeader = true;
        RefreshComplete();
    }

    public void setHideFooter() {
        // With the text gone, footer taps no longer load more.
        mFooterTv.setVisibility(View.GONE);
        mFooterLoading.setVisibility(View.GONE);
    }

    public void setShowFooter() {
        mFooterTv.setVisibility(View.VISIBLE);
    }

    /**
     * 已加载数少于总数时显示“更多”
     */
    public void setMoreView(int total, int loaded) {
        // For example, total 25 with 20 loaded shows the footer. 25 and 25, or more loaded than
        // the total, hide it.
        if (loaded < total) {
            setShowFooter();
        } else {
            setHideFooter();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a refresh runs, or after setHideHeader, every event goes straight to the list.
        if (mHideHeader || mRefreshing) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 列表已在顶部且向下拉时开始下拉
                if (!mPulling && ev.getY() - mDownY > mTouchSlop && mListView.getFirstVisiblePosition() == 0
                        && (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0)) {
                    mPulling = true;
                    mStartY = ev.getY();
                    // A copy of the event is sent to the list as a cancel, so the list drops its
                    // own press and scroll for this gesture. The copy is recycled, and the
                    // original event is kept.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    // Half the drag distance minus the header height, never below hidden. With a
                    // 100 px header, a 300 px drag gives 50 (release to refresh) and a 100 px drag
                    // gives -50 (keep pulling). The cast comes before the division, so the halving
                    // is integer.
                    int padding = Math.max((int) (ev.getY() - mStartY) / 2 - mHeadHeight, -mHeadHeight);
                    setHeadPadding(padding);
                    boolean release = padding >= 0;
                    mHeadTipsTv.setText(release ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
                    mHeadArrowIv.setRotation(release ? 180 : 0);
                    // Consumed here, so the list gets no move events while the header is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // A refresh starts only if the header was fully shown; with no listener the
                    // header just hides again.
                    if (mHeadView.getPaddingTop() >= 0 && mOnPullDownListener != null) {
                        mRefreshing = true;
                        setHeadPadding(0);
                        mHeadTipsTv.setText(R.string.pull_to_refresh_refreshing_label);
                        mHeadArrowIv.setVisibility(View.GONE);
                        mHeadProgressBar.setVisibility(View.VISIBLE);
                        mOnPullDownListener.onRefresh();
                    } else {
                        setHeadPadding(-mHeadHeight);
                    }
                    // 列表不再处理这次手势
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setHeadPadding(int top) {
        mHeadView.setPadding(0, top, 0, 0);
    }
}
