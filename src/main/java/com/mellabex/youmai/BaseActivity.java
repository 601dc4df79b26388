/*
 * Base screen for the app's activities. The first onCreate fills shared static state: application,
 * window manager, preferences, bitmap config, screen size and version info. Every onCreate
 * registers the activity with the application. onResume registers a connectivity receiver, records
 * the current activity and takes a wake lock, which onPause releases. When connectivity returns
 * after a loss, a background thread refreshes the server and key through the DAO, and the handler
 * stores them in preferences. Subclasses also get navigation helpers with transition animations, a
 * login gate, a verification-code countdown and input checks.
 */
package com.mellabex.youmai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.utils.NetCheck;
import com.mellabex.youmai.utils.RegularVerification;
import com.mellabex.youmai.view.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Subclasses return the activity that onResume records as the application's current activity.
	 */
	public abstract Activity getActivity();

	protected static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	protected static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;

	/**
	 * Shared by every subclass and set by the first onCreate that finds it null, so later
	 * activities reuse the same instances.
	 */
	public static UmaiApplication mApplication;
	public static WindowManager windowManager;

	/**
	 * Screen size in pixels, measured once; both being zero means it has not been measured yet.
	 */
	public static int MOBILEWIDTH = 0, MOBILEHEIGHT = 0;

	private PowerManager.WakeLock wakeLock;

	/**
	 * Creates and acquires a lock only when none is held, so repeated onResume calls don't stack
	 * acquisitions; the tag is the concrete subclass name.
	 */
	public void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass()
					.getCanonicalName());
			if (null != wakeLock) {
				wakeLock.acquire();
			}
		}
	}

	/**
	 * Clearing the field lets the next acquireWakeLock create a new lock.
	 */
	public void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mApplication == null)
			mApplication = (UmaiApplication) getApplication();
		if (windowManager == null)
			windowManager = getWindowManager();
		if (UmaiApplication.mSharePre == null)
			UmaiApplication.mSharePre = getSharedPreferences("UMAI",
					MODE_PRIVATE);
		// RGB_565 uses two bytes per pixel, and capping the bitmap size at the screen size limits
		// image memory.
		if (UmaiApplication.bitmapConfig == null) {
			UmaiApplication.bitmapConfig = new BitmapDisplayConfig();
			UmaiApplication.bitmapConfig.setBitmapConfig(Bitmap.Config.RGB_565);
			UmaiApplication.bitmapConfig.setBitmapMaxSize(BitmapCommonUtils
					.getScreenSize(this));
		}
		if (MOBILEWIDTH == 0 && MOBILEHEIGHT == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			MOBILEWIDTH = dm.widthPixels;
			MOBILEHEIGHT = dm.heightPixels;
		}
		// Both unset means the version info has not been read yet.
		if (UmaiApplication.currVersionName == null
				&& UmaiApplication.currVersionCode == 0) {
			PackageInfo packageInfo = null;
			try {
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			UmaiApplication.currVersionName = packageInfo.versionName;
			UmaiApplication.currVersionCode = packageInfo.versionCode;
		}
		// Runs on every creation, unlike the one-time setup above.
		mApplication.addActivity(this);
	}

	/**
	 * Builds a new spinner dialog that an outside touch won't cancel; the dialog is not shown yet,
	 * so the caller must call show().
	 */
	public ProgressDialog getProgressDialog(Context context) {
		ProgressDialog mProgress = new ProgressDialog(context);
		mProgress.setMessage("数据加载中...");
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgress.setCanceledOnTouchOutside(false);
		if (mProgress.isShowing())
			mProgress.dismiss();
		return mProgress;
	}

	IntentFilter filter = new IntentFilter(
			ConnectivityManager.CONNECTIVITY_ACTION);
	/**
	 * Shows a toast on every loss and sets the flag. On reconnection it acts only if a loss was
	 * seen, then clears the flag and starts the server check, so each loss leads to at most one
	 * check.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (NetCheck.isNetConnectting(context)) {
				if (UmaiApplication.flagNetWorkStateChange) {
					Toast.makeText(context, "网络已连接!", Toast.LENGTH_SHORT).show();
					UmaiApplication.flagNetWorkStateChange = false;
					new Thread(mRunnableCheck).start();
				}
			} else {
				UmaiApplication.flagNetWorkStateChange = true;
				Toast.makeText(context, "当前没有网络，请检查网络连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Message codes for mHandler; only STATUS_ERROR and STATUS_CHECK are handled in this class.
	 */
	protected static final int STATUS_ERROR = 0x0001;
	protected static final int STATUS_OK = 0x0000;
	protected static final int STATUS_MORE = 0x0002;
	protected static final int STATUS_UPDATE = 0x0003;
	protected static final int STATUS_CLOSE = 0x000A;
	protected static final int STATUS_CHECK = 0x0014;
	protected static final int STATUS_MOREBUILDINGS = 0x001E;
	protected static final int STATUS_REFRESHBUILDINGS = 0x0028;
	protected static final int STATUS_COUNT = 0x0032;
	protected static String strVer = "";
	protected static boolean isLast = false;

	/**
	 * Runs off the main thread. On failure it sends STATUS_ERROR and then still sends
	 * STATUS_CHECK, so the handler first resets serverURL to the default and then saves that
	 * default with the current key.
	 */
	Runnable mRunnableCheck = new Runnable() {

		@Override
		public void run() {
			try {
				SoftSeetingDao.getTheBestServer();
				SoftSeetingDao.getKey();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(STATUS_ERROR);
			}
			mHandler.sendEmptyMessage(STATUS_CHECK);
		}
	};

	public static int CHECK_DATA_UPDATE = 0;
	/**
	 * Created along with the activity on the main thread, so the preference writes happen there.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == STATUS_CHECK) {
				SharedPreferences.Editor editor = UmaiApplication.mSharePre
						.edit();
				// Stored under "ip" and "key" in the "UMAI" preferences; apply() writes them
				// asynchronously.
				editor.putString("ip", BaseDao.serverURL);
				editor.putString("key", BaseDao.desKey);
				editor.apply();
			} else if (msg.what == STATUS_ERROR) {
				// fall back to the default server
				BaseDao.serverURL = "http://www.appserver.example";
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The same receiver is unregistered in onStop.
		registerReceiver(broadcastReceiver, filter);
		MobclickAgent.onResume(this);
		UmaiApplication.getInstance().currentActivity = this.getActivity();
		acquireWakeLock();
	}

	@Override
	protected void onStop() {
		super.onStop();
		registerReceiver(broadcastReceiver, filter);
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		releaseWakeLock();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(BaseDao.strError!=null){
			BaseDao.strError="连接服务器失败,请检查网络后再试";
		}
		
	}

	/**
	 * Plain forward navigation: keeps this activity open and plays the forward animation.
	 */
	public void goToActivity(Context context, Class<?> classs) {
		goToActivity(context, classs, false, false);
	}

	/**
	 * A true isOut selects the back animation pair, and a true isFinish closes this activity after
	 * starting the next one.
	 */
	public void goToActivity(Context context, Class<?> classs,
			Boolean isFinish, Boolean isOut) {
		Intent in = new Intent(context, classs);
		context.startActivity(in);
		setGo(isOut);
		if (isFinish)
			this.finish();
	}

	public void goToActivity(Context context, Class<?> classs,
			Boolean isFinish, Boolean isOut, String flg) {
		Intent in = new Intent(context, classs);
		in.putExtra("flg", flg);
		context.startActivity(in);
		setGo(isOut);
		if (isFinish)
			this.finish();
	}

	/**
	 * flg2Name lets the caller add one extra of its own choosing next to "flg".
	 */
	public void goToActivity(Context context, Class<?> classs,
			Boolean isFinish, Boolean isOut, String flg, String flg2Name,
			String flg2Value) {
		Intent in = new Intent(context, classs);
		in.putExtra("flg", flg);
		in.putExtra(flg2Name, flg2Value);
		context.startActivity(in);
		setGo(isOut);
		if (isFinish)
			this.finish();
	}

	/**
	 * 切换动画
	 * 
	 * @param isNext
	 *            是否返回动画
	 */
	protected void setGo(boolean isNext) {
		int in = R.anim.zoomin;
		int out = R.anim.zoomout;
		int backin = R.anim.backin;
		int backout = R.anim.backout;
		// The constant selector always takes case 10, which assigns the same pairs as the defaults
		// above.
		switch (10) {
		case 10:
			in = R.anim.zoomin;
			out = R.anim.zoomout;
			backin = R.anim.backin;
			backout = R.anim.backout;
			break;
		default:
			break;
		}
		// false plays the zoom pair, used for forward moves; true plays the back pair.
		if (!isNext) {
			this.overridePendingTransition(in, out);
		} else
			this.overridePendingTransition(backin, backout);
	}

	protected void toastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 判断网络是否连接
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns isAvailable() of the active network. The toast appears only when the context is
		// null or there is no active network.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		toastMessage(context, "当前没有网络，请检查网络连接");
		return false;
	}

	protected boolean isLogin(Context context) {
		return isLogin(context, "order", null);
	}

	protected boolean isLogin(Context context, String flg) {
		return isLogin(context, flg, null);
	}

	/**
	 * When the user info reports not logged in, opens LoginActivity with flg (default "order") and
	 * the optional bundle's extras, and returns false so the caller stops its action.
	 */
	protected boolean isLogin(Context context, String flg, Bundle bundle) {
		if (!UmaiApplication.mUserInfo.isStatus()) {
			Intent in = new Intent(context, LoginActivity.class);
			in.putExtra("flg", flg);
			if (bundle != null)
				in.putExtras(bundle);
			startActivity(in);
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;
		// A first back press finishes the activity with the back animation and consumes the event.
		// Repeats from a held key and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			this.setGo(true);
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	/**
	 * Disables both buttons once a code is sent. SMSTYPE puts the common_button_gravity background
	 * on the voice button, and SMSTYPE_Y puts it on the photo button.
	 */
	protected void setVerBtnBackType(String type, TextView verTvPhoto,
									 TextView verTvVoice) {
		verTvPhoto.setEnabled(false);
		verTvVoice.setEnabled(false);
		if (type.equals(SMSTYPE)) {
			verTvVoice
					.setBackgroundResource(R.drawable.common_button_gravity);
		} else if (type.equals(SMSTYPE_Y)) {
			verTvPhoto
					.setBackgroundResource(R.drawable.common_button_gravity);
		}
	}

	/**
	 * Type "0" runs its countdown on verTvVoice and type "1" on verTvPhoto.
	 */
	public static final String SMSTYPE_Y = "0";
	public static final String SMSTYPE = "1";

	/**
	 * Called once per tick with the seconds left. Example: type "1" with count 30 sets photo text
	 * to "30" plus after_second_send_verification_code and returns true. At count 0 it re-enables
	 * both buttons, shows the resend text, restores the other button's background and returns
	 * false so the caller can stop ticking.
	 */
	protected boolean setVerBtnTimeText(String type, int count,
			TextView verTvPhoto, TextView verTvVoice) {
		if (count <= 0) {
			verTvPhoto.setEnabled(true);
			verTvVoice.setEnabled(true);
			if (type.equals(SMSTYPE)) {
				verTvPhoto
						.setText(getResources().getString(
								R.string.send_valid_code_again));
				verTvVoice
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.item_selector_other_button));
			} else if (type.equals(SMSTYPE_Y)) {
				verTvVoice.setText(getResources().getString(
						R.string.send_valid_code_again_y));
				verTvPhoto
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.item_selector_other_button));
			}
			return false;
		}
		if (type.equals(SMSTYPE)) {
			verTvPhoto.setText(count
					+ getResources().getString(
					R.string.after_second_send_verification_code));
		} else if (type.equals(SMSTYPE_Y)) {
			verTvVoice.setText(count
					+ getResources().getString(
					R.string.after_second_send_verification_code));
		}
		return true;
	}

	/**
	 * Checks one field per call: pass a null password to check the mobile number, or a null mobile
	 * to check the password. If both are non-null it throws. A failure leaves its message in the
	 * static strVer for the caller to show.
	 */
	protected boolean verData(String mobile, String password) {
		if (password == null) {
			if (!RegularVerification.isMobileNO(mobile)) {
				strVer = "请输入正确的手机号码";
				return false;
			}
		} else if (mobile == null) {
			if (!RegularVerification.isPasswordVer(password)) {
				strVer = "密码支持6-16个数字或英文";
				return false;
			}
		} else {
			throw new RuntimeException("password and mobile is not null");
		}
		return true;
	}
}
