/*
 * ImageView that hands its measured width and height to an optional listener after each measure
 * pass.
 */
package com.mellabex.youmai.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 测量完成后把自身宽高回调给 OnMeasureListener 的 ImageView
 */
public class MyImageView extends ImageView {

    public interface OnMeasureListener {
        void onMeasureSize(int width, int height);
    }

    private OnMeasureListener onMeasureListener;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onMeasureListener != null) {
            // Runs on every measure, and a view can be measured several times per layout, so the
            // listener must accept repeated and changing sizes.
            onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
