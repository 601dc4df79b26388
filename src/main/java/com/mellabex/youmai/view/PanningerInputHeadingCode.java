/*
 * Takes a code typed by the user, looks it up through GiveMeMoneyDao on a background thread, and
 * opens the matching detail screen. The soft keyboard is raised by a Timer 500 ms after the layout
 * is set. The worker thread stores its result in shareCode. It then posts 0 on success or 1 on an
 * exception, and mHandler reads shareCode on the main thread.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.GiveMeMoneyDao;
import com.mellabex.youmai.modle.ShareCode;
import com.mellabex.youmai.view.custom.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

public class PanningerInputHeadingCode extends BaseActivity {
	private ImageView iv_back;
	private ClearEditText cet_input;
	private Button btn_next;
	private String headingCode = "";
	/**
	 * query is reused for every lookup, and only its code is replaced. shareCode is written by the
	 * worker thread and read only after message 0 arrives.
	 */
	private ShareCode query = new ShareCode(), shareCode = null;
	private InputMethodManager imm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headingcode);
		initView();
	}

	// 初始化UI
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.backBtn);
		cet_input = (ClearEditText) findViewById(R.id.cet_headingcode);
		btn_next = (Button) findViewById(R.id.okBtn);
		// The task runs on the Timer's own thread and is the only place imm is assigned.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				imm = (InputMethodManager) cet_input.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(cet_input, 2);
			}
		}, 500);
		iv_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	// 里面集中处理点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一个Activity
		case R.id.backBtn:
			// imm is only set once the delayed keyboard task has run
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
			}
			finish();
			break;
		// 进入二级页面
		case R.id.okBtn:
			// Trimming makes a whitespace-only entry count as empty, so it gets the prompt instead
			// of a lookup.
			headingCode = cet_input.getText().toString().trim();
			if (headingCode.equals(null) || headingCode.equals("")) {
				toastMessage(this, "请输入识别码");
			} else {
				query.setCode(headingCode);
				// Each tap with a non-empty code starts a fresh thread that runs the same
				// runnable.
				new Thread(runnable).start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// The early return keeps message 0 from following message 1. A lookup that returns
			// null without throwing still posts 0.
			try {
				shareCode = GiveMeMoneyDao.searchShareCode(query);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(1);
				return;
			}
			mHandler.sendEmptyMessage(0);
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null result shows the DAO's stored error text. Only status "0" moves on to
				// PanningerHeadingCodeInfo, and any other status leaves this screen unchanged with
				// no message.
				if (shareCode != null) {
					Log.d("shareCode----->", "code:" + shareCode.getCode()
							+ "building_id:" + shareCode.getBuildingId()
							+ "building_name:" + shareCode.getBuildingName()
							+ "share_content:" + shareCode.getShareName()
							+ "share_detail_url:" + shareCode.getShareDetailUrl()
							+ "share_time:" + shareCode.getShareTime()
							+ "share_member:" + shareCode.getShareMember()
							+ " shareStatus: " + shareCode.getStatus());

					if (shareCode.getStatus() == "0"
							|| shareCode.getStatus().equals("0")) {
						// Every field the detail screen needs is passed as an extra, with
						// joinStatus as its key, so that screen needs no second lookup.
						Intent intent = new Intent(PanningerInputHeadingCode.this,
								PanningerHeadingCodeInfo.class);
						intent.putExtra("code", shareCode.getCode());
						intent.putExtra("building_id", shareCode.getBuildingId());
						intent.putExtra("building_name", shareCode
								.getBuildingName());
						intent.putExtra("share_content", shareCode.getShareName());
						intent.putExtra("share_detail_url", shareCode
								.getShareDetailUrl());
						intent.putExtra("share_time", shareCode.getShareTime());
						intent.putExtra("share_member", shareCode.getShareMember());
						intent.putExtra("joinStatus", shareCode.getJoinStatus());
						startActivity(intent);
					}
				} else {
					toastMessage(PanningerInputHeadingCode.this, BaseDao.strError);
				}
				break;
			case 1:
				toastMessage(PanningerInputHeadingCode.this, "请求失败，请检查网络或稍后再提交");
				break;
			default:
				break;
			}

		}

	};

}
