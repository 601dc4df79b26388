/*
 * Lets the user either set a withdrawal password for the first time or change an existing one,
 * with the mode chosen by whether the shared user record's pay-password flag equals "1". Each time
 * the screen starts, it reads that flag and switches the title, the second label, and whether the
 * login-password row or the current-password row is shown. Confirm checks the inputs and copies
 * the token, id and passwords into this screen's own UserInfo. It then starts a worker thread that
 * calls the matching GiveMeMoneyDao method and posts 0 or 1 to mHandler, which reports the result
 * and moves on.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.GiveMeMoneyDao;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.custom.ClearEditText;

/**
 * 设置提现密码
 */
public class SetPayPassword extends BaseActivity {
	// 返回
	private ImageButton backBtn;
	/**
	 * Current withdrawal password, checked only in change mode.
	 */
	private EditText oldPassword;
	// 确认
	private Button loginBtn; 
	/**
	 * Login password, checked and sent only in set mode.
	 */
	private EditText loginPasswordEv;
	private EditText passwordEv;
	private EditText passwordOkEv;
	
	/** 当前密码控件布局 **/
	private LinearLayout oldPasswordLl;
	
	private LinearLayout loginPasswordLl;
	private TextView payPasswordTitleTv, password2Tv;

	/**
	 * Written by the worker thread and read by mHandler only after message 0, so it holds the
	 * result of the latest call.
	 */
	private boolean flg = false;
	/**
	 * Filled by setPassword or changePassword just before the worker thread reads it.
	 */
	private UserInfo userInfo = new UserInfo();
	private ProgressDialog progressDialog;
	// 判断跳转
	private String jumpActivity = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password);
		initUI();
		progressDialog = getProgressDialog(this);
		jumpActivity = getIntent().getStringExtra("flg");
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only on creation, so the mode follows the flag even after it
		// changes.
		initData();
	}
	
	/** 初始化数据 **/
	private void initData(){
		// 已设置
		if(UmaiApplication.mUserInfo.getPayPassword().equals("1")){
			payPasswordTitleTv.setText("修改提现密码");
			loginPasswordLl.setVisibility(View.GONE);
			oldPasswordLl.setVisibility(View.VISIBLE);
			password2Tv.setText("新  密  码");
		}else{
			payPasswordTitleTv.setText("设置提现密码");
			loginPasswordLl.setVisibility(View.VISIBLE);
			oldPasswordLl.setVisibility(View.GONE);
			password2Tv.setText("密        码");
		}
	}

	/** 初始化UI **/
	private void initUI() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		payPasswordTitleTv = (TextView) findViewById(R.id.payPasswordTitleTv);
		password2Tv = (TextView) findViewById(R.id.password2Tv);
		loginPasswordLl = (LinearLayout) findViewById(R.id.loginPasswordLl);
		oldPasswordLl = (LinearLayout)findViewById(R.id.oldPasswordLl);
		loginPasswordEv = (ClearEditText) findViewById(R.id.loginPasswordEv);
		passwordEv = (ClearEditText) findViewById(R.id.passwordEv);
		passwordOkEv = (ClearEditText) findViewById(R.id.passwordOkEv);
		oldPassword = (ClearEditText)findViewById(R.id.oldPassword);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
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
			// 判断登陆密码或者旧密码
			if(UmaiApplication.mUserInfo.getPayPassword().equals("1")){
				// Trimmed, so input made only of spaces counts as empty.
				if(oldPassword.getText().toString().trim().equals("")){
					Toast.makeText(this, "请输入当前提现密码", 0).show();
					return;
				}
			}else{
				if(loginPasswordEv.getText().toString().trim().equals("")){
					Toast.makeText(this, "请输入登录密码", 0).show();
					return;
				}
			}
			
			if(passwordEv.getText().toString().trim().equals("")){
				Toast.makeText(this, "请输入提现密码", 0).show();
				return;
			}
			if(passwordOkEv.getText().toString().trim().equals("")){
				Toast.makeText(this, "请确认提现密码", 0).show();
				return;
			}
			// Untrimmed length must fall within 6 to 16 inclusive: 5 characters is rejected, 16 is
			// accepted and 17 is rejected.
			if(passwordEv.getText().toString().length()<6){
				Toast.makeText(this, "提现密码至少6位", 0).show();
				return;
			}
			
			if(passwordEv.getText().toString().length()>16){
				Toast.makeText(this, "提现密码长度不能超过16位", 0).show();
				return;
			}
			
			// Exact match with no trimming, so a trailing space in only one field fails.
			if (passwordEv.getText().toString().equals(passwordOkEv.getText().toString())) {
				// 是否修改或者设置
				if(UmaiApplication.mUserInfo.getPayPassword().equals("1")){
					changePassword();
				}else{
					setPassword();
				}
			} else {
				toastMessage(this, "两次密码不同，请重新输入");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置提现密码
	 */
	private void setPassword() {
		userInfo.setToken(UmaiApplication.mUserInfo.getToken());
		userInfo.setId(UmaiApplication.mUserInfo.getId());
		userInfo.setPayPassword(passwordEv.getText().toString());
		userInfo.setPassword(loginPasswordEv.getText().toString());
		// When isNetworkConnected returns false, neither the dialog nor the thread starts.
		if (isNetworkConnected(this)) {
			progressDialog.show();			
			new Thread(mRunnable).start();

		}
	}
	/** 修改提现密码 **/
	private void changePassword(){
		userInfo.setToken(UmaiApplication.mUserInfo.getToken());
		userInfo.setId(UmaiApplication.mUserInfo.getId());
		userInfo.setOldPayPassword(oldPassword.getText().toString());
		userInfo.setPayPassword(passwordEv.getText().toString());
		if (isNetworkConnected(this)) {
			progressDialog.show();			
			new Thread(mRunnable).start();
		}
	}

	Runnable mRunnable = new Runnable() {
		public void run() {
			try {
				// The flag is read again here, off the main thread, to choose between the reset
				// call and the set call.
				if(UmaiApplication.mUserInfo.getPayPassword().equals("1")){
					flg = GiveMeMoneyDao.resetPayPassword(userInfo);
				}else{
					flg = GiveMeMoneyDao.setPayPassword(userInfo);
				}				
			} catch (Exception e) {
				e.printStackTrace();
				// Returns right after, so a failed call sends only 1 and never 0.
				mHandler.sendEmptyMessage(1);
				return;
			}
			mHandler.sendEmptyMessage(0);
		};
	};

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch views and dismiss the dialog.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			if (msg.what == 0) {
				if (flg) {
					// Marks the password as set, so the next onStart shows change mode.
					UmaiApplication.mUserInfo.setPayPassword("1");
					toastMessage(SetPayPassword.this, "保存成功");
					UmaiApplication.mUserInfo.setCashPayPassword(userInfo.getPayPassword());// 调转逻辑
					// "inputPay" and "iptPayPswChgPho" go on to their screens; any other value, or
					// none, just closes this one.
					if(jumpActivity != null && jumpActivity.equals("inputPay")){
						goToActivity(SetPayPassword.this, InputPayPassword.class, true, true);
					}else if(jumpActivity != null && jumpActivity.equals("iptPayPswChgPho")){
						goToActivity(SetPayPassword.this, InputPayPasswordChangePhoneActivity.class, true, true);
					}else{
						finish();
						setGo(true);
					}
				} else {
					toastMessage(SetPayPassword.this, BaseDao.strError);
				}
			} else {
				toastMessage(SetPayPassword.this, BaseDao.strError);
			}
		}
	};
	
	@Override
	public Activity getActivity() {
		return this;
	}
}
