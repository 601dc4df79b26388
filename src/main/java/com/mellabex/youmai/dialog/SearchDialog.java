/*
 * Shows a three-option menu at a pixel offset derived from the screen size and reports the chosen
 * row to a listener as 1, 2 or 3, closing itself afterwards. Callers construct it with the
 * listener and call showView, which places the window before showing it; onCreate then inflates
 * the layout and wires the three rows to onClick.
 */
package com.mellabex.youmai.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mellabex.youmai.R;
import com.mellabex.youmai.listener.SearchDialogListener;

public class SearchDialog extends AlertDialog implements View.OnClickListener {

	// 定义布局
	private RelativeLayout newHouseRl, secondHouseRl, rentHouseRl;
	private WindowManager manager;
	private Resources resources;

	private Context context;//上下文
	//监听一个Dialog
	private SearchDialogListener dialog;

	protected SearchDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor stores the listener that onClick calls.
	 */
	public SearchDialog(Context context, int theme, SearchDialogListener dialog) {
		super(context, theme);
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_search);

		// 加载布局
		newHouseRl = (RelativeLayout) findViewById(R.id.newHouseRl);
		secondHouseRl = (RelativeLayout) findViewById(R.id.secondHouseRl);
		rentHouseRl = (RelativeLayout) findViewById(R.id.rentHouseRl);
		// 设置监听器
		newHouseRl.setOnClickListener(this);
		secondHouseRl.setOnClickListener(this);
		rentHouseRl.setOnClickListener(this);
	}

	/**
	 * 展示View的布局
	 * 
	 * @param screenWidth
	 *            屏幕的宽
	 * @param screenHeight
	 *            屏幕的高
	 * @param dens
	 *            屏幕密度
	 */
	public void showView(int screenWidth, int screenHeight, float dens) {
		// 设置布局的位置
		Window win = getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// 根据屏幕密度把dip转换为像素
		int y = (int) (135 * dens + 0.5f);
		int x = (int) (80 * dens + 0.5f);
		lp.x = -(screenWidth / 2) + x;
		lp.y = -(screenHeight / 2) + y;
		System.out.println("screenWidth:" + screenWidth + "screenHeight:"
				+ screenHeight);
		// 显示布局
		win.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newHouseRl:
			// Rows map to fixed codes: newHouseRl gives 1, secondHouseRl 2 and rentHouseRl 3; the
			// listener runs before the dialog is dismissed.
			dialog.onClickItem(1); dismiss();
			break;
		case R.id.secondHouseRl:
			dialog.onClickItem(2); dismiss();
			break;
		case R.id.rentHouseRl:
			dialog.onClickItem(3); dismiss();
			break;
		default:
			break;
		}
	}

}
