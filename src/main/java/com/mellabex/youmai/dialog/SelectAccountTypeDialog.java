/*
 * Themed dialog that inflates dialog_cash_money_type in onCreate, so its choices can be found with
 * findViewById only after show() or create().
 */
package com.mellabex.youmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mellabex.youmai.R;

/**
 * 选择提现账户类型的对话框（返现、返佣、奖金账户，点击由调用者处理）
 */
public class SelectAccountTypeDialog extends Dialog {

	public SelectAccountTypeDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cash_money_type);
	}
}
