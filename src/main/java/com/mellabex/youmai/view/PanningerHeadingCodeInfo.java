/*
 * Shows the details of one registration code using values passed in the launching intent, and
 * links to a building page and a shared content page. initData must run before initView, because
 * initView copies the extracted strings straight into the text views; missing extras arrive as
 * null. The building row chooses its target activity from joinStatus. The share row opens
 * PanningerInfoActivity with the share detail URL.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

/**
 * 报备码详情页面
 */
public class PanningerHeadingCodeInfo extends BaseActivity {
	/**
	 * Each of these comes from a string extra; join_status is read from the key "joinStatus", and
	 * the others from keys matching their field names.
	 */
	private String building_id, code, building_name, share_content,
			share_time, share_member, share_detail_url, join_status;
	private ImageView iv_back;
	private LinearLayout ll_building, ll_share_content;
	private TextView tv_heading_code, tv_building, tv_share_content,
			tv_share_date, tv_share_man;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heading_code_info);
		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		building_id = intent.getStringExtra("building_id");
		building_name = intent.getStringExtra("building_name");
		share_content = intent.getStringExtra("share_content");
		share_detail_url = intent.getStringExtra("share_detail_url");
		share_time = intent.getStringExtra("share_time");
		share_member = intent.getStringExtra("share_member");
		join_status = intent.getStringExtra("joinStatus");
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.backBtn);
		tv_heading_code = (TextView) findViewById(R.id.tv_code_heading_code_info);
		tv_building = (TextView) findViewById(R.id.tv_building_heading_code_info);
		tv_share_content = (TextView) findViewById(R.id.tv_share_content_heading_code_info);
		tv_share_date = (TextView) findViewById(R.id.tv_share_date_heading_code_info);
		tv_share_man = (TextView) findViewById(R.id.tv_share_man_date_heading_code_info);
		ll_building = (LinearLayout) findViewById(R.id.ll_building_heading_code_info);
		ll_share_content = (LinearLayout) findViewById(R.id.ll_share_content_heading_code_info);

		tv_heading_code.setText(code);
		tv_building.setText(building_name);
		tv_share_content.setText(share_content);
			tv_share_date.setText(share_time);
		tv_share_man.setText(share_member);

		iv_back.setOnClickListener(this);
		ll_building.setOnClickListener(this);
		ll_share_content.setOnClickListener(this);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.ll_building_heading_code_info:
			// 根据 join_status（"0"、"1"、"2"）打开不同的楼盘详情页面
			if (!TextUtils.isEmpty(join_status)) {
				Intent intent = new Intent(PanningerHeadingCodeInfo.this,
						LoupanxiangqingActivity.class);
				if (join_status.equals("0") || join_status.equals("1")) {
					intent.setClass(this, LoupanxiangqingActivity.class);
				} else if (join_status.equals("2")) {
					intent.setClass(this, LoupanDetailsActivity.class);
				}
				intent.putExtra("buildingId", building_id);
				intent.putExtra("buildingTitle", building_name);
				startActivity(intent);
			}
			break;
		case R.id.ll_share_content_heading_code_info:
			// The detail URL is passed as info_url together with flag set to true; a null URL is
			// forwarded unchanged.
			Intent intent = new Intent(this, PanningerInfoActivity.class);
			intent.putExtra("info_url", share_detail_url);
			intent.putExtra("flag", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
