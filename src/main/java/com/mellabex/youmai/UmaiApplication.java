/*
 * Keeps app-wide state in static fields that other screens read and write: the current user, city
 * choices, flags that mark lists as needing a reload, a cache path and a saved JPush payload.
 * onCreate records the singleton, starts the Baidu map SDK, registers a receiver for its key-check
 * and network-error broadcasts, and starts JPush. Activities register through addActivity so that
 * exit() can finish them all, unregister that receiver and end the process. The JPush helpers load
 * the default SharedPreferences lazily, so either one may be called first.
 */
package com.mellabex.youmai;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.mellabex.youmai.modle.City;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UmaiApplication extends Application {

	public final static String LOGTAG = "++Umai_Farmaework++";

	/**
	 * JPush消息字段
	 */
	public static final String JPush_Msg = "msg";
	public static final String JPush_MsgType = "type";
	public static final String JPush_Title = "title";
	public static final String JPush_Extras = "extras";
	public static final String JPUSH_DATA_KEY = "JPushData";

	public static final String CIRCLE_APPID = "YOUR_WECHAT_APP_ID";// 微信
	public static final String CIRCLE_SECRET = "YOUR_WECHAT_APP_SECRET";// 微信

	public static final String QQZONNE_APPID = "YOUR_QQ_APP_ID";
	public static final String QQZONE_APPKEY = "YOUR_QQ_APP_KEY";
	public static final String NETWORKERROR = "请链接网络后再试";
	public static BitmapDisplayConfig bitmapConfig;
	public static UserInfo mUserInfo;
	public static ArrayList<City> cities;
	public static boolean manualExit;// 是否手动点击设置“退出应用”

	/**
	 * Static, so it is shared across the process; addActivity is the only place that adds to it or
	 * prunes it, and exit() walks it.
	 */
	private static List<Activity> activitys = new LinkedList<Activity>();
	public static String cityName = "青岛";
	public static String city = "284";// 284
	public static HashMap<String, String> cityMap = new HashMap<String, String>();
	/**
	 * Built once at class load from the external storage root; it ends with a slash, so callers
	 * can append a file name directly.
	 */
	public static String FILEPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/" + "umai" + "/" + "cache" + "/";
	/** 缓存订单页面选择的value */
	public static String orderName = "";
	public static boolean orderUpdate = false;
	public static boolean customerUpdate = false;
	/** 缓存订单页面选择的value的id */
	public static String orderId = "";
	public static boolean userInfoUpdate = false;// 是否用户信息被修改过

	/** 附近二手房与出租房修改 */
	public static boolean rentAndSecondHouseUpdate = false;

	// 第一次安装APP或重新启动标志
	public static boolean restartFlag = false;

	public static SharedPreferences mSharePre = null;// SharePreferences存储变量

	private static UmaiApplication instance;

	public static SharedPreferences mSp;

	private ArrayList<HouseInfo> mHomeInfos;// 首页公用缓存

	public final int JUMP_STYLE = 10;

	public static boolean flagNetWorkStateChange = true;// 设备网络变化标示， 默认有网

	public static String currVersionName = null;// 当前版本

	public static int currVersionCode = 0;// 版本号

	// 发布和修改房源信息城市ID与名字，默认都是青岛
	public static String house_info_release_city_id = "284";
	public static String house_info_release_city_name = "青岛";

	public static String house_info_edit_city_id = "284";
	public static String house_info_edit_city_name = "青岛";

	public static String lastPushCity = "";// 记录当前推送的
	public static boolean hasChangedCity = false;

	public final static String SharedPre = "UMAI";// 预存数据的文件名称

	/**
	 * commit() writes synchronously, so a getJPushData call right after this sees the new value.
	 */
	public static void saveJPushData(Context context, String content) {
		if (mSp == null) {
			mSp = PreferenceManager.getDefaultSharedPreferences(context);
		}
		mSp.edit().putString(JPUSH_DATA_KEY, content).commit();
	}

	public static String getJPushData(Context context) {
		if (mSp == null) {
			mSp = PreferenceManager.getDefaultSharedPreferences(context);
		}
		// Returns null if nothing was ever saved, but returns an empty string after delJpushData,
		// so callers have to treat both as "no data".
		return mSp.getString(JPUSH_DATA_KEY, null);
	}

	public static void delJpushData(Context context) {
		// Clears by overwriting the key with an empty string rather than removing it.
		saveJPushData(context, "");
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static UmaiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance() is non-null for everything that runs afterward in the
		// process.
		instance = this;
		// 初始化百度地图 SDK
		SDKInitializer.initialize(this.getApplicationContext());
		// Must be balanced by exactly one stopBaiduRunListener call, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		startBaiduMapRunListener();
		mUserInfo = new UserInfo();
		JPushInterface.setDebugMode(false);// 生产环境下关闭调试
		JPushInterface.init(this);

		hasChangedCity = false;

		manualExit = false;

	}

	private SDKReceiver mReceiver;

	public void startBaiduMapRunListener() {
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		// These literals must match what the SDK broadcasts and what SDKReceiver compares against;
		// changing one side alone silences that toast.
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
	}

	public void stopBaiduRunListener() {
		unregisterReceiver(mReceiver);
	}

	/**
	 * 构造广播监听类，监听 SDK Key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// The filter only admits the two actions registered above, so the action is never null
			// here and any other value falls through with no toast.
			if (s.equals("permission check error")) {
				Toast.makeText(
						getApplicationContext(),
						"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置",
						Toast.LENGTH_SHORT).show();
			} else if (s
					.equals("network error")) {
				Toast.makeText(getApplicationContext(), "网络出错",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public boolean m_bKeyRight = true;

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public Activity currentActivity = null;// 当前显示的activity

	/**
	 * Activities that are finishing are dropped from this list each time a new activity is added.
	 */
	public void addActivity(Activity activity) {// 将已经活跃的activity装入集合
		// Uses an explicit iterator because removing inside a for-each loop would throw
		// ConcurrentModificationException. For example, with [A (finishing), B], adding C leaves
		// [B, C].
		for (Iterator<Activity> it = activitys.iterator(); it.hasNext();) {
			Activity a = it.next();
			if (a == null || a.isFinishing()) {
				it.remove();
			}
		}
		activitys.add(activity);
	}

	public void exit() {
		// Every non-null entry is asked to finish, including ones already finishing, before the
		// receiver is dropped.
		for (Activity activity : activitys) {
			if (activity != null) {
				activity.finish();
			}
		}
		stopBaiduRunListener();
		// Ends the process, so no code placed after this line in exit() would run.
		System.exit(0);
	}

	/**
	 * The closed spinner shows simple_spinner_item, and the open dropdown rows use
	 * simple_list_item_1.
	 */
	public static void createArrayAdapter(Context context, Spinner spinner,
			String[] strings) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, strings);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		// 将adapter 添加到spinner中
		spinner.setAdapter(adapter);
	}

}
