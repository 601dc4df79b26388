/*
 * Shows the help screen and routes its eight controls to this activity's own click handler, where
 * every click first passes through the base class. Only the back button and the feedback row do
 * anything here: back finishes the screen and calls setGo(true), and feedback opens
 * FeedBackActivity.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

public class HelpActivity extends BaseActivity {

	/**返回*/
	private ImageButton backBtn;
	/**服务热线*/
	private Button serverBtn;
	/**推荐好友*/
	private RelativeLayout recommendedRl;
	/**新手指南*/
	private RelativeLayout infoRl;
	/**开通流程*/
	private RelativeLayout aboutRl;
	private RelativeLayout statementRl;
	/**意见反馈*/
	private RelativeLayout feedbackRl;
	/**好评推荐*/
	private RelativeLayout scoreRl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		// findViewById only finds views after setContentView has inflated the layout, so initUI
		// must come after it.
		initUI();
	}
	
	private void initUI() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		serverBtn = (Button) findViewById(R.id.serverBtn);
		recommendedRl = (RelativeLayout) findViewById(R.id.recommendedRl);
		infoRl = (RelativeLayout) findViewById(R.id.infoRl);
		aboutRl = (RelativeLayout) findViewById(R.id.aboutRl);
		statementRl = (RelativeLayout) findViewById(R.id.statementRl);
		feedbackRl = (RelativeLayout) findViewById(R.id.feedbackRl);
		scoreRl = (RelativeLayout) findViewById(R.id.scoreRl);
		
		// Passing this works because the base activity acts as the click listener, and onClick
		// below dispatches on the view id.
		backBtn.setOnClickListener(this);
		serverBtn.setOnClickListener(this);
		recommendedRl.setOnClickListener(this);
		infoRl.setOnClickListener(this);
		aboutRl.setOnClickListener(this);
		statementRl.setOnClickListener(this);
		feedbackRl.setOnClickListener(this);
		scoreRl.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Runs the base class handling before the id switch. Ids with no case here, such as
		// serverBtn or scoreRl, get only that handling.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			setGo(true);
			break;
			
		case R.id.feedbackRl:
			
			goToActivity(this, FeedBackActivity.class);
			break;
		}
	}
	@Override
	public Activity getActivity() {
		return this;
	}
}
