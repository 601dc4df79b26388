/*
 * Plain dialog whose every constructor runs the same setup: outside taps cancel it, and the window
 * gets a freshly built default set of layout attributes.
 */
package com.mellabex.youmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

public class HouseInfoReleaseDialog extends Dialog {

	public HouseInfoReleaseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	public HouseInfoReleaseDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public HouseInfoReleaseDialog(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		this.setCanceledOnTouchOutside(true);
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Replaces the window's existing attributes wholesale with the defaults of a new
		// LayoutParams.
		win.setAttributes(lp);
	}
}
