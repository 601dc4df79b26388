/*
 * Shows one checkbox for push notifications, checked when the push service is not stopped;
 * toggling it calls resumePush or stopPush with the application context.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

import cn.jpush.android.api.JPushInterface;

/**
 * The switch stops or resumes the push service, which keeps the choice.
 */
public class SettingPushActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_push);
		CheckBox isPushSw = (CheckBox) findViewById(R.id.isPushSw);
		// Read from the push service when the screen is created, so it shows the choice made on an
		// earlier visit.
		isPushSw.setChecked(!JPushInterface.isPushStopped(this));
		isPushSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					JPushInterface.resumePush(getApplicationContext());
				else
					JPushInterface.stopPush(getApplicationContext());
			}
		});
	}
	@Override
	public Activity getActivity() {
		return this;
	}
}
