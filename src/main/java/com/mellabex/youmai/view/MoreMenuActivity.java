/*
 * Shows the activity_more_menu layout and nothing else; getActivity returns this instance to
 * BaseActivity.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

public class MoreMenuActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_menu);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
