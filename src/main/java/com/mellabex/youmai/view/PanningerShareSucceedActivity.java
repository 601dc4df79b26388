/*
 * Reports a finished share to the server and shows the reward it returns. onCreate takes share_id
 * and share_type from the intent and picks the phone number from preferences, preferring
 * "usermobile" over "username". It then starts a worker thread that calls
 * GiveMeMoneyDao.sendShareOkByMobile. The result is stored in shareCode, and message 0 fills the
 * money, code and description views on the main thread. A progress dialog stays up from onCreate
 * until that message arrives.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.GiveMeMoneyDao;
import com.mellabex.youmai.modle.GiveMeMoney;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.ShareCode;

public class PanningerShareSucceedActivity extends BaseActivity {
	private GiveMeMoney giveMoney;
	private LinearLayout ll_share;
	private LinearLayout ll_wallet;
	private ImageView iv_back;
	private ProgressDialog mProgressDialog;
	private Query query = null;
	private String share_id = "";
	private String share_type = "";
	private ShareCode shareCode = null;
	private TextView tv_monye;
	private TextView tv_code;
	private TextView tv_info;
	private SharedPreferences sp;
	private String mobile = "";
	/**
	 * Extra key the main page uses for the phone number; this activity reads the number from
	 * preferences instead of from that extra.
	 */
	public static final String SHARE_PHONE = "mobile";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panninger_share_succeed);
		
		mProgressDialog = getProgressDialog(this);
		showWaitingDialog();
		Intent intent = getIntent();
		sp = UmaiApplication.mSharePre;
		if (!sp.getString("usermobile", "").equals("")) {
			mobile = sp.getString("usermobile", "");
		} else {
			mobile = sp.getString("username", "");
		}
		share_id = intent.getStringExtra("share_id");
		share_type = intent.getStringExtra("share_type");
		// The thread starts before initView, which still works because message 0 is handled on the
		// main thread only after onCreate has returned and the views are bound.
		new Thread(runnable).start();
		initView();
	}
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_panninger_share_succeed_back);
		ll_share = (LinearLayout) findViewById(R.id.ll_panninger_share);
		ll_wallet = (LinearLayout) findViewById(R.id.ll_panninger_share_succeed_wallet);
		
		tv_monye = (TextView) findViewById(R.id.tv_panninger_share_succeed_money);
		tv_code = (TextView) findViewById(R.id.tv_panninger_share_identifier);
		tv_info = (TextView) findViewById(R.id.tv_pannginger_share_succeed_text2);
		
		iv_back.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		ll_wallet.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_panninger_share:
			// Goes back to the main list screen to share again.
			goToActivity(PanningerShareSucceedActivity.this, PanningerMainPageActivity.class, true, true);
			break;
		case R.id.iv_panninger_share_succeed_back:
			finish();
			setGo(true);
			break;
		case R.id.ll_panninger_share_succeed_wallet:
			// Opens the commission screen only when isLogin returns true for the "commission"
			// flag.
			if (isLogin(this, "commission")) {
				goToActivity(this, MyCommissionActivity.class, false, false);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Reuses one Query and fills it with the share id, type and phone number for the report call.
	 */
	private void initQuery() {
		if (query == null) {
            query = new Query();
        }
        query.setShareId(share_id);
        query.setShareType(share_type);
        query.setMobile(mobile);
	}
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				initQuery();
				// If the call throws, shareCode stays null and message 0 only closes the dialog,
				// leaving the views as they are.
				shareCode = GiveMeMoneyDao.sendShareOkByMobile(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				disWaitingDialog();
				if (shareCode != null) {
					tv_monye.setText(shareCode.getTotal_money());
					tv_code.setText(shareCode.getCode());
					tv_info.setText(shareCode.getDescription());
				}
				break;

			default:
				break;
			}
		}
	};
	private void showWaitingDialog() {
		mProgressDialog.setMessage("数据加载中，请稍后...");
		mProgressDialog.show();
	}
	
	private void disWaitingDialog() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	@Override
	public Activity getActivity() {
		
		return this;
	}
}
