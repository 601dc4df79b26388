/*
 * Logs a user in from a phone number and password, then routes to whichever screen the launching
 * intent's "flg" extra names. initUI wires the views, and initData fills the fields from the app's
 * shared preferences, including the saved remember-password choice. A login click validates the
 * input and runs mRunnable on a worker thread, which fills response and mUserInfo; mHandler then
 * reads them on the UI thread. After a successful login, mRunnableToken sends the push
 * registration ID to the server and mHandlerToken logs the result.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.MessageInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.custom.ClearEditText;

public class LoginActivity extends BaseActivity {
	/**
	 * flg holds the routing key from the launching intent and may be null when the extra is
	 * absent; lastPassword is not read in this class.
	 */
	private String flg = "", lastPassword;
	/**
	 * Result of the push-token upload, written by mRunnableToken and read by mHandlerToken.
	 */
	private boolean status = false;
	/**
	 * Mirrors the persisted "isRememberPwd" preference and decides whether a successful login
	 * stores or removes the saved password.
	 */
	private boolean isMemberPwd = false;
	private boolean isPasswordOn = false;
	private ImageButton backBtn;
	private Button loginBtn, regTv;
	private ClearEditText phoneNumberEv, passwordEv;
	private TextView forgotPasswordTv;
	private ProgressDialog mProgressDialog;
	/**
	 * response is the login result, userinfo the credentials typed in, and mUserInfo the profile
	 * fetched with the returned token; all three are shared between the worker thread and the
	 * handler.
	 */
	private UserInfo response, userinfo, mUserInfo;

	private Query query = new Query();
	private ImageView mPassWitcher, mRememberRadio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Log.d("", "============================登录页面==============================");

		initUI();
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mApplication.mUserInfo.isStatus()) {
			finish();
		}
	}

	private void initData() {
		flg = getIntent().getStringExtra("flg");
		Log.e("", "===============跳转到登录页面，标记是： " + flg);
		phoneNumberEv.setText(mApplication.mSharePre.getString("username", ""));
		isPasswordOn = false;
		// The saved password is only restored when remember-password was on; setMemberPwd is
		// called with commit false because the value was just read from preferences.
		isMemberPwd = mApplication.mSharePre.getBoolean("isRememberPwd", false);
		if (isMemberPwd) {
			passwordEv.setText(mApplication.mSharePre.getString("password", ""));
		}
		setMemberPwd(isMemberPwd, false);

		// When UmaiApplication.manualExit is set, the password field is cleared even if it was
		// restored just above.
		if (UmaiApplication.manualExit) {
			passwordEv.setText("");
		}
	}

	public void initUI() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		phoneNumberEv = (ClearEditText) findViewById(R.id.phoneNumberEv);
		passwordEv = (ClearEditText) findViewById(R.id.passwordEv);
		forgotPasswordTv = (TextView) findViewById(R.id.forgotPasswordTv);
		regTv = (Button) findViewById(R.id.login_btn_register);
		mPassWitcher = (ImageView) findViewById(R.id.login_password_switcher);
		mRememberRadio = (ImageView) findViewById(R.id.login_remember_radio);

		backBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		forgotPasswordTv.setOnClickListener(this);
		regTv.setOnClickListener(this);
		mPassWitcher.setOnClickListener(new OnPasswordSwitcherListener());
		mRememberRadio.setOnClickListener(new OnMemberSwitchListener());

		phoneNumberEv.requestFocus();
		// Deleting the phone number with the clear control also clears the password, so a restored
		// password is never left paired with a different account.
		phoneNumberEv.setOnDelListener(new ClearEditText.OnDeleteListener() {
			@Override
			public void onDelete() {
				passwordEv.setText("");
			}
		});
	}

	public void login() {
		userinfo = new UserInfo();
		userinfo.setUsername(phoneNumberEv.getText().toString());
		userinfo.setPassword(passwordEv.getText().toString());

		// Blank fields are rejected before verData runs, with a fixed message instead of the
		// strVer text.
		if (userinfo.getUsername().equals("") || userinfo.getPassword().equals("")) {
			toastMessage(this, "手机号或密码不能为空");
			return;
		}

		// verData is called once per field, with the other argument null; if either call fails,
		// the strVer message is shown.
		if (verData(phoneNumberEv.getText().toString(), null)
				&& verData(null, passwordEv.getText().toString())) {
			mProgressDialog = getProgressDialog(this);
			mProgressDialog.setMessage("登录中...");
			// With no network the method returns before the dialog is shown and before the worker
			// thread starts.
			if (!isNetworkConnected(this)) {
				return;
			}
			mProgressDialog.show();
			new Thread(mRunnable).start();
		} else {
			toastMessage(this, strVer);
		}
	}

	/**
	 * Updates the radio image to match remember; only when commit is true is the choice also
	 * written to preferences.
	 */
	private void setMemberPwd(boolean remember, boolean commit) {
		if (remember) {
			mRememberRadio.setImageResource(R.drawable.radio_checked);
		} else {
			mRememberRadio.setImageResource(R.drawable.radio_unchecked);
		}
		if (commit) {
			SharedPreferences.Editor ed = mApplication.mSharePre.edit();
			ed.putBoolean("isRememberPwd", remember);
			ed.commit();
		}
	}

	/**
	 * Calls run in a fixed order: choose the server, fetch the key, log in, and, only if login
	 * returned a user, fetch the profile with the new token and member id. An exception at any
	 * step is swallowed, and a null response then stands for failure.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {

			try {
				SoftSeetingDao.getTheBestServer();
				SoftSeetingDao.getKey();
				response = SoftSeetingDao.login(userinfo);
				if (response != null) {
					query = new Query();
					query.setToken(response.getToken());
					query.setMemberId(response.getId());
					mUserInfo = SoftSeetingDao.getMyInfo(query);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The handler is posted to on success and on failure alike, so the progress dialog is
			// always dismissed.
			mHandler.sendEmptyMessage(0);
		}
	};
	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch the views and
	 * start activities.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				if (response != null) {
					Log.e("", "-------------Flg是否为空？ " + (flg == null));
					Log.e("", "-------------Flg = " + flg);

					// The application-wide user is filled first from response and then from the
					// typed credentials, so the typed username is also stored as the mobile
					// number.
					mApplication.mUserInfo.setUserInfo(response);
					userinfo.setToken(response.getToken());
					userinfo.setId(response.getId());
					mApplication.mUserInfo.setToken(userinfo.getToken());
					mApplication.mUserInfo.setId(userinfo.getId());
					mApplication.mUserInfo.setUsername(userinfo.getUsername());
					mApplication.mUserInfo.setPassword(userinfo.getPassword());
					mApplication.mUserInfo.setMobile(userinfo.getUsername());
					mApplication.mUserInfo.setStatus(response.isStatus());
					mApplication.mUserInfo.setPayPassword(response.getPayPassword());
					if (mUserInfo != null) {
						mApplication.mUserInfo.setCustomerServiceMobile(mUserInfo
								.getCustomerServiceMobile());
					}
					mApplication.userInfoUpdate = true;
					SharedPreferences.Editor ed = mApplication.mSharePre.edit();
					ed.putString("id", userinfo.getId());
					// Switching to a different account resets "lastNumber" to 0; logging in again
					// as the same user keeps it.
					if (!mApplication.mSharePre.getString("username", "").equals(
							userinfo.getUsername())) {
						ed.putInt("lastNumber", 0);
					}
					ed.putString("username", userinfo.getUsername());
					// With remember-password off, any stored password is removed, so an earlier
					// saved value does not survive.
					if (isMemberPwd) {
						ed.putString("password", userinfo.getPassword());
					} else {
						ed.remove("password");
					}
					ed.putString("usermobile", userinfo.getUsername());
					ed.commit();
					// Routes by flg: order_info opens the order given by the "orderId" extra, only
					// if it is non-empty; several keys call setGo(true) and finish; the rest open
					// their screen; a null or unknown flg opens MyManagerActivity.
					if (flg != null && flg.equals("order_info")) {
						String orderId = getIntent().getExtras().getString("orderId");
						if (orderId != null && !orderId.equals("")) {
							Intent intent = new Intent(LoginActivity.this, OrderInfoActivity.class);
							intent.putExtra("flg", orderId);
							startActivity(intent);
						}
						finish();
					} else if (flg != null && flg.equals("order_list")) {
						Intent intent = new Intent(LoginActivity.this, OrderListActivity.class);
						startActivity(intent);
						finish();
					} else if (flg != null && flg.equals("my_order")) {
						goToActivity(LoginActivity.this, OrderChangeActivity.class);
						finish();
					} else if (flg != null && flg.equals("message_info")) {
						Log.e("",
								"=======================从登录页面跳转消息详情页面====================");
						MessageInfo msgInfo = (MessageInfo) getIntent().getExtras().getSerializable(
								"data");
						getIntent().getExtras().getBoolean("flg2");
						Intent intent = new Intent(LoginActivity.this, MessageWebActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("flg", msgInfo);
						intent.putExtras(mBundle);
						intent.putExtra("flg2", true);
						startActivity(intent);
					} else if (flg != null && flg.equals("order")) {
						setGo(true);
						finish();
					} else if (flg != null && flg.equals("building")) {
						setGo(true);
						finish();
					} else if (flg != null && flg.equals("house")) {
						setGo(true);
						finish();
					} else if (flg != null && flg.equals("createOrder")) {
						setGo(true);
						finish();
					} else if (flg != null && flg.equals("panninger")) {
						goToActivity(LoginActivity.this, PanningerMainPageActivity.class, true, true);
					} else if (flg != null && flg.equals("orderList")) {
						goToActivity(LoginActivity.this, OrderListActivity.class, true, true);
					} else if (flg != null && flg.equals("commission")) {
						goToActivity(LoginActivity.this, MyCommissionActivity.class, true, true);
					} else if (flg != null && flg.equals("heading")) {
						goToActivity(LoginActivity.this, PanningerInputHeadingCode.class, true,
								true);
					} else if (flg != null && flg.equals("SecondHouseInfoReleaseActivity")) {
						goToActivity(LoginActivity.this, SecondHouseInfoReleaseActivity.class,
								true, true);
					} else if (flg != null && flg.equals("RentHouseReleaseActivity")) {
						goToActivity(LoginActivity.this, RentHouseInfoReleaseActivity.class, true,
								true);
					} else {
						goToActivity(LoginActivity.this, MyManagerActivity.class, true, true);
					}

					// Reuses query to upload the JPush registration ID with the new token and
					// member id; the iOS token is sent as an empty string.
					query.setToken(mApplication.mUserInfo.getToken());
					query.setMemberId(mApplication.mUserInfo.getId());
					query.setIosToken("");
					query.setAndroidToken(JPushInterface.getRegistrationID(LoginActivity.this));
					Thread thread = new Thread(mRunnableToken);
					thread.start();
				} else {
					toastMessage(LoginActivity.this, BaseDao.strError);
				}
			}
		}
	};
	Runnable mRunnableToken = new Runnable() {
		@Override
		public void run() {
			try {
				// An exception leaves status at its previous value, and the handler is still
				// notified.
				status = SoftSeetingDao.IosToken(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandlerToken.sendEmptyMessage(0);
		}
	};
	Handler mHandlerToken = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (status) {
					Log.d("Umaiw", "[MyReceiver_Pull_Token] success");
				}
			}
		}

	};

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.loginBtn:
			login();
			break;
		case R.id.forgotPasswordTv:
			goToActivity(this, RecoverPasswordActivity.class, false, false);
			break;
		case R.id.login_btn_register:
			goToActivity(this, RegisteredActivity.class, false, false);
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	class OnPasswordSwitcherListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Each tap flips visibility: on shows the plain text, off masks it again, and the icon
			// follows the state.
			isPasswordOn = !isPasswordOn;
			if (isPasswordOn) {
				mPassWitcher.setImageResource(R.drawable.password_on);
				passwordEv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				mPassWitcher.setImageResource(R.drawable.password_off);
				passwordEv.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	}

	class OnMemberSwitchListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The toggle is saved right away with commit true, so the choice persists even if the
			// user never logs in.
			isMemberPwd = !isMemberPwd;
			setMemberPwd(isMemberPwd, true);
		}
	}
}
