/*
 * Finishes registration. It takes the phone ("flg") and verification code ("code") from the intent
 * and collects a password, a nickname and a city. After checking these it sends the register call
 * on a worker thread. A non-null reply is copied into UmaiApplication.mUserInfo and the shared
 * preferences, and then MyManagerActivity opens. The city is picked in ChooseCityActivity and
 * shown again from mUserInfo in onRestart. The fields query and response carry data from inputData
 * to mRunnable and on to mHandler.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.custom.ClearEditText;

public class RegisteredOkActivity extends BaseActivity {

	private ImageButton backBtn;
	private Button okBtn;
	/**
	 * Despite its name, this field holds the password being chosen.
	 */
	private EditText phoneNumberEv;//密码
	private EditText nicknameEv;//昵称
	private TextView cityEv;
	
	/**
	 * mRunnable sets this; null means the register call failed or threw.
	 */
	private UserInfo response;
	/**
	 * Created once in initData and filled again each time okBtn passes every check.
	 */
	private UserInfo query;
	
	private boolean status = false;
	/**
	 * True while the password is shown as plain text; OnPasswordSwitcherListener flips it.
	 */
	private boolean isPasswordOn = false;
	private String phone;
	private String code;
	private ImageView mPwdSwitcher;
	
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_registered_ok);
		
		// The phone number passed on by RegisteredVerActivity; it becomes the username.
		phone = getIntent().getStringExtra("flg");
		code = getIntent().getStringExtra("code");
		
		initUI();
		initData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// When the user comes back from ChooseCityActivity, the chosen city name is read from
		// mUserInfo. inputData later sends getCity() from the same object, so the shown name and
		// the sent value match.
		cityEv.setText(UmaiApplication.mUserInfo.getCityName());
	}
	
	private void initData(){
		query = new UserInfo();
		isPasswordOn = false;
	}
	
	private void initUI(){
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		phoneNumberEv = (ClearEditText) findViewById(R.id.phoneNumberEv);
		nicknameEv = (ClearEditText) findViewById(R.id.nicknameEv);
		cityEv = (TextView) findViewById(R.id.cityEv);
		okBtn = (Button) findViewById(R.id.okBtn);
		mPwdSwitcher = (ImageView) findViewById(R.id.register_password_switcher);
		
		backBtn.setOnClickListener(this);
		cityEv.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		mPwdSwitcher.setOnClickListener(new OnPasswordSwitcherListener());
		
		// A single dialog is built here; inputData shows it and mHandler dismisses it.
		mProgressDialog = getProgressDialog(this);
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
			inputData();
			break;
		case R.id.cityEv:
			goToActivity(this, ChooseCityActivity.class, false, false);
			break;
		default:
			break;
		}
	}
	
	private void inputData(){
		String nickName = nicknameEv.getText().toString();
		// The checks run in order and only the first failure is shown; for example, a
		// five-character password is reported even if the nickname is also empty.
		if (phoneNumberEv.getText().toString().equals("")
				|| phoneNumberEv.getText().toString().length() < 6) {
			
			toastMessage(this, "密码不能少于6个字符，且密码不能为空");
			
		} else if (nickName.equals("")) {
			toastMessage(this, "昵称不能为空");
		} else if (nickName.length() < 2 || nickName.length() > 20) {
			toastMessage(this, "昵称长度限制在2-20个汉字或字母");
		} else if (cityEv.getText().toString().equals("")) {
			toastMessage(this, "地区不能为空");
		} else if (!verData(null, phoneNumberEv.getText().toString())) {
			toastMessage(this, strVer);
		} else {
			query.setUsername(phone);
			query.setNickname(nicknameEv.getText().toString());
			query.setPassword(phoneNumberEv.getText().toString());
			query.setCity(UmaiApplication.mUserInfo.getCity());
			query.setCheckCode(code);
			// Without a network nothing is sent and the dialog stays hidden.
			if (isNetworkConnected(this)) {
				mProgressDialog.show();
				new Thread(mRunnable).start();
			}
		}
	}
	
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				response = SoftSeetingDao.register(query);
			} catch (Exception e) {
				response = null;
				e.printStackTrace();
			}
			// Message 0 is sent on success and on failure, so the dialog is always dismissed.
			mHandler.sendEmptyMessage(0);
		}
	};
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the message code is checked, so it closes for any
			// message.
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				if (response != null) {
						UmaiApplication.mUserInfo.setToken(response.getToken());
						UmaiApplication.mUserInfo.setId(response.getId());
						UmaiApplication.mUserInfo.setUsername(phone);
						// The password is read again from the field when the reply arrives.
						UmaiApplication.mUserInfo.setPassword(
								phoneNumberEv.getText().toString());
						
						// A newly registered account starts with pay password "0" and an empty
						// cash pay password.
						UmaiApplication.mUserInfo.setPayPassword("0");
						UmaiApplication.mUserInfo.setCashPayPassword("");
						UmaiApplication.mUserInfo.setStatus(true);
						UmaiApplication.userInfoUpdate = true;
						
						SharedPreferences.Editor ed = UmaiApplication.mSharePre.edit();
						ed.putString("id", response.getId());
						ed.putString("username", phone);
						// The password is kept only when the login screen is set to remember it.
						if (UmaiApplication.mSharePre.getBoolean("isRememberPwd", false)) {
							ed.putString("password", phoneNumberEv.getText().toString());
						}
						ed.putString("usermobile", phone);
						// commit writes the preferences synchronously before the next screen
						// opens.
						ed.commit();
						
					toastMessage(RegisteredOkActivity.this, "恭喜!注册成功,欢迎加入优卖");
					goToActivity(RegisteredOkActivity.this, MyManagerActivity.class, true, true);
					
				} else {
					toastMessage(RegisteredOkActivity.this, BaseDao.strError);
				}
			}
		}
	};
	
	/**
	 * Switches the password field between masked and plain text and swaps the icon to match
	 * isPasswordOn.
	 */
	class OnPasswordSwitcherListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			isPasswordOn = !isPasswordOn;
			if (isPasswordOn) {
				mPwdSwitcher.setImageResource(R.drawable.password_on);
				phoneNumberEv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				mPwdSwitcher.setImageResource(R.drawable.password_off);
				phoneNumberEv.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
		
	}

	@Override
	public Activity getActivity() {
		return RegisteredOkActivity.this;
	}
	
}
