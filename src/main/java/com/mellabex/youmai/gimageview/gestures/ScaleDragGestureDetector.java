/*
 * Turns raw touch events into scale, drag and fling callbacks for one OnGestureListener. Every
 * event goes first to the platform ScaleGestureDetector, which reports pinch steps through
 * onScale. The same event then drives a small drag state machine that tracks the centroid of the
 * fingers that are down. A drag starts only after the centroid moves past the touch slop, and drag
 * callbacks are held back while a pinch is in progress. On release, the velocity recorded during
 * the drag decides whether a fling is reported. A listener must be set before any events arrive.
 */
package com.mellabex.youmai.gimageview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 基于 ScaleGestureDetector 的手势识别：双指缩放、拖动（多指时取各指的中点）、抬起时的快速滑动。
 */
public class ScaleDragGestureDetector implements GestureDetector, ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector mScaleDetector;

    /**
     * Distance in pixels, scaled for screen density, that the centroid must travel before a drag
     * begins.
     */
    private final float mTouchSlop;

    /**
     * Smallest speed, in pixels per second, that still counts as a fling.
     */
    private final float mMinimumVelocity;

    private OnGestureListener mListener;

    /**
     * Obtained on ACTION_DOWN and recycled on up or cancel, which leaves it null between gestures.
     */
    private VelocityTracker mVelocityTracker;

    private float mLastTouchX;

    private float mLastTouchY;

    /**
     * Set once movement passes mTouchSlop and cleared only on the next ACTION_DOWN, so it stays
     * true for the rest of the gesture.
     */
    private boolean mIsDragging;

    public ScaleDragGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event, including those that also drive dragging, so
        // pinching and panning can happen in the same gesture.
        mScaleDetector.onTouchEvent(ev);

        // 各手指的中点；抬起的那根手指不算
        int skipIndex = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != skipIndex) {
                sumX += ev.getX(i);
                sumY += ev.getY(i);
                count++;
            }
        }
        // Example: fingers at (100,200) and (300,400) give a centroid of (200,300); on
        // ACTION_POINTER_UP of the second finger only the first counts, giving (100,200).
        float x = sumX / count;
        float y = sumY / count;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a fresh tracker and clears the drag flag for the new gesture.
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = x;
                mLastTouchY = y;
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 手指数变化时中点跳变，重新记起点
                mLastTouchX = x;
                mLastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Until dragging starts, the start point is not updated, so the offset keeps
                    // adding up. Example: with a slop of 16 px, a move of (10,12) is about 15.6 px
                    // and does not start a drag, while a later total of (12,12) at about 17 px
                    // does.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    // During a pinch the centroid still moves and the start point is still
                    // updated, but the drag callback is skipped, so the image does not jump when
                    // the pinch ends.
                    if (!isScaling()) {
                        mListener.onDrag(dx, dy);
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    // A unit of 1000 gives velocities in pixels per second, the same unit as
                    // mMinimumVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    float vy = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinimumVelocity) {
                        // A fling is reported when either axis reaches the minimum speed; its
                        // start point is the last centroid.
                        mListener.onFling(mLastTouchX, mLastTouchY, vx, vy);
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
        }
        // Claiming every event keeps the rest of the gesture coming to this detector.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        // Returning true makes the scale detector measure the next factor from this step, so
        // scaleFactor is the change since the previous callback.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepts every pinch, so onScale is called for each one.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
