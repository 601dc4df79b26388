/*
 * Clips the image to the largest circle centered in the view before the normal drawing runs.
 */
package com.mellabex.youmai.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁剪为控件内切圆
 */
public class CircularImage extends ImageView {

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // The radius is half the shorter side: a 100 by 60 view gets a circle of radius 30
        // centered at (50, 30).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // 先裁剪再绘制图片
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
