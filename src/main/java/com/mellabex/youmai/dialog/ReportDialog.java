/*
 * Themed dialog with layout dialog_report, set in onCreate; its inputs and buttons can be found
 * only after show() or create().
 */
package com.mellabex.youmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mellabex.youmai.R;

/**
 * 举报房源的对话框（举报原因与举报人电话，点击由调用者处理）
 */
public class ReportDialog extends Dialog {

	public ReportDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_report);
	}
}
