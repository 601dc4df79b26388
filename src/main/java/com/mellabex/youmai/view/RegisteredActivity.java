/*
 * Handles the first registration step: it checks the typed phone number on the device, then asks
 * the server on a worker thread whether that number may register. Clicks all arrive through
 * onClick. checkPhoneNumber stores the server's answer in status, and mHandler reads it on the
 * main thread once message 0 arrives. On an answer of "0" it opens RegisteredVerActivity with the
 * number under the "flg" extra. The terms text opens OtherWebActivity with BaseDao.YHXY_URL.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.ClearEditText;

public class RegisteredActivity extends BaseActivity {

	private ImageButton backBtn;
	private Button nextBtn;//下一步
	private Button loginBtn;//已有账号,登录
	private EditText phoneNumberEv;//输入手机号
	private TextView yhxyTv;//协议
	/**
	 * The worker thread in checkPhoneNumber writes this and mHandler reads it after message 0; a
	 * failed request leaves it as "", which never equals "0".
	 */
	private String status = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_registered);
		
		// initUI must run first, because initData writes into yhxyTv and only initUI looks that
		// view up.
		initUI();
		initData();
	}
	
	private void initData(){
		yhxyTv.setText(Html.fromHtml("注册即视为同意《<font color=\"#486c8b\">优卖网用户服务条款</font>》"));
	}
	
	private void initUI(){
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		yhxyTv = (TextView) findViewById(R.id.yhxyTv);
		phoneNumberEv = (ClearEditText) findViewById(R.id.phoneNumberEv);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		yhxyTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			setGo(true);
			break;
		case R.id.loginBtn:
			goToActivity(this, LoginActivity.class, true, true);
			break;
		case R.id.nextBtn:
			// The empty case is tested before verData so that it gets its own message; verData
			// receives only the phone argument, and on failure strVer is what the user sees.
			if (phoneNumberEv.getText().toString().equals("")) {
				toastMessage(this, "请输入手机号");
			} else if (!verData(phoneNumberEv.getText().toString(), null)) {
				toastMessage(this, strVer);
			} else {
				checkPhoneNumber(phoneNumberEv.getText().toString());
			}
			break;
		case R.id.yhxyTv:
			goToActivity(this, OtherWebActivity.class, false, false, "优卖网用户服务条款", "url", BaseDao.YHXY_URL);
			break;
		default:
			break;
		}
	}
	
	private void checkPhoneNumber(final String phoneNumber) {
		final Query query = new Query();
		// The query is filled on the main thread before the worker starts, so the thread only
		// reads it.
		query.setCheckPhoneNumber(phoneNumber);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					status = SoftSeetingDao.checkPhoneNumber(query);
				} catch (Exception e) {
					// Any exception from the server call becomes "", which mHandler treats as a
					// refusal.
					status = "";
					e.printStackTrace();
				}
				// Message 0 is sent whether the call succeeded or threw, so mHandler runs exactly
				// once for each request.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * The Handler is created while the activity is built on the main thread, so handleMessage runs
	 * there and can touch the views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// "0" means the number is still free to register
				if (status.equals("0")) {
					Intent intent = new Intent(RegisteredActivity.this, RegisteredVerActivity.class);
					// The number is read again from the field when the reply arrives, not taken
					// from the argument that was checked.
					intent.putExtra("flg",
							phoneNumberEv.getText().toString());
					RegisteredActivity.this.startActivity(intent);
					setGo(false);
				} else {
					// Every status other than "0", including "" from a failed call, shows
					// BaseDao.strError and keeps the user on this screen.
					Toast.makeText(RegisteredActivity.this, BaseDao.strError, Toast.LENGTH_SHORT).show();
				}
				}
		}
	};

	@Override
	public Activity getActivity() {
		return RegisteredActivity.this;
	}
	
}
