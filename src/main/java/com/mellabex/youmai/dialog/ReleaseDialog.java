/*
 * Dialog whose content is either a layout resource id or a caller-built view, set once in
 * onCreate; every constructor makes outside taps cancel it and resets the window attributes to
 * defaults.
 */
package com.mellabex.youmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

public class ReleaseDialog extends Dialog {

	private NumberPicker np = null;
	private View view = null;
	private String[] str = null;
	/**
	 * Zero means no layout id; only the five-argument constructor sets it, so the other two
	 * constructors always fall back to the view.
	 */
	private int layouId;

	public ReleaseDialog(Context context, int theme, View view, String[] str,
			int layouId) {
		super(context, theme);
		this.view = view;
		this.str = str;
		this.layouId=layouId;
		init();
	}

	public ReleaseDialog(Context context, View view, String[] str) {
		super(context);
		this.view = view;
		this.str = str;
		init();
	}

	public ReleaseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, View view, String[] str) {
		super(context, cancelable, cancelListener);
		this.view = view;
		this.str = str;
		init();
	}

	private void init() {
		this.setCanceledOnTouchOutside(true);
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		win.setAttributes(lp);
	}

	/**
	 * onCreate runs once, on first show, and inflates the layout id taken from layouId,
	 * or uses the given view when no layout id was set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-zero layout id wins over a view; when both are absent, no content is set.
		if (layouId != 0) {
			setContentView(layouId);
		} else if (view != null) {
			setContentView(view);
		}
		
		
	}
}
