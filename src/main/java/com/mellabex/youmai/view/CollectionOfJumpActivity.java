/*
 * Runs the app's main screen: a sliding menu whose centre view hosts LoupanFragment, with a left
 * menu of tools and a popup of extra house lists. onCreate starts a server and key lookup that
 * fills UmaiApplication.cityMap, then starts location; the located city goes through mHandler as
 * GET_CITY_NAME, which picks or restores the user's city and stores it in shared preferences.
 * Banner data is loaded by runnable on a worker thread into picImageInfos, and mHandler hands it
 * to the fragment. On every resume, a stored push payload is read and routed to a detail screen,
 * then deleted.
 */
package com.mellabex.youmai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.dialog.HintDialog;
import com.mellabex.youmai.fragments.LoupanFragment;
import com.mellabex.youmai.modle.GiveMeMoney;
import com.mellabex.youmai.modle.MessageInfo;
import com.mellabex.youmai.modle.PicImageInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.SettingInfo;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.utils.UpdateManager;
import com.mellabex.youmai.view.custom.ShareActivity;
import com.mellabex.youmai.view.custom.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 框架主界面，加载楼盘Fragment
 */
@SuppressLint("HandlerLeak")
public class CollectionOfJumpActivity extends BaseActivity {
	private RelativeLayout myRl, orderRl,makeAnAppointmentRl;
	private ImageButton menuBtn;
	private SlidingMenu mSlidingMenu;

	private View leftView, rightView, centerView;
	private TextView umaiTitleTv;

	private LinearLayout calculatorLl, helpLl, shareLl, settingLl,infoLl,headingcodeLl;
	private LinearLayout addressLl; // 切换城市
	private TextView addressTv;

	private BitmapUtils bitmapUtils;
	private final int VIEWPAGER_CLICK = 1024;
	/**
	 * Separator inside a banner's option string: the text before it is a building id or URL, the
	 * text after it is a title or flag.
	 */
	private final String DEVIDER = "*#06#";
	private ImageView[] imageViews;
	private View mContentView;
	private ArrayList<View> views;
	/**
	 * Replaced by initData on a worker thread and read by mHandler on the main thread; case 8888
	 * indexes it by the tapped banner position.
	 */
	private ArrayList<PicImageInfo> picImageInfos = new ArrayList<PicImageInfo>();
	private ProgressDialog mProgressDialog;
	/** 楼盘更多菜单按钮 */
	private ImageView mLoupanMore;
	/**
	 * Popup for the extra house lists, built on the first showMoreDialog and reused; isOpen
	 * records whether it is showing.
	 */
	private PopupWindow mDialog;

	private SettingInfo si;
	private Query query;
	private UserInfo userInfo;
	private UpdateManager mUpdateManager = null;

	/**
	 * City from the last network-type location fix, cut to at most two characters; it stays empty
	 * until such a fix reports a city.
	 */
	private String cityName = "";
	private LocationClient locationClient = null;
	/**
	 * Milliseconds; case 3 adds 1000 per message, so every fifth message moves the banner on.
	 */
	private final int UPDATE_TIME = 5000;
	private final int LOCATION_COUTNS = 0;
	private final int GET_CITY_NAME = 2048;
	/**
	 * Static, so the tick count is shared by every instance of this activity.
	 */
	public static int timeCount = 0;
	private Thread thread;
	/**
	 * dialog is the hint built once in initUI; dialog2 is the switch-city prompt, built anew each
	 * time it is needed.
	 */
	private HintDialog dialog, dialog2;
	/**
	 * Only this client is started and stopped in this activity; locationClient is never assigned
	 * here.
	 */
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListenner();
	private FrameLayout mLoupanContent;
	LoupanFragment fragment;
	private List<String> cityNames = new ArrayList<String>();
	private boolean isLoop = true;
	/**
	 * Screen width in pixels, set in initUI and used to size and offset the popup.
	 */
	private int mWidth = 0;
	private boolean isOpen = false;
	private TextView tv_change_city;
	private TextView tv_change_city_cancel;
	private Button hint_choose_city_btn;
	
