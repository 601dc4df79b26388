/*
 * Runs the middle step of registration. It asks the server to send an SMS or voice code to the
 * phone from "flg" and runs a 60-second countdown. It then checks the typed code and, if the code
 * is accepted, opens RegisteredOkActivity with both the phone and the code. Three Runnables report
 * to mHandler using separate message codes: 0 for the send result, 20 for the check result and 50
 * for each countdown tick. currentCount and isContinue are shared between the countdown thread and
 * mHandler, and leaving the screen mid-countdown asks for confirmation.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.ClearEditText;

public class RegisteredVerActivity extends BaseActivity {

	private ImageButton backBtn;
	/**
	 * Despite its name, this field holds the typed verification code.
	 */
	private EditText inputPhoneNumber;
	private Button nextBtn;
	
	private Query query;
	
	private String phone;
	
	private TextView verBtn;//语音验证码
	private TextView verYBtn;//获取验证码
	private TextView phoneNumberTv;//显示手机号码
	
	/**
	 * 60 means no countdown is running, and 1 to 59 mean one is; the back handling tests for that
	 * range.
	 */
	private int currentCount = 60;//验证码时间
	
	/**
	 * Keeps countRunnable looping. requestMessage sets it to true, and each tick replaces it with
	 * the result of setVerBtnTimeText.
	 */
	private boolean isContinue = false;
	/**
	 * "0" when verYBtn was tapped and "1" when verBtn was; mRunnable sends it and the button-text
	 * helpers read it.
	 */
	private String smsType = "";
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_registered_ver);
		phone = getIntent().getStringExtra("flg");
		
		initUI();
		initData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Built in onStart so it exists before any click can show it; it is built again each time
		// onStart runs.
		mProgressDialog = getProgressDialog(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initUI(){
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		verBtn = (TextView) findViewById(R.id.verBtn);
		verYBtn = (TextView) findViewById(R.id.verYBtn);
		inputPhoneNumber = (ClearEditText) findViewById(R.id.inputPhoneNumber);
		phoneNumberTv = (TextView) findViewById(R.id.phoneNumberTv);
		
		backBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		verBtn.setOnClickListener(this);
		verYBtn.setOnClickListener(this);
	}
	
	private void initData(){
		query = new Query();
		phoneNumberTv.setText(phone);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.backBtn:
			// For example, after the first tick currentCount is 59, so the confirmation dialog
			// appears; at 60 the screen closes straight away.
			if (currentCount > 0 && currentCount < 60) {
				new AlertDialog.Builder(this).setTitle("短信还在路上,确定返回上一步?")
						.setPositiveButton("返回", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										setGo(true);
										finish();
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			} else {
				setGo(true);
				finish();
			}
			break;
		case R.id.verYBtn://获取验证码
			smsType = "0";
			requestMessage();
			break;
		case R.id.verBtn:
			smsType = "1";
			requestMessage();
			break;
		case R.id.nextBtn:
			next();
			break;
		default:
			break;
		}
	}
	
	private void next(){
		if (inputPhoneNumber.getText().toString().equals("")) {
			toastMessage(this, "验证码不能为空");
		} else {
			if (isNetworkConnected(this)) {
				mProgressDialog.show();
				new Thread(mRunnableCheck).start();
			}
		}
	}
	
	private void requestMessage(){
		// This is set before the network check, while the countdown thread starts only when
		// connected.
		isContinue = true;
		if (isNetworkConnected(this)) {
			setVerBtnBackType(smsType, verBtn, verYBtn);
			mProgressDialog.show();
			// The countdown and the send request start together, so the countdown runs even if the
			// send fails.
			new Thread(countRunnable).start();
			new Thread(mRunnable).start();
		}
	}
	
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			query.setMobile(phone);
			query.setSmsType(smsType);
			boolean ok = false;
			try {
				ok = SoftSeetingDao.registerMessage(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// ok stays false when the call throws, and it is carried boxed in msg.obj to the
			// handler.
			mHandler.obtainMessage(0, ok).sendToTarget();
		}
	};
	
	// sends a countdown tick (50) every second while the countdown runs
	Runnable countRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Posts a tick about once a second. The loop ends on its next check after mHandler
			// sets isContinue to false.
			while (isContinue) {
				mHandler.sendEmptyMessage(50);
				try{
					Thread.sleep(1000);
				} catch (InterruptedException e){
					e.printStackTrace();
				}
			}
		}
	};
	
	Runnable mRunnableCheck = new Runnable() {

		@Override
		public void run() {
			// The current user's token and id go out with the phone and the code the user typed.
			query.setToken(UmaiApplication.mUserInfo.getToken());
			query.setMemberId(UmaiApplication.mUserInfo.getId());
			query.setMobile(phone);
			query.setCheckCode(inputPhoneNumber.getText().toString());
			boolean ok = false;
			try {
				ok = SoftSeetingDao.checkRegisterMessage(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.obtainMessage(20, ok).sendToTarget();
		}
	};
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				mProgressDialog.dismiss();
				// Boolean.TRUE.equals also yields false for a missing obj, so only a confirmed
				// true counts as sent.
				if (Boolean.TRUE.equals(msg.obj)) {
					toastMessage(RegisteredVerActivity.this, "验证码发送成功");
				} else {
					toastMessage(RegisteredVerActivity.this, BaseDao.strError);
				}
			} else if (msg.what == 20) {
				mProgressDialog.dismiss();
				if (Boolean.TRUE.equals(msg.obj)) {
					Intent intent = new Intent(RegisteredVerActivity.this, RegisteredOkActivity.class);
					intent.putExtra("flg", phone);
					// The accepted code is passed on as "code" for the register call in
					// RegisteredOkActivity.
					intent.putExtra("code", inputPhoneNumber.getText().toString());
					RegisteredVerActivity.this.startActivity(intent);
					setGo(false);
				} else {
					toastMessage(RegisteredVerActivity.this, BaseDao.strError);
				}
			} else if (msg.what == 50) {
				// The first tick takes 60 to 59. When setVerBtnTimeText returns false the count is
				// reset to 60, so back handling skips the dialog and the next request starts a
				// full countdown.
				currentCount --;
				isContinue = setVerBtnTimeText(smsType, currentCount, verBtn, verYBtn);
				if (!isContinue) {
					currentCount = 60;
				}
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key is handled, and true is returned so the system does
		// not also finish the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			
			if (currentCount > 0 && currentCount < 60) {
				new AlertDialog.Builder(this).setTitle("短信还在路上,确定返回上一步?")
						.setPositiveButton("返回", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										setGo(true);
										finish();
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			} else {
				setGo(true);
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event); 
		}
	}

	@Override
	public Activity getActivity() {
		return RegisteredVerActivity.this;
	}
	
}
