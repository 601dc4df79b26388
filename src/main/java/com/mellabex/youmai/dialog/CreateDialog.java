/*
 * Opens the share and bookmark dialog as a window placed by pixel offsets computed from the screen
 * size and the display density.
 */
package com.mellabex.youmai.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

import com.mellabex.youmai.R;

//创建对话框类
public class CreateDialog {
	private Context context;
	private WindowManager manager;
	private Resources resources;
	
	public CreateDialog(Context context,WindowManager manager,Resources resources) {
		this.context=context;
		this.manager=manager;
		this.resources=resources;
	}
	
	//分享/收藏
	public void createShareAndCollection_Dialog() {
		int screenWidth = manager.getDefaultDisplay().getWidth();
		int screenHeight = manager.getDefaultDisplay().getHeight();
		ShareAndCollection myDialog = new ShareAndCollection(context,R.style.dialog_fangyuan);
		Window win = myDialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		float dens = resources.getDisplayMetrics().density;
		// With density 2.0, y = -(int)(116.5) = -116 and x = (int)(200.5) = 200, so on a 1080 by
		// 1920 screen lp.x = 540 - 100 - 8 = 432 and lp.y = -(960 - 232) = -728.
		int y = -(int) (29 * 2 * dens + 0.5f);
		int x = (int) (50 * 2 * dens + 0.5f);
		lp.x = screenWidth/2 - x/2 - 8;
		lp.y = -(screenHeight/2+y*2);
		win.setAttributes(lp);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
	}
	
	
	
}
