/*
 * Estimates whether a TextView's text fits on one line.
 */
package com.mellabex.youmai.utils;

import android.widget.TextView;

/**
 * TextView 工具
 */
public class TextViewUtils {

	/**
	 * 文字能否一行显示完. 可能在布局前调用, 宽度为0时按屏幕宽度算.
	 */
	public static boolean singleLine(TextView textView) {
		int width = textView.getWidth();
		if (width == 0) {
			// Before layout the view width is 0, so the screen width stands in for it.
			width = textView.getResources().getDisplayMetrics().widthPixels;
		}
		width -= textView.getPaddingLeft() + textView.getPaddingRight();
		String text = textView.getText().toString();
		// Any newline counts as multi-line; otherwise the text width, measured with the view's
		// current paint, must fit within the space left after padding.
		return text.indexOf('\n') < 0 && textView.getPaint().measureText(text) <= width;
	}
}
