/*
 * Touch-handler contract: takes MotionEvents, reports whether scaling or dragging is under way,
 * and notifies one listener.
 */
package com.mellabex.youmai.gimageview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent ev);
}
