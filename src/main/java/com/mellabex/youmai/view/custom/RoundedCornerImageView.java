/*
 * Clips each drawing of this image view to a rounded rectangle the size of the view, so the
 * image's corners curve with a fixed radius of 15 pixels.
 */
package com.mellabex.youmai.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedCornerImageView extends ImageView {

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornerImageView(Context context) {
        super(context);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();
        Path path = new Path();
        RectF rectF = new RectF(0, 0, w, h);
        // The same radius is used on both axes, so a 100 × 100 view loses a 15 pixel curve at each
        // corner.
        path.addRoundRect(rectF, RADIUS, RADIUS, Path.Direction.CW);
        // The clip is set before super.onDraw so the drawable is cut. The background is drawn
        // before onDraw and stays square.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    //圆角半径
    private static final float RADIUS = 15;
}