	/**
	 * 加载轮播图数据，完成后通知mHandler
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			initQuery();
			try {
				initData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// initData catches its own failure, so after an error picImageInfos still holds the
			// previous list and case 0 shows that list.
			mHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Main-thread handler; every message, whatever its code, first dismisses the progress dialog.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			disWaitingDialog();
			switch (msg.what) {
			// Banner tap: the bundle carries the tapped position. For example, the option
			// "123*#06#Garden" splits into buildingId "123" and buildingTitle "Garden".
			case 8888:
				Log.e("","-------------------------点击轮播图-------------------------");
				Bundle data = msg.getData();
				int position = data.getInt("position");
				String type = picImageInfos.get(position).getType();
				String option = picImageInfos.get(position).getOption();
				String joinState = picImageInfos.get(position).getStatus();

				if (option == null || option.equals(""))
					return;
				Log.d("********option********", "option---->" + option);
				Log.d("", "----JoinStatus = " + joinState);
				int index = option.indexOf(DEVIDER);
				// Type "1" opens a building and type "2" opens a web page; an option without the
				// separator, or any other type, does nothing.
				if (type.equals("1") && index != -1) {
					Log.d("","----Type == 1, 跳转楼盘----");
					String buildingId = option.substring(0, index);
					String buildingTitle = option.substring(index	+ (DEVIDER.length()));
					Intent intent = new Intent();
					// A status of "0" or "1" opens LoupanxiangqingActivity and "2" opens
					// LoupanDetailsActivity; an empty status starts nothing.
					if(!TextUtils.isEmpty(joinState)){
						if (joinState.equals("0")|| joinState.equals("1")) {
							intent.setClass(CollectionOfJumpActivity.this,LoupanxiangqingActivity.class);
						} else if (joinState.equals("2")) {
							intent.setClass(CollectionOfJumpActivity.this,LoupanDetailsActivity.class);
						}
						intent.putExtra("buildingId", buildingId);
						// The title extra is set only when the title itself holds the separator
						// again; for "A*#06#B" it becomes "B", the text after the last '#'.
						if (buildingTitle.contains("*#06#")) {
							intent.putExtra("buildingTitle",
									buildingTitle.substring(buildingTitle.lastIndexOf("#") + 1));
						}
						// Any other non-empty status leaves the intent without a component, so no
						// activity is started.
						if (intent.getComponent() != null) {
							startActivity(intent);
						}
					}
				} else if (type.equals("2") && index != -1) {
					// Text before the separator is passed as "url" and text after it as "flg".
					String url = option.substring(0, index);
					String flag = option.substring(index	+ (DEVIDER.length()));
					Intent intent = new Intent(CollectionOfJumpActivity.this, OtherWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("flg", flag);
					startActivity(intent);
				}
				break;
			// Banner load finished: the fragment shows the list, and after a city switch it also
			// reloads its building data.
			case 0:
				fragment.displayLunbo(picImageInfos);
				if(UmaiApplication.hasChangedCity){
					Log.e("", "***************城市已经改变为 " + UmaiApplication.mUserInfo.getCityName());
					if(fragment!=null){
						Log.e("", "-------------更新楼盘数据-----------------");
						fragment.notifyData();
					}
					// Cleared here so the building data is reloaded once per city switch, not on
					// every later banner load.
					UmaiApplication.hasChangedCity = false;
				}
				break;
			case 3:
				timeCount += 1000;
				// The count must reach exactly 5000 to advance the banner; it then restarts from
				// zero.
				if (timeCount == UPDATE_TIME) {
					updateTime();
					timeCount = 0;
				}
				break;
			// Sent by the location listener and again by mHandlerCheck when the city list arrives
			// after a location fix.
			case GET_CITY_NAME:
				Log.d("*******cityName Handler******", cityName);
				Log.e("", "-------------- 定位完成 ---------------");
				SharedPreferences sp = UmaiApplication.mSharePre;
				// Both keys saved means a city was chosen before; the saved pair is copied into
				// the global user info before it is compared with the located city.
				if(sp.contains("cityName") && sp.contains("city")){
					Log.e("", "-----------之前已经登陆过，保存过城市-------------");
					UmaiApplication.cityName = sp.getString("cityName", "");
					UmaiApplication.mUserInfo.setCityName(sp.getString("cityName", ""));
					UmaiApplication.mUserInfo.setCity(sp.getString("city", ""));
					// Equal names just load banners; a different located city opens dialog2, whose
					// two buttons are handled in onClick.
					if(cityName.equals(UmaiApplication.cityName)){
						Log.e("", "-------------当前定位城市与上次登录一致------------");
						new Thread(runnable).start();
						return;
					}else{
						Log.e("", "-------------当前定位城市与上次不一致，显示弹窗：切换城市吗？------------");
						dialog2 = new HintDialog(CollectionOfJumpActivity.this, R.style.dialog_hint,true);
						dialog2.show();
						tv_change_city = (TextView) dialog2.findViewById(R.id.tv_change_city);
						tv_change_city_cancel = (TextView) dialog2.findViewById(R.id.tv_change_city_cancel);
						tv_change_city_cancel.setOnClickListener(CollectionOfJumpActivity.this);
						tv_change_city.setOnClickListener(CollectionOfJumpActivity.this);
						return;
					}
				}else{
					Log.e("", "-----------------第一次登陆，还没有选择城市--------------");
					// cityMap maps a city name to its id. Only cities in the map are loaded
					// directly. Any other city shows the hint dialog created in initUI, once the
					// server check has filled the map (it sends GET_CITY_NAME again then).
					if (UmaiApplication.cityMap.containsKey(cityName)) {
						Log.e("", "-------------该城市为合作城市，直接加载城市数据----------");
						UmaiApplication.mUserInfo.setCity(UmaiApplication.cityMap.get(cityName));
						UmaiApplication.mUserInfo.setCityName(cityName);
						// The price, area and type fields are cleared so that none of them is set
						// for the new city.
						UmaiApplication.mUserInfo.setPrice("");
						UmaiApplication.mUserInfo.setPrice_id("");
						UmaiApplication.mUserInfo.setArea_id("");
						UmaiApplication.mUserInfo.setType("");
						UmaiApplication.mUserInfo.setPrice_limit("");
						UmaiApplication.mUserInfo.setPrice_lower_limit("");
						
						UmaiApplication.house_info_release_city_id = UmaiApplication.cityMap.get(cityName);
						UmaiApplication.house_info_release_city_name = cityName;
						
						// commit writes synchronously; once both keys are saved, later runs take
						// the branch above instead of this one.
						SharedPreferences.Editor editor = UmaiApplication.mSharePre.edit();
						editor.putString("cityName", UmaiApplication.mUserInfo.getCityName());
						editor.putString("city", UmaiApplication.mUserInfo.getCity());
						editor.commit();
						new Thread(runnable).start();
						addressTv.setText(UmaiApplication.mUserInfo.getCityName());
					} else if (!UmaiApplication.cityMap.isEmpty()) {
						Log.e("", "-------------该城市为未合作城市，显示弹窗：优卖还没到你的城市----------");
						dialog.show();
						Button mDialogButton = (Button) dialog.findViewById(R.id.hint_dialog_Btn);
						mDialogButton.setOnClickListener(CollectionOfJumpActivity.this);
					}
				}
				break;
			default:
				break;
			}
		}

	};

	
	/**
	 * 该方法用于获取定位得到城市信息
	 */
	private void getCityByBDMap(){
		mLocationClient = new LocationClient(this.getApplicationContext());
		mLocationClient.registerLocationListener( myListener );
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setAddrType("all");//返回的定位结果包含地址信息
		option.setCoorType("bd0911");//设置坐标类型
		option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_menu);
		mProgressDialog = getProgressDialog(CollectionOfJumpActivity.this);
		update();
		initUI();
		checkServer();//初始化BaseDao.serverURL、BaseDao.desKey
		getCityByBDMap();
		addLoupanFragment();
	}

	/**
	 * Query passed to LastPushOperation by lastRunnable; it is rebuilt on each getLastPushPage
	 * call.
	 */
	private Query lastQuery;
	String pushJson;
	@Override
	protected void onResume() {
		super.onResume();
		getLastPushPage();
	}

	/**
	 * Runs on every resume, and only when JPush has a non-empty registration id; it sends message
	 * 0 straight to lastHandler and does not start lastRunnable.
	 */
	public void getLastPushPage() {
		lastQuery = new Query();
		if (JPushInterface.getRegistrationID(CollectionOfJumpActivity.this) != null
				&& !JPushInterface.getRegistrationID(CollectionOfJumpActivity.this).equals("")) {
			pushJson = UmaiApplication.getJPushData(this);
			Log.e("","----从本地取出上次推送： " + pushJson);
			lastHandler.sendEmptyMessage(0);
		}
	}
	/**
	 * Sends the query's status as the message code, so a status of 0 leads into the same push
	 * routing as getLastPushPage.
	 */
	Runnable lastRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				si = SoftSeetingDao.LastPushOperation(lastQuery);
			} catch (Exception e) {
				e.printStackTrace();
			}
			lastHandler.sendEmptyMessage(lastQuery.getQueryStatus());
		}
	};
	/**
	 * Only message 0 is handled: it parses the stored push and opens the screen chosen by its
	 * "type".
	 */
	Handler lastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// No stored push means nothing to route.
				if (TextUtils.isEmpty(pushJson))
					return;
				try {
					JSONObject defaultObj = new JSONObject(pushJson);
					// A non-numeric type throws inside Integer.valueOf; the outer catch then skips
					// the deletion of the stored push.
					String operationId = defaultObj.getString("type");
					switch (Integer.valueOf(operationId)) {
					// Type 4 opens building details using the "id" found in "extras".
					case 4:
						Log.e("","----------Go To 楼 盘 详 情-----------");
						try {
							JSONObject loupanObj = defaultObj.getJSONObject("extras");
							String loupanID =loupanObj.getString("id");
							goToActivity(CollectionOfJumpActivity.this,LoupanDetailsActivity.class, false, false, "","buildingId", loupanID);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 16:
						Log.e("", "----------Go To 淘 金 客-----------");
						goPanninger();
						break;
					// Type 17 passes the whole "extras" object to goPanningerInfo; a failure there
					// is caught so the push is still deleted.
					case 17:
						Log.e("", "----------Go To 淘 金 客详 情-----------");
						try {
							JSONObject pannerDetailObj = defaultObj.getJSONObject("extras");
							goPanningerInfo(pannerDetailObj.toString(), true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 10:
						Log.e("", "----------Go To 我 的 钱 包-----------");
						// The screen opens only when isLogin returns true; the string tag is
						// passed along to it.
						if (isLogin(CollectionOfJumpActivity.this, "commission")) {
							goToActivity(CollectionOfJumpActivity.this,MyCommissionActivity.class);
						}
						break;
					case 9:
						Log.e("", "----------Go To 预 约 列 表-----------");
						if (isLogin(CollectionOfJumpActivity.this, "order_list")) {
							goToActivity(CollectionOfJumpActivity.this,OrderListActivity.class);
						}
						break;
					// Type 21 builds a MessageInfo from the title and content in "extras" and
					// passes it both in the login bundle and as "flg" in the intent.
					case 21:
						Log.e("","----------Go To 消 息 详 情 实 名 认 证-----------");
						try {
							JSONObject msgObj = defaultObj.getJSONObject("extras");
							if (msgObj != null) {
								MessageInfo msgInfo = new MessageInfo();
								msgInfo.setTitle(msgObj.getString("title"));
								msgInfo.setContent(msgObj.getString("content"));
								Bundle bundle = new Bundle();
								bundle.putSerializable("data", msgInfo);
								bundle.putBoolean("flg2", true);
					            if (isLogin(CollectionOfJumpActivity.this, "message_info", bundle)) {
					            	Intent intent = new Intent(CollectionOfJumpActivity.this,MessageWebActivity.class);
									Bundle mBundle = new Bundle();
									mBundle.putSerializable("flg", msgInfo);
									intent.putExtras(mBundle);
									intent.putExtra("flg2", true);
									startActivity(intent);
					            }
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Type 22 is not wrapped in its own try, so a missing "extras" or "order_id"
					// goes to the outer catch and the push stays stored.
					case 22:
						Log.e("", "----------Go To 预 约 详 情-----------");
						JSONObject orderObj = defaultObj.getJSONObject("extras");
						if (orderObj != null) {
							String orderId = orderObj.getString("order_id");
							Bundle bundle = new Bundle();
							bundle.putString("orderId", orderId);
							if (isLogin(CollectionOfJumpActivity.this, "order_info", bundle)) {
								Intent intent = new Intent(CollectionOfJumpActivity.this,OrderInfoActivity.class);
								intent.putExtra("flg", orderId);
								startActivity(intent);
							}
						}
						break;
					default:
						break;
					}
					// Deleting the stored push stops the next onResume from routing it again.
					UmaiApplication.delJpushData(CollectionOfJumpActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		addressTv.setText(UmaiApplication.mUserInfo.getCityName());
		if(UmaiApplication.mUserInfo.getCityName().equals("武汉")){
			umaiTitleTv.setText("楚天优卖");
		}else{
			umaiTitleTv.setText("优卖");
		}
		if(UmaiApplication.restartFlag){
			new Thread(runnable).start();
			UmaiApplication.restartFlag = false;
		}
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isLoop = false;
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		releaseWakeLock();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		mWidth = getWindowManager().getDefaultDisplay().getWidth();
		mContentView = initContentViewOfMore();
		isOpen = false;
		bitmapUtils = new BitmapUtils(CollectionOfJumpActivity.this);

		// 位于侧滑界面左侧
		leftView = getLayoutInflater().inflate(R.layout.activity_more_menu, null);
		// 位于侧滑界面右侧
		rightView = getLayoutInflater().inflate(R.layout.right_menu, null);
		// 位于侧滑界面中心
		centerView = getLayoutInflater().inflate(R.layout.activity_collection_of_jump,null);

		// activity_collection_of_jump
		menuBtn = (ImageButton) centerView.findViewById(R.id.menuBtn);
		myRl = (RelativeLayout) centerView.findViewById(R.id.myRl);
		orderRl = (RelativeLayout) centerView.findViewById(R.id.orderRl);
		makeAnAppointmentRl = (RelativeLayout) centerView.findViewById(R.id.makeAnAppointmentRl);
		mLoupanMore = (ImageView) centerView.findViewById(R.id.loupan_menu_more);
		mLoupanMore.setOnClickListener(this);
		mLoupanContent = (FrameLayout) centerView.findViewById(R.id.loupan_frame_content);
		umaiTitleTv = (TextView)centerView.findViewById(R.id.umaiTitleTv);

		// 位于leftmenu
		// activity_more_menu
		calculatorLl = (LinearLayout) leftView.findViewById(R.id.calculatorLl);
		helpLl = (LinearLayout) leftView.findViewById(R.id.helpLl);
		shareLl = (LinearLayout) leftView.findViewById(R.id.shareLl);
		settingLl = (LinearLayout) leftView.findViewById(R.id.settingLl);
		addressLl = (LinearLayout) leftView.findViewById(R.id.addressLl);
		addressTv = (TextView) leftView.findViewById(R.id.addressTv);
		infoLl = (LinearLayout)leftView.findViewById(R.id.infoLl);
		headingcodeLl =(LinearLayout)leftView.findViewById(R.id.headingcodeLl);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		mSlidingMenu.setAlignScreenWidth(dm.widthPixels-(dm.widthPixels / 5));
		mSlidingMenu.setLeftView(leftView);
		mSlidingMenu.setRightView(rightView);
		mSlidingMenu.setCenterView(centerView);
		
		
		menuBtn.setOnClickListener(this);
		calculatorLl.setOnClickListener(this);
		addressLl.setOnClickListener(this);
		makeAnAppointmentRl.setOnClickListener(this);
		myRl.setOnClickListener(this);
		helpLl.setOnClickListener(this);
		shareLl.setOnClickListener(this);
		settingLl.setOnClickListener(this);
		headingcodeLl.setOnClickListener(this);
		infoLl.setOnClickListener(this);
		// Without a login, the user goes to LoginActivity with flg "my_order"; otherwise to
		// OrderChangeActivity.
		orderRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!UmaiApplication.mUserInfo.isStatus()){
					Intent logIntent = new Intent(CollectionOfJumpActivity.this,LoginActivity.class);
					logIntent.putExtra("flg", "my_order");
					startActivity(logIntent);
				}else{
					goToActivity(CollectionOfJumpActivity.this, OrderChangeActivity.class,false, false);
				}
			}
		});
		// Created once here and reused by the GET_CITY_NAME case and by onClick.
		dialog = new HintDialog(CollectionOfJumpActivity.this, R.style.dialog_hint,false);
		addressTv.setText(UmaiApplication.mUserInfo.getCityName());
	}
	
	
	/**
	 * 加载楼盘Fragment
	 */
	private void addLoupanFragment() {
		// The fragment field is assigned only here, after location has been started in onCreate;
		// mHandler cases 0 and 3 call into it.
		fragment = new LoupanFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.loupan_frame_content, fragment).commit();
	}
	
	/** 初始化Data */
	private void initData() {
		try {
			picImageInfos = BuildingDao.banner(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads banners only when both a city name and a city id were saved; the label is refreshed
	 * either way.
	 */
	private void getCity() { // 从sp取出城市名，然后加载该城市的数据
		SharedPreferences sp = UmaiApplication.mSharePre;
		if (sp.contains("cityName") && sp.contains("city")) {
			UmaiApplication.cityName = sp.getString("cityName", "");
			UmaiApplication.mUserInfo.setCityName(sp.getString("cityName", ""));
			UmaiApplication.mUserInfo.setCity(sp.getString("city", ""));
			new Thread(runnable).start();
		}
		addressTv.setText(UmaiApplication.mUserInfo.getCityName());
	}

	/** 轮播图切换到下一张 */
	private synchronized void updateTime() {
		if (picImageInfos.size() == 2) {
			fragment.nextCycle(picImageInfos.size());
		} else {
			fragment.nextItem();
		}
	}

	/** 隐藏加载框 */
	private void disWaitingDialog() {
		// Checks whether the dialog is showing, since every mHandler message calls this, whether
		// or not the dialog was shown.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** 请求设置 */
	private void initQuery() {
		// A new Query is made for each load, carrying the current user's city id.
		query = new Query();
		query.setCity(UmaiApplication.mUserInfo.getCity());
	}

	/** 检查服务器是否可用，如果不可用选择最优服务器 */
	private void checkServer() {
		// Runs only while no key has been fetched and the network is up; otherwise no progress
		// dialog appears and cityMap is not filled here.
		if (BaseDao.desKey.equals("") && isNetworkConnected(CollectionOfJumpActivity.this)) {
			mProgressDialog.show();
			new Thread(mRunnableCheck).start();
		}
	}

	/**
	 * Worker thread: picks the best server, fetches the key, then loads the city list and fills
	 * cityMap as city name to city id, the map used by the GET_CITY_NAME case and the switch-city
	 * button.
	 */
	Runnable mRunnableCheck = new Runnable() {
		@Override
		public void run() {
			try {
				SoftSeetingDao.getTheBestServer();
				SoftSeetingDao.getKey();
				UmaiApplication.cities = SoftSeetingDao.getCityList().getCities();
				for (int i = 0; i < UmaiApplication.cities.size(); i++) {
					UmaiApplication.cityMap.put(UmaiApplication.cities.get(i).getCityName(),
							UmaiApplication.cities.get(i).getCity_id());
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandlerCheck.sendEmptyMessage(1);
			}
			mHandlerCheck.sendEmptyMessage(20);
		}
	};

	/**
	 * Main thread: code 20 saves the server URL and key to preferences; code 1 sets a fixed server
	 * URL. Both close the progress dialog.
	 */
	Handler mHandlerCheck = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if (msg.what == 20) {
				SharedPreferences.Editor editor = UmaiApplication.mSharePre.edit();
				editor.putString("ip", BaseDao.serverURL);
				editor.putString("key", BaseDao.desKey);
				editor.apply();
				// A location that came before the city list is placed again now.
				if (!cityName.equals("") && !UmaiApplication.mSharePre.contains("city")) {
					mHandler.sendEmptyMessage(GET_CITY_NAME);
				}
			} else if (msg.what == 1) {
				BaseDao.serverURL = "http://www.app-server.example";
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.menuBtn:
			mSlidingMenu.showLeftView();
			break;
		case R.id.loupan_menu_more: 
			// isOpen toggles the popup; the popup's dismiss listener resets it when it is closed
			// by any path.
			if(isOpen){
				mDialog.dismiss();
			}else{
				showMoreDialog();
			}
			
			break;
		case R.id.myRl:
			goToActivity(CollectionOfJumpActivity.this, MyManagerActivity.class);
			break;
		case R.id.makeAnAppointmentRl:
			goPanninger();
			break;
		case R.id.addressLl:
			goToActivity(CollectionOfJumpActivity.this,ChooseCityActivity.class);
			break;
		case R.id.headingcodeLl:
			goToActivity(CollectionOfJumpActivity.this,PanningerInputHeadingCode.class,false,false);
			break;
		case R.id.calculatorLl:
			goToActivity(CollectionOfJumpActivity.this, FangDaiJiSuanQiActivity.class,false,false);
			break;
		case R.id.helpLl:
			goToActivity(CollectionOfJumpActivity.this, FeedBackActivity.class);
			break;
		case R.id.shareLl:
			goToActivity(CollectionOfJumpActivity.this,ShareActivity.class,false,false);
			break;
		case R.id.infoLl:
			goToActivity(CollectionOfJumpActivity.this,OtherWebActivity.class,false,false,"关于优卖","webStr","umaiInfo");
			break;
		case R.id.settingLl:
			goToActivity(CollectionOfJumpActivity.this,SettingActivity.class,false,false);
			break;
		case R.id.hint_dialog_Btn:
			dialog.dismiss();
			goToActivity(CollectionOfJumpActivity.this,ChooseCityActivity.class);
			break;
		case R.id.tv_change_city_cancel:
			dialog2.dismiss();
			break;
		// The user accepts the located city: hasChangedCity makes the next banner result reload
		// building data, and the choice is saved like a first-time pick. A city missing from
		// cityMap shows the hint instead.
		case R.id.tv_change_city:
			dialog2.dismiss();
			UmaiApplication.hasChangedCity = true;
			if (UmaiApplication.cityMap.containsKey(cityName)) {
				UmaiApplication.mUserInfo.setCity(UmaiApplication.cityMap.get(cityName));
				UmaiApplication.mUserInfo.setCityName(cityName);
				addressTv.setText(UmaiApplication.mUserInfo.getCityName());
				UmaiApplication.mUserInfo.setPrice("");
				UmaiApplication.mUserInfo.setPrice_id("");
				UmaiApplication.mUserInfo.setArea_id("");
				UmaiApplication.mUserInfo.setType("");
				UmaiApplication.mUserInfo.setPrice_limit("");
				UmaiApplication.mUserInfo.setPrice_lower_limit("");
				
				UmaiApplication.house_info_release_city_id = UmaiApplication.cityMap.get(cityName);
				UmaiApplication.house_info_release_city_name = cityName;
				
				SharedPreferences.Editor editor = UmaiApplication.mSharePre.edit();
				editor.putString("cityName", UmaiApplication.mUserInfo.getCityName());
				editor.putString("city", UmaiApplication.mUserInfo.getCity());
				editor.commit();
				new Thread(runnable).start();
			} else {
				dialog.show();
				Button mDialogButton = (Button) dialog.findViewById(R.id.hint_dialog_Btn);
				mDialogButton.setOnClickListener(CollectionOfJumpActivity.this);
			}
			break;
		// Each popup entry closes the popup after starting its list screen.
		case R.id.window_loupan_more_old:
			goToActivity(this, SecondHouseListActivity.class, false, false);
			mDialog.dismiss();
			break;
		case R.id.window_loupan_more_rent:
			goToActivity(this, RentHouseListActivity.class, false, false);
			mDialog.dismiss();
			break;
		case R.id.window_loupan_more_feature:
			goToActivity(this, OtherSearchHouseActivity.class, false, false);
			mDialog.dismiss();
			break;
		}
	}

    /**
     * The height is nine tenths of the fragment's banner height; for size[1] = 400 that is 360.
     * The width is a third of the screen, and the popup drops down shifted left by a fifth of the
     * screen width.
     */
    public void showMoreDialog() {
    	if(mDialog == null) {
			int[] size = fragment.meatureLunboView();
			mDialog = new PopupWindow(mContentView, mWidth/3, size[1]*9/10, true);
			// 需要设置一下此参数，点击外边可消失
			mDialog.setBackgroundDrawable(new BitmapDrawable());
			mDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					isOpen = false;
				}
			});
    	}
		mDialog.showAsDropDown(mLoupanMore, -mWidth/5, 0);
		isOpen = true;
	}
    
    /**
     * The three entries send their clicks to onClick, which dismisses the popup after each one.
     */
    private View initContentViewOfMore() {
    	View v = getLayoutInflater().inflate(R.layout.window_loupan_more, null);
		TextView mOld = (TextView) v.findViewById(R.id.window_loupan_more_old);
		TextView mRent = (TextView) v.findViewById(R.id.window_loupan_more_rent);
		TextView mFeature = (TextView) v.findViewById(R.id.window_loupan_more_feature);
		mOld.setOnClickListener(this);
		mRent.setOnClickListener(this);
		mFeature.setOnClickListener(this);
		return v;
	}
    
    /**
     * Logged-in users, or users with a non-empty saved "usermobile", go to
     * PanningerMainPageActivity; otherwise to LoginActivity with flg "panninger", or without it
     * when there are no preferences.
     */
    private void goPanninger(){
    	SharedPreferences sp = UmaiApplication.mSharePre;
		if (!UmaiApplication.mUserInfo.isStatus()) {
			if(sp == null){
				goToActivity(CollectionOfJumpActivity.this, LoginActivity.class);
			}else{
				if (sp.contains("usermobile")) {
					String userName = sp.getString("usermobile", "");
					if (!userName.equals("") && !userName.equals(null)) {
						goToActivity(CollectionOfJumpActivity.this,PanningerMainPageActivity.class);
					} else {
						Intent intent = new Intent(CollectionOfJumpActivity.this,LoginActivity.class);
						intent.putExtra("flg", "panninger");
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(CollectionOfJumpActivity.this,LoginActivity.class);
					intent.putExtra("flg", "panninger");
					startActivity(intent);
				}
			}
		} else {
			goToActivity(CollectionOfJumpActivity.this,PanningerMainPageActivity.class);
		}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRes = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					new AlertDialog.Builder(CollectionOfJumpActivity.this)
						.setTitle("确定退出？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mApplication.exit();
							}
						})
						.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
				} else {
					bRes = super.onKeyDown(keyCode, event);
				}
				break;
			default:
				bRes = super.onKeyDown(keyCode, event);
		}
		return bRes;
	}
		
	/**
	 * Creates the update manager with its check flag on, gives it its own progress dialog and
	 * starts the update check.
	 */
	private void update() {
		boolean CHECK = true;
		try {
			mUpdateManager = new UpdateManager(CollectionOfJumpActivity.this, CHECK);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mUpdateManager.setProgressDialog(getProgressDialog(CollectionOfJumpActivity.this));
		mUpdateManager.checkUpdateInfo();
	}

    /**
     * The city is taken only from network-type fixes; GPS fixes leave cityName unchanged. The
     * StringBuffer text is not logged in onReceiveLocation.
     */
    public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null){
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				sb.append("\nlatitude : ");
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(location.getLongitude());
				sb.append("\nradius : ");
				sb.append(location.getRadius());
				if (location.getLocType() == BDLocation.TypeGpsLocation){
					sb.append("\nspeed : ");
					sb.append(location.getSpeed());
					sb.append("\nsatellite : ");
					sb.append(location.getSatelliteNumber());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){ 
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					sb.append("\ncity : ");
					sb.append(location.getCity());
					if (location.getCity() != null) {
						cityName = location.getCity();
					}
				}
				
				Log.d("-------city-------", "   "+cityName);
				// Keeps the first two characters; for example, "北京市" becomes "北京".
				if(cityName.length()>=2){
					cityName = cityName.substring(0, 2);
				}
				// The first non-empty name stops the client, so GET_CITY_NAME is sent from here
				// once per start.
				if(!cityName.equals("")){
					mLocationClient.stop();
					mHandler.sendEmptyMessage(GET_CITY_NAME);
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null){
				StringBuffer sb = new StringBuffer(256);
				sb.append("Poi time : ");
				sb.append(poiLocation.getTime());
				sb.append("\nerror code : ");
				sb.append(poiLocation.getLocType());
				sb.append("\nlatitude : ");
				sb.append(poiLocation.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(poiLocation.getLongitude());
				sb.append("\nradius : ");
				sb.append(poiLocation.getRadius());
				if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation){
					sb.append("\naddr : ");
					sb.append(poiLocation.getAddrStr());
				}
				if(poiLocation.hasPoi()){
					sb.append("\nPoi:");
					sb.append(poiLocation.getPoi());
				}else{				
					sb.append("noPoi information");
				}
				Log.d("***********ReceivePoi**********", "  "+ sb.toString());
			}
		}
	}

    /**
     * Missing keys become empty strings through optString; text that is not valid JSON throws to
     * the caller. The "share_id" extra carries the object's "id" field, and JPUSH_FLAG records
     * whether a push opened the screen.
     */
    private void goPanningerInfo(String strInfo, boolean isJPush) throws Exception{
    	JSONObject obj = new JSONObject(strInfo);
    	GiveMeMoney gmm = new GiveMeMoney();
    	gmm.setId(obj.optString("id"));
    	gmm.setName(obj.optString("name"));
    	gmm.setPicUrl(obj.optString("pic_url"));
    	gmm.setDescription(obj.optString("description"));
    	gmm.setNumberRemark(obj.optString("number_remark"));
    	gmm.setStatus(obj.optString("status"));
    	gmm.setShareNum(obj.optString("share_num"));
    	gmm.setSecondShareRemark(obj.optString("second_share_remark"));
    	gmm.setShareUrl(obj.optString("share_url"));
    	gmm.setShareDetailUrl(obj.optString("share_detail_url"));
    	gmm.setShareId(obj.optString("share_id"));
    	gmm.setShareRuleUrl(obj.optString("share_rule_url"));
    	gmm.setSharePicUrl(obj.optString("share_pic_url"));
    	gmm.setBuildingId(obj.optString("building_id"));
    	Intent intent = new Intent(CollectionOfJumpActivity.this, PanningerInfoActivity.class);
		intent.putExtra("info_url", gmm.getShareDetailUrl());
		intent.putExtra("pic_url", gmm.getSharePicUrl());
		intent.putExtra("building_id", gmm.getBuildingId());
		intent.putExtra("share_url", gmm.getShareUrl());
		intent.putExtra("share_rule_url", gmm.getShareRuleUrl());
		intent.putExtra("share_id", gmm.getId());
		intent.putExtra("share_title", gmm.getName());
		intent.putExtra("status", gmm.getStatus());
		intent.putExtra("second_share_remark", gmm.getSecondShareRemark());
		intent.putExtra("JPUSH_FLAG", isJPush);
		startActivity(intent);
    }

	@Override
	public Activity getActivity() {
		return this;
	}
}
