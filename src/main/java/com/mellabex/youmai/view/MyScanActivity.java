/*
 * Shows the QR layout that MyQrActivity uses, but binds no views, data or click handling to it.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

public class MyScanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myqr);
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
}
