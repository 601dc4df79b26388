package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

/**
 * Only shows the push settings layout. No listeners or state are set up here.
 */
public class SettingPushActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_push);
	}
	@Override
	public Activity getActivity() {
		return this;
	}
}
