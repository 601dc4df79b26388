/*
 * Success screen shown after a withdrawal request is submitted. The back icon and the "back to
 * wallet" row both go to MyCommissionActivity through goToActivity with the same flags, so the two
 * exits behave identically.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

/**
 * 提现申请提交成功页面
 */
public class PanningerApplyCashSucceed extends BaseActivity
{
	private ImageView iv_back;
	private LinearLayout  ll_back_wallet;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_money_succeed);
		initView();
	}

	private void initView()
	{
		// Both clickable views report to this activity's onClick.
		iv_back = (ImageView) findViewById(R.id.iv_cash_money_succeed_back);
		iv_back.setOnClickListener(this);
		
		ll_back_wallet = (LinearLayout) findViewById(R.id.ll_back_my_wallet);
		ll_back_wallet.setOnClickListener(this);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Both cases make the same call; changing one without the other makes the two exits
		// differ.
		case R.id.iv_cash_money_succeed_back:
			goToActivity(PanningerApplyCashSucceed.this,MyCommissionActivity.class,true,true);
			break;
		case R.id.ll_back_my_wallet:
			goToActivity(PanningerApplyCashSucceed.this,MyCommissionActivity.class,true,true);
			break;

		default:
			break;
		}
	}
}
