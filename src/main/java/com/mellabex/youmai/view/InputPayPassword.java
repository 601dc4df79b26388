/*
 * Takes a pay password and submits it on a worker thread, either as a cash withdrawal when extra
 * "From" is "Money" or as an update of the UserInfo passed in extra "flg" when it is "Grant". Each
 * worker stores its result in a field and sends mHandler a message: what 0 for the withdrawal,
 * what 20 for the update. The handler then dismisses the progress dialog, toasts, and navigates.
 * If the shared user info shows no pay password (PayPassword not "1"), a dialog offers
 * SetPayPassword instead, and onRestart later submits the password handed back.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.GiveMeMoneyDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.custom.ClearEditText;
import com.mellabex.youmai.view.custom.CustomMessagePasswordDialog;

public class InputPayPassword extends  BaseActivity{
	private ImageView iv_back;
	private  ClearEditText cet_password;
	private Button ok_but;
	private TextView tv_password;
	private String passwd="";
	//提现的dialog
	private ProgressDialog mProgressDialog;
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and can
	 * touch the dialog and views. It dismisses the dialog first for every message because each
	 * request shows it before its thread starts.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
			switch (msg.what) {
			case 0:
				// A null reply means the DAO returned nothing or threw, so the error text is taken
				// from BaseDao.strError.
				if (giveMoney!=null) {
					// Copies the remaining balance from the reply into the shared user info so
					// other screens see the new amount.
					mApplication.mUserInfo.setLeftMoney(giveMoney.getLeftMoney());
					toastMessage(InputPayPassword.this, "提现成功");
					goToActivity(InputPayPassword.this, MyCommissionActivity.class,Boolean.valueOf(true),Boolean.valueOf(true));
				} else {
					toastMessage(InputPayPassword.this, BaseDao.strError);
				}
				break;

			case 20:
				if (status) {
					toastMessage(InputPayPassword.this,"修改成功,请耐心等待客服审核");
					mApplication.mUserInfo.setAuth("0");
					setGo(true);
					finish();
				}else {
					toastMessage(InputPayPassword.this, BaseDao.strError);
				}
				break;	
			}
		
		}
		
	};
	private Intent mIntent;
	/**
	 * giveMoney, query and status are written by the worker threads and read by mHandler after the
	 * message arrives.
	 */
	private UserInfo giveMoney=null;//给钱的回复
	private UserInfo query=null;//提现的查询信息
	private UserInfo gatheringQuery=null;
	private String mFrom;
	private boolean status=false;
	/**
	 * Withdrawal worker: it adds the token, id, amount and pay type from the shared user info to
	 * the password set in sendCashMoneyRquest. Message 0 is sent even after an exception, so the
	 * dialog always closes.
	 */
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				query.setToken(mApplication.mUserInfo.getToken());
				query.setId(mApplication.mUserInfo.getId());
				query.setMoney(mApplication.mUserInfo.getMoney());
				query.setPayType(mApplication.mUserInfo.getPayType());//提现的类型
				giveMoney=GiveMeMoneyDao.giveMeMoney(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};
	/**
	 * Update worker: an exception counts as failure (status false), and message 20 is still sent.
	 */
	Runnable runnableGathering=new Runnable() {
		
		@Override
		public void run() {
			try {
				status=UserDao.myInfo(gatheringQuery);
			} catch (Exception e) {
				status = false;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(20);
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_cash_money_password);
		iv_back=(ImageView) findViewById(R.id.backBtn);
		cet_password=(ClearEditText) findViewById(R.id.payPasswordEv);
		ok_but=(Button) findViewById(R.id.okBtn);
		tv_password=(TextView) findViewById(R.id.noHavePasswordTv);
		tv_password.setOnClickListener(this);
		
		iv_back.setOnClickListener(this);
		ok_but.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		mProgressDialog=getProgressDialog(InputPayPassword.this);
		mIntent=getIntent();
		gatheringQuery=(UserInfo) mIntent.getSerializableExtra("flg");
		mFrom=mIntent.getStringExtra("From");
		Log.e("", "-----From是否为空？ "+(mFrom==null));
		// "From" sets the button text here and later picks which worker runs.
		if (mFrom.equals("Money")) {
			ok_but.setText(getResources().getString(R.string.my_manager_input_pay_text));
		}else if (mFrom.equals("Grant")) {
			ok_but.setText(getResources().getString(R.string.my_manager_pay_password_ok));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Without a pay password, asks at once to set one; otherwise waits for the OK button.
		if (!mApplication.mUserInfo.getPayPassword().equals("1")) {
			sendCashMoneyRquest();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// A password handed back through mUserInfo (just set on SetPayPassword) is put in the field
		// and submitted. Clearing it means it is used only once.
		if(!mApplication.mUserInfo.getCashPayPassword().equals("")){
			cet_password.setText(mApplication.mUserInfo.getCashPayPassword());
			mApplication.mUserInfo.setCashPayPassword("");
			sendCashMoneyRquest();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			setGo(true);
			break;	
		case R.id.okBtn:
			sendCashMoneyRquest();
			break;
		case R.id.noHavePasswordTv:
			CustomMessagePasswordDialog customMessagePasswordDialog = new CustomMessagePasswordDialog(this);
			customMessagePasswordDialog.show(mApplication.mUserInfo.getCustomerServiceMobile());
			break;
		}
	}
	/**
	 * The same check as onStart runs on every call, so a user still without a pay password gets
	 * the set-password prompt each time.
	 */
	private void sendCashMoneyRquest() {
		//判断用户是否已设置提现密码【1 是  其他 否】
		if(!mApplication.mUserInfo.getPayPassword().equals("1")){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("实名认证需要提现密码，现在设置？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Opens SetPayPassword and leaves this screen on the stack, so returning
					// triggers onRestart.
					goToActivity(InputPayPassword.this, SetPayPassword.class);
				}
			}).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

					dialog.cancel();
					// Cancelling ends the whole flow, because no password can be sent.
					finish();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}else{
			// Trimmed, so input of only spaces counts as empty and is rejected below.
			passwd = cet_password.getText().toString().trim();
			if (passwd==null||passwd.equals("")) {
				toastMessage(InputPayPassword.this, "请输入提现密码");
				return;
			}
			// Created once and reused; each submit overwrites its password and fields.
			if (query==null) {
				query=new UserInfo();
			}
			query.setPayPassword(passwd);
			mProgressDialog.show();
			if (mFrom.equals("Money")) {
				new Thread(runnable).start();
			}else if (mFrom.equals("Grant")) {
				// The "Grant" update sends the password inside the object received from the
				// intent, not in query.
				gatheringQuery.setPayPassword(passwd);
				new Thread(runnableGathering).start();
			}

		}

	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
