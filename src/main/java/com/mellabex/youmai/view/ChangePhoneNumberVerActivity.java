/*
 * Collects a new phone number and shows the current one from the shared user info. On OK the
 * number is checked with verData and then sent to SoftSeetingDao.checkPhoneNumber on a worker
 * thread. The reply string is stored in stuts and message 0 is posted. The handler hides the
 * progress dialog and opens ChangePhoneNumberVerificationActivity with the typed number only when
 * the reply is "0"; otherwise it shows BaseDao.strError.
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
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.ClearEditText;

/**
 * 
 * <p>
 * Description: 更改手机号码时填写新手机号码界面 </p>
 */
public class ChangePhoneNumberVerActivity extends BaseActivity {

	private ImageButton backBtn;
	private Button okBtn;
	private TextView phoneNumberTv;
	private EditText newPhoneEt;
	
	/**
	 * One Query is reused for every attempt; only its check number is set each time.
	 */
	final Query query=new Query();
	/**
	 * Reply from checkPhoneNumber, or null after an exception. Only "0" counts as success.
	 */
	private String stuts;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_number_ver);
		initUI();
		initData();
	}

	private void initUI() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		okBtn = (Button) findViewById(R.id.okBtn);
		phoneNumberTv=(TextView) findViewById(R.id.phoneNumberTv);
		newPhoneEt=(ClearEditText) findViewById(R.id.newPhoneEt);
		backBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}
	
	private void initData(){
		progressDialog=getProgressDialog(this);
		phoneNumberTv.setText(mApplication.mUserInfo.getMobile());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		case R.id.okBtn:
			if(newPhoneEt.getText().toString().trim().equals("")){
				toastMessage(this, "新手机号不能为空");
			}else{
				// Only the empty check and the query use trimmed text. verData and the value
				// handed on in the handler get the raw field text.
				if(verData(newPhoneEt.getText().toString(), null)){		//判断手机号是否合法
					progressDialog.show();
					// The trimmed number is stored, so a trailing space typed by the user is not
					// sent to the check.
					query.setCheckPhoneNumber(newPhoneEt.getText().toString().trim());
					new Thread(mRunnable).start();
				}else{
					toastMessage(this, strVer);
				}
			}
			break;
		}
	}
	
	Runnable mRunnable=new Runnable() {
		
		@Override
		public void run() {
			/**
			 * phone：手机号 
			 */
			try {
				stuts = SoftSeetingDao.checkPhoneNumber(query);
			} catch (Exception e) {
				// A null reply sends the handler into its error branch.
				stuts = null;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};
	
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			if(msg.what==0){
				// Null is tested first so that equals is never called on a null reply.
				if(stuts!=null&&stuts.equals("0")){
					// The number handed on is re-read from the field untrimmed, not taken from
					// query.
					goToActivity(ChangePhoneNumberVerActivity.this, ChangePhoneNumberVerificationActivity.class, false, false,newPhoneEt.getText().toString());
				}else{
					toastMessage(ChangePhoneNumberVerActivity.this, BaseDao.strError);
				}
			}else{
				toastMessage(ChangePhoneNumberVerActivity.this, BaseDao.strError);
			}
		}
	};

	
	@Override
	public Activity getActivity() {
		return this;
	}
	
}
