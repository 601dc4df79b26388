/*
 * Checks the user's pay password before a phone-number change. It reuses the pay-password layout
 * with a different title and button text. Pressing OK sends token, member id and password to
 * SoftSeetingDao.CheckPayPassword on a worker thread. The worker posts message 0 to mHandler,
 * which dismisses the progress dialog and either opens ChangePhoneNumberVerActivity or toasts
 * BaseDao.strError. The "no password" link shows the customer-service dialog.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.ClearEditText;
import com.mellabex.youmai.view.custom.CustomMessagePasswordDialog;

/**
 * 验证支付密码
 */
public class InputPayPasswordChangePhoneActivity extends BaseActivity{

	/**返回*/
	private ImageButton backBtn;
	/**支付密码*/
	private ClearEditText payPasswordEv;
	/**确定*/
	private Button okBtn;
	private TextView noHavePasswordTv;
	private ProgressDialog progressDialog;
	private TextView titleTv;
	
	private Query query;
	
	private boolean flg=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_pay_password);
		
		initUI();
		
		// The dialog and query are made here, before any click can reach inputChangePhoneDate.
		initData();
	}

	private void initData() {
		progressDialog=getProgressDialog(InputPayPasswordChangePhoneActivity.this);
		query=new Query();
	}

	private void initUI() {
		backBtn = (ImageButton)findViewById(R.id.backBtn);
		payPasswordEv = (ClearEditText) findViewById(R.id.payPasswordEv);
		okBtn = (Button)findViewById(R.id.okBtn);
		noHavePasswordTv = (TextView) findViewById(R.id.noHavePasswordTv);
		titleTv=(TextView) findViewById(R.id.titleTv);
		
		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		noHavePasswordTv.setOnClickListener(this);
		
		titleTv.setText(getResources().getString(R.string.my_manager_change_phone_title));
		okBtn.setText(getResources().getString(R.string.my_manager_change_input_next));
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
			
			inputChangePhoneDate();
			break;
		case R.id.noHavePasswordTv:
			CustomMessagePasswordDialog customMessagePasswordDialog = new CustomMessagePasswordDialog(this);
			customMessagePasswordDialog.show(mApplication.mUserInfo.getCustomerServiceMobile());
			break;
		}
	}
	
	/**
	 * Whitespace-only input counts as empty. Otherwise the single query is refilled on every
	 * press, then the dialog is shown before the worker starts.
	 */
	private void inputChangePhoneDate() {
		if (payPasswordEv.getText().toString().trim().equals("")) {

			toastMessage(this, "提现密码不能为空");
		} else {
			query.setToken(mApplication.mUserInfo.getToken());
			query.setMemberId(mApplication.mUserInfo.getId());
			query.setPayPassword(payPasswordEv.getText().toString().trim());
			progressDialog.show();
			new Thread(mRunnable).start();
		}
	}
	/**
	 * An exception counts as a wrong password, and message 0 is always sent so the dialog is
	 * dismissed.
	 */
	Runnable mRunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				flg=SoftSeetingDao.CheckPayPassword(query);
			} catch (Exception e) {
				flg = false;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and can dismiss
	 * the dialog and start the next screen.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
		
			super.handleMessage(msg);
			
			progressDialog.dismiss();
			switch (msg.what) {
			case 0:
				//判断密码是否正确
				if (flg) {
					goToActivity(InputPayPasswordChangePhoneActivity.this,ChangePhoneNumberVerActivity.class,Boolean.valueOf(false),Boolean.valueOf(false));
				}else {
					toastMessage(InputPayPasswordChangePhoneActivity.this, BaseDao.strError);
				}
				
				
				break;

			}
		}
		
	};

	@Override
	public Activity getActivity() {
		return this;
	}
}
