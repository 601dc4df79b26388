/*
 * Shows a static information screen from its layout, with no handlers or data of its own.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

public class InformationInfoActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_info);
	}
	@Override
	public Activity getActivity() {
		return this;
	}
}
