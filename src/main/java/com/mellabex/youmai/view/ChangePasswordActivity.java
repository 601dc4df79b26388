/*
 * Lets the user change their password. Both fields must be non-empty after trimming, and the new
 * one must be 6 to 16 characters. Both must also pass verData before a UserInfo holding the old
 * and new password, token and id is sent through UserDao.myInfo on a worker thread. The handler
 * dismisses the progress dialog. On success it sets the shared user info's status to false and
 * opens MyManagerActivity; otherwise it shows BaseDao.strError.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.custom.ClearEditText;

/**
 * 
 * <p>
 * Description: 修改密码 </p>
 */
public class ChangePasswordActivity extends BaseActivity {
	private ImageButton backBtn;
	private EditText oldPasswordEv;
	private EditText newPasswordEv;
	private Button okBtn;

	private UserInfo query;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initUI();
		initData();
	}

	private void initData() {
		mProgressDialog = getProgressDialog(this);
	}

	private void initUI() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		oldPasswordEv = (ClearEditText) findViewById(R.id.oldPasswordEv);
		newPasswordEv = (ClearEditText) findViewById(R.id.newPasswordEv);
		okBtn = (Button) findViewById(R.id.okBtn);

		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			setGo(true);
			break;
		case R.id.okBtn:
			ok();
			break;
		}
	}

	private void ok() {
		// The trimmed copies serve only the empty and length checks, and the values sent later are
		// the raw field text. For example, " abcdef " passes as length 6 but is sent with its
		// spaces.
		String oldPasswd = oldPasswordEv.getText().toString().trim();
		String newPasswd = newPasswordEv.getText().toString().trim();
		if (oldPasswd.equals("")) {
			toastMessage(this, "旧密码不能为空");
		} else if (newPasswd.equals("")) {
			toastMessage(this, "新密码不能为空");
		} else {
			Log.d(">>>>>newPasswd<<<<<", ">>>>>>" + newPasswd.length());
			// A new password of 5 chars lands here, 16 chars passes, and 17 chars hits the next
			// branch.
			if (newPasswd.length() < 6) {
				toastMessage(this, "请输入6-16个字符的新密码");
			} else if (newPasswd.length() > 16) {
				toastMessage(this, "请输入6-16个字符的新密码");
			} else if (verData(null, oldPasswordEv.getText().toString()) && verData(null, newPasswordEv.getText().toString())) {
				// A fresh UserInfo is built for each attempt, so no field from an earlier try
				// carries over.
				query = new UserInfo();
				query.setOldPassword(oldPasswordEv.getText().toString());
				query.setPassword(newPasswordEv.getText().toString());
				query.setToken(mApplication.mUserInfo.getToken());
				query.setId(mApplication.mUserInfo.getId());
				// Without a connection the request is skipped and the dialog stays hidden.
				if (isNetworkConnected(this)) {
					mProgressDialog.show();
					new Thread(mRunnable).start();
				}
			} else {
				toastMessage(this, strVer);
			}
		}
	}

	/**
	 * Written by the worker thread and read by the handler after message 0.
	 */
	private boolean status = false;
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Any exception counts as failure, and message 0 is still posted, so the dialog is
				// dismissed.
				status = UserDao.myInfo(query);
			} catch (Exception e) {
				status = false;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				if (status) {
					toastMessage(ChangePasswordActivity.this, "修改成功，请重新登录");
					// The status is cleared together with the prompt to log in again, before
					// moving to MyManagerActivity.
					mApplication.mUserInfo.setStatus(false);
					goToActivity(ChangePasswordActivity.this, MyManagerActivity.class, true, true);
				} else {
					toastMessage(ChangePasswordActivity.this, BaseDao.strError);
				}
			}
		}
	};

	@Override
	public Activity getActivity() {
		return this;
	}
}
