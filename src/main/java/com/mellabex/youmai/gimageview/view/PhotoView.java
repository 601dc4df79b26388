/*
 * Image view that lets the user pinch, pan and fling a picture inside its bounds. Two matrices are
 * combined. mBaseMatrix fits the drawable to the view and is rebuilt when the drawable or the size
 * changes; mSuppMatrix holds the user's zoom and pan and is reset by that rebuild. Gesture
 * callbacks from ScaleDragGestureDetector and the fling runnable change only mSuppMatrix, then
 * call checkAndApplyMatrix. That method recomputes the shown rectangle, pulls the image back so it
 * is centred or fills to the edges, and installs the combined matrix. Taps go to a separate
 * platform GestureDetector.
 */
package com.mellabex.youmai.gimageview.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.mellabex.youmai.gimageview.gestures.GestureDetector;
import com.mellabex.youmai.gimageview.gestures.OnGestureListener;
import com.mellabex.youmai.gimageview.gestures.ScaleDragGestureDetector;
import com.mellabex.youmai.gimageview.log.Logger;
import com.mellabex.youmai.gimageview.log.LoggerDefault;

/**
 * 可缩放的图片：双指缩放（1 到 3 倍）、拖动、快速滑动；单击时调用 performClick。
 * 图片未放大或已拖到边缘时，横向拖动交给父控件（ViewPager 翻页）。
 */
public class PhotoView extends ImageView implements OnGestureListener {

    private static final String LOG_TAG = "PhotoView";

    /**
     * The scale is measured relative to the fitted size, not to the drawable's pixels.
     */
    private static final float MAX_SCALE = 3f;

    private static final Logger LOG = new LoggerDefault();

    /**
     * 图片居中适应控件的矩阵
     */
    private final Matrix mBaseMatrix = new Matrix();

    /**
     * 用户缩放、拖动的矩阵
     */
    private final Matrix mSuppMatrix = new Matrix();

    /**
     * Base times user matrix plus the edge correction; this is the matrix the ImageView draws
     * with.
     */
    private final Matrix mDrawMatrix = new Matrix();

    /**
     * Drawable bounds in view coordinates after mDrawMatrix, refreshed by each checkAndApplyMatrix
     * call; onDrag and onFling read it.
     */
    private final RectF mDisplayRect = new RectF();

    /**
     * Scratch buffer for reading the user scale without allocating on every pinch step.
     */
    private final float[] mMatrixValues = new float[9];

    private final GestureDetector mScaleDragDetector;

    private final android.view.GestureDetector mTapDetector;

    private final OverScroller mScroller;

    /**
     * Scroller position at the previous fling frame; each frame translates the image by the
     * difference.
     */
    private int mLastFlingX;

