/*
 * Text changes and focus changes both go to updateClearIcon, which replaces only the right
 * compound drawable and keeps the left, top and bottom ones. onTouchEvent treats a finger lift
 * inside that drawable as a clear.
 */
package com.mellabex.youmai.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.mellabex.youmai.R;

/**
 * 带清除图标的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容并回调 OnDeleteListener。
 */
public class ClearEditText extends EditText {

    /**
     * 点击清除图标后的回调
     */
    public interface OnDeleteListener {
        void onDelete();
    }

    private Drawable mClearDrawable;

    private OnDeleteListener mOnDeleteListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = context.getDrawable(R.drawable.search_clear_normal);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size here; without them it would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Sets the starting icon state from the current focus and text.
        updateClearIcon();
    }

    public void setOnDelListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起点落在清除图标上
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            if (mOnDeleteListener != null) {
                mOnDeleteListener.onDelete();
            }
        }
        // The event still reaches EditText, so focus and cursor handling run after the clear.
        return super.onTouchEvent(event);
    }

    /**
     * 有焦点且有内容时显示清除图标，否则隐藏
     */
    private void updateClearIcon() {
        // 父类构造时也会回调，此时图标尚未加载
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = hasFocus() && length() > 0 ? mClearDrawable : null;
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }
}
