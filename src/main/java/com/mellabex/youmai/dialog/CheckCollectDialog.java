/*
 * Themed confirmation dialog; dialog_checkcollect is inflated in onCreate, so its buttons can be
 * found only after show() or create() is called.
 */
package com.mellabex.youmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mellabex.youmai.R;

/**
 * 询问是否取消收藏的对话框（delete_Bt 取消收藏，back_Bt 返回，点击由调用者处理）
 */
public class CheckCollectDialog extends Dialog {

	public CheckCollectDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_checkcollect);
	}
}