    private int mLastFlingY;

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();
                // Scroller coordinates measure how far the image's top-left sits outside the view,
                // so a growing x moves the image left, hence last minus current. Example: x going
                // from 40 to 55 shifts the image by -15.
                mSuppMatrix.postTranslate(mLastFlingX - x, mLastFlingY - y);
                checkAndApplyMatrix();
                mLastFlingX = x;
                mLastFlingY = y;
                // Schedules itself for the next frame until computeScrollOffset reports the
                // scroller finished; a new ACTION_DOWN stops it through forceFinished.
                postOnAnimation(this);
            }
        }
    };

    public PhotoView(Context context) {
        super(context);
        // setImageMatrix affects drawing only in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        mScroller = new OverScroller(context);
        mScaleDragDetector = new ScaleDragGestureDetector(context);
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap recognised by the platform detector fires the view's click listener
                // through performClick.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable discards the user's zoom and pan, because updateBaseMatrix resets
        // mSuppMatrix.
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout gives the view its size; before that, updateBaseMatrix returns early
        // because the width is zero.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Touching down stops any running fling and keeps the parent from taking the gesture
            // until onDrag releases it.
            mScroller.forceFinished(true);
            disallowParentIntercept(true);
        }
        // Both detectors see each event; the tap detector reports only single taps, while the
        // scale-drag detector handles pinch, drag and fling.
        mTapDetector.onTouchEvent(ev);
        mScaleDragDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        // The edge correction can undo part of dx; mDisplayRect then holds the clamped position
        // that the check below uses.
        checkAndApplyMatrix();
        // 已到左右边缘时把手势交给父控件
        if (!mScaleDragDetector.isScaling()
                && ((dx > 0 && mDisplayRect.left >= 0) || (dx < 0 && mDisplayRect.right <= getWidth()))) {
            // Example: in a 1080 px view with the image's left at 0, either fitted or panned fully
            // left, a rightward drag (dx > 0) hands the gesture to the parent so it can move to
            // the previous page.
            disallowParentIntercept(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        LOG.d(LOG_TAG, "onFling vx=" + velocityX + " vy=" + velocityY);
        // 滚动坐标为图片左上角在控件外的距离
        int x = Math.round(-mDisplayRect.left);
        int y = Math.round(-mDisplayRect.top);
        // Example: a 2160 px wide image shown at left -500 in a 1080 px view starts at x 500, with
        // a range of 0 to 1080.
        int maxX = Math.max(0, Math.round(mDisplayRect.width() - getWidth()));
        int maxY = Math.max(0, Math.round(mDisplayRect.height() - getHeight()));
        mLastFlingX = x;
        mLastFlingY = y;
        // The velocity is negated because scroll coordinates grow as the image moves the other
        // way; the range stops the fling at either edge.
        mScroller.fling(x, y, Math.round(-velocityX), Math.round(-velocityY), 0, maxX, 0, maxY);
        postOnAnimation(mFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        mSuppMatrix.getValues(mMatrixValues);
        // mSuppMatrix only ever gets uniform scales and translations, so MSCALE_X is its current
        // scale.
        float scale = mMatrixValues[Matrix.MSCALE_X];
        // Example: at scale 2.8 with a pinch factor of 1.2 the target is 3.36, clamped to 3, so
        // postScale applies 3/2.8, about 1.07, around the focus point.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        checkAndApplyMatrix();
    }

    /**
     * 图片按比例居中适应控件，并清除用户的缩放
     */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        // ScaleToFit.CENTER keeps the aspect ratio and centres the drawable, leaving bands on the
        // shorter side.
        mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Clearing the user matrix means each new drawable or size starts unzoomed.
        mSuppMatrix.reset();
        checkAndApplyMatrix();
    }

    /**
     * 图片小于控件的方向上居中，大于控件的方向上不留空白，然后应用到控件
     */
    private void checkAndApplyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mDrawMatrix.set(mBaseMatrix);
        // Base first, then the user's changes, so user translations are in view pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);

        // The correction is added to mSuppMatrix so it persists, and to mDrawMatrix and
        // mDisplayRect so this frame and later readers see the corrected position.
        float dx = offset(mDisplayRect.left, mDisplayRect.right, getWidth());
        float dy = offset(mDisplayRect.top, mDisplayRect.bottom, getHeight());
        mSuppMatrix.postTranslate(dx, dy);
        mDrawMatrix.postTranslate(dx, dy);
        mDisplayRect.offset(dx, dy);
        setImageMatrix(mDrawMatrix);
    }

    /**
     * 一个方向上需要的平移量
     */
    private static float offset(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            // Example: an image 600 px wide at left 100 in a 1080 px view gives (1080 - 600) / 2 -
            // 100 = 140, moving its left to 240 and centring it.
            return (viewSize - (end - start)) / 2 - start;
        }
        // When the image is larger than the view, a gap on the start side is removed by shifting
        // back by start; example: left 30 gives -30.
        if (start > 0) {
            return -start;
        }
        // A gap on the end side is closed; example: right 1000 in a 1080 px view gives +80.
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
