/*
 * Shows a paged list of buildings for the user's city, with area, price and type filter dialogs,
 * pull-to-refresh, load-more and a floating filter bar. Worker threads call BuildingDao and
 * SoftSeetingDao, store the results in fields and post a message code to mHandler. The handler
 * then updates the list adapter on the main thread. The query, the page counter and the filter
 * values in UmaiApplication.mUserInfo are shared by every path. initQuery must have built the
 * query before any BuildingDao.house call.
 */
package com.mellabex.youmai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.BuildingAdapter;
import com.mellabex.youmai.adapter.ChooseBuildingAdapter;
import com.mellabex.youmai.adapter.ViewPagerAdapter_LP;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.dialog.BuildingChooseDialog;
import com.mellabex.youmai.dialog.HintDialog;
import com.mellabex.youmai.listener.OnScrollListener;
import com.mellabex.youmai.modle.AreaInfo;
import com.mellabex.youmai.modle.AreaInfoList;
import com.mellabex.youmai.modle.BuildingPrice;
import com.mellabex.youmai.modle.BuildingPriceList;
import com.mellabex.youmai.modle.BuildingType;
import com.mellabex.youmai.modle.BuildingTypeList;
import com.mellabex.youmai.modle.City;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.HouseInfoList;
import com.mellabex.youmai.modle.PicImageInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.utils.UpdateManager;
import com.mellabex.youmai.view.custom.PullDownView;
import com.mellabex.youmai.view.custom.ScrollOverListView;
import com.mellabex.youmai.view.custom.ShareActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as its own pull-down listener (onRefresh, onMore) and scroll listener (onScroll); views
 * registered with setOnClickListener(this) are dispatched through onClick.
 */
public class LoupanActivity extends BaseActivity implements PullDownView.OnPullDownListener,OnScrollListener {

	private View centerView;// 主界面

	private LinearLayout price_Ll, type_Ll, area_Ll;// 区域筛选、价格筛选、类型筛选
	private TextView place_Tv, price_Tv, type_Tv;// 区域筛选、价格筛选、类型筛选名称
	private RelativeLayout searchOtherRl;// 其他搜索条件跳转
	private PullDownView mPullDownView;
	private ScrollOverListView lv_loupan;// 楼盘ListView
	private ViewPager vp_loupan;

	/**
	 * Rebuilt from scratch by initQuery from mUserInfo, page and count_building, so any filter
	 * change needs a new initQuery call before the next request.
	 */
	private Query query;// 查询模型
	/**
	 * buildingsList is what the list shows; newBuildingsList holds only the latest extra page
	 * fetched by onMore, which message 30 appends to buildingsList.
	 */
	private HouseInfoList buildingsList, newBuildingsList;// 楼盘列表
	private ArrayList<PicImageInfo> picImageInfos = new ArrayList<PicImageInfo>();// banner图像信息
	private ArrayList<PicImageInfo> imageUrl;
	private ArrayList<View> views;
	private BuildingTypeList buildingTypeList;// 楼盘类型列表
	private BuildingPriceList buildingPriceList;// 楼盘价格列表
	private AreaInfoList areaInfoLists;// 地区列表 

	/**
	 * These lists and maps are filled by dataRunnable after message 0; until then, or when their
	 * source failed to load, they are null and the matching filter dialog shows nothing.
	 */
	private HashMap<String, BuildingPrice> priceMap;// 价格集合--价格类
	private HashMap<String, String> typeMap, areaMap;// 类型集合、地区集合
	private ArrayList<String> priceArrayList, typeArrayList, areaArrayList;// 价格、类型、地区列表

	private String city = "青岛";// 默认城市
	private String area = "";// 地区

	private String type = "";// 楼盘类型
	/**
	 * Zero-based page sent to the server: reset to 0 on refresh, filter choice and result 100,
	 * raised by onMore, and lowered again when a load-more brings nothing.
	 */
	private int page = 0; // 页数
	private int count_building = 8;// 楼盘每页加载个数 
	private int price = 0;// 价格
	private String[] price_Id;
 
	private ImageView[] imageViews;
	private ImageButton ib_menu,backBtn;// 菜单按钮、返回按钮
	private RelativeLayout buildingRl, makeAnAppointmentRl,
			myRl;// 主页、预约看房、我的
	private ArrayList<String> allCityName = new ArrayList<String>();// 全国城市信息
	private ArrayList<HouseInfo> arrayListHouse = new ArrayList<HouseInfo>();
	private EditText et_second_house_list_search;

	private ViewPagerAdapter_LP adapter_LP;
	private LinearLayout mStaticModelll, mSuspensionModelll,
		ll_headingCode;// 悬浮导航

	private LinearLayout net_Ll, lunbo;// 无网络布局、轮播图
	private Button hint_choose_city_btn;
	private HintDialog dialog;// 提示对话框
	private ProgressDialog mProgressDialog, mdialog;
	private BuildingAdapter buildingAdapter;// 楼盘信息适配器
	private BitmapUtils bitmapUtils;// 图片加载
	private UpdateManager mUpdateManager = null;

	private boolean isItem2 = false;
	private int topHeightTemp = 0, topHeight2Temp = 0;// 滑动变量
	private int heightTemp = 0;// 滑动变量
	private Context context = this;
	/**
	 * Lets the first onResume, which follows onCreate, keep the city hint dialog open; later
	 * resumes dismiss it.
	 */
	private boolean firstResume = true;

	// 楼盘列表对话框
	private ListView building_choose_Lv;// 楼盘列表对话框ListView
	/**
	 * 0 is area, 1 is price, 2 is type; set by chooseBuildingDialog and read again by its item
	 * click listener to know which list was tapped.
	 */
	private int dialogFlag;
	private BuildingChooseDialog buildingDialog;
	private ChooseBuildingAdapter chooseBuildingAdapter;// listview适配器
	private String[] cities;
	/**
	 * Initial load: builds the query, then initData fetches the list and filter sources; the first
	 * exception skips the remaining fetches, leaving those fields unchanged.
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
			// Posted whether or not initData succeeded; message 0 decides from buildingsList.
			mHandler.sendEmptyMessage(0);
		}
	};
	/**
	 * Fetches the page onMore has already written into query, so it must not run before a query
	 * exists.
	 */
	Runnable moreBuildingRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// If the request throws, newBuildingsList is cleared, and message 30
				// acts on that.
				newBuildingsList = BuildingDao.house(query);
			} catch (Exception e) {
				e.printStackTrace();
				newBuildingsList = null;
			}
			mHandler.sendEmptyMessage(30);
		}
	};
	/**
	 * On failure buildingsList keeps its previous value, so message 40 then shows the old list
	 * again.
	 */
	Runnable refreshBuildingRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				buildingsList = BuildingDao.house(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(40);
		}
	};

	/** 生成地区、价格、类型的列表和集合 */
	Runnable dataRunnable = new Runnable() {

		@Override
		public void run() {
			try {
 
				priceArrayList = getPriceArrayList();
				priceMap = getPriceMap();
				areaArrayList = getAreaArrayList();
				areaMap = getAreaMap();
				typeArrayList = getTypeArrayList();
				typeMap = getTypeMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			disWaitingDialog();
			switch (msg.what) {
			case 0:
				// Started before the result check, so filter lists are built even when the
				// building list failed.
				new Thread(dataRunnable).start();// 获取地区列表、价格列表、类型列表
				net_Ll.setVisibility(View.GONE);
				
				// A null list or null items swaps in the no-network layout, whose click runs
				// reRequest.
				if (buildingsList == null
						|| buildingsList.getHouseInfos() == null) {
					Toast.makeText(LoupanActivity.this, "请检查网络连接", Toast.LENGTH_LONG)
							.show();
					lv_loupan.setVisibility(View.GONE);
					net_Ll.setVisibility(View.VISIBLE);
				} else {
					buildingAdapter = new BuildingAdapter(
							LoupanActivity.this,
							buildingsList.getHouseInfos());
					lv_loupan.setAdapter(buildingAdapter);
					mPullDownView.RefreshComplete();
				}
				break;
			case 1:
				if (buildingsList != null) {
					if (buildingsList.getHouseInfos().size() > 0) {
						if (buildingAdapter == null) {
							buildingAdapter = new BuildingAdapter(
									LoupanActivity.this,
									buildingsList.getHouseInfos());
							lv_loupan.setAdapter(buildingAdapter);
						} else {
							buildingAdapter.setBuildings(buildingsList
									.getHouseInfos());
							buildingAdapter.notifyDataSetChanged();
						}
						if (buildingsList.getHouseInfos().size() <= buildingsList.getHouseCount()) {

							mPullDownView.setHideFooter();
						} else {
							mPullDownView.setShowFooter();
						}
					} else {
						// An empty result binds arrayListHouse, which this class never fills, so
						// the list shows no rows while the toast suggests nearby areas.
						if (buildingAdapter == null) {
							buildingAdapter = new BuildingAdapter(
									LoupanActivity.this, arrayListHouse);
							lv_loupan.setAdapter(buildingAdapter);
						} else {
							buildingAdapter.setBuildings(arrayListHouse);
							buildingAdapter.notifyDataSetChanged();
						}
						Toast.makeText(LoupanActivity.this,"很抱歉，暂无当前区域的楼盘信息，您可以浏览相近区域的楼盘哦！",Toast.LENGTH_LONG).show();
					}
					mPullDownView.RefreshComplete();
				}else{ 
					Toast.makeText(LoupanActivity.this, "暂无数据！",Toast.LENGTH_LONG).show();
					if (buildingAdapter == null) {
						buildingAdapter = new BuildingAdapter(LoupanActivity.this,
								new ArrayList<HouseInfo>());
						lv_loupan.setAdapter(buildingAdapter);
					}else{
						ArrayList<HouseInfo> emptyList = new ArrayList<HouseInfo>();
						buildingAdapter.setBuildings(emptyList);
						buildingAdapter.notifyDataSetChanged();
					}
					// With no list at all, both pull header and load-more footer are hidden.
					mPullDownView.setHideHeader();
					mPullDownView.setHideFooter();
				}

				break;
			case 30:
				if (newBuildingsList != null) {
					if (newBuildingsList.getHouseInfos().size() > 0) {
						// Appends each new item onto the existing list, so the adapter receives
						// the whole accumulated list; e.g. page 0 with 8 items plus page 1 with 8
						// gives 16 rows.
						for (int i = 0; i < newBuildingsList.getHouseInfos()
								.size(); i++) {
							buildingsList.getHouseInfos().add(
									newBuildingsList.getHouseInfos().get(i));
						}
						if (buildingAdapter == null) {
							buildingAdapter = new BuildingAdapter(
									LoupanActivity.this,
									buildingsList.getHouseInfos());
							lv_loupan.setAdapter(buildingAdapter);
						} else {
							buildingAdapter.setBuildings(buildingsList
									.getHouseInfos());
							buildingAdapter.notifyDataSetChanged();
						}
						mPullDownView.notifyDidMore();
					} else {
						// Rolls the page back so the next onMore asks for the same page again;
						// e.g. page 2 empty returns page to 1, and the next onMore requests 2
						// again.
						page--;
						Toast.makeText(LoupanActivity.this, "没有更多数据！", 1)
								.show();
						mPullDownView.notifyDidMore();
						mPullDownView.setHideFooter();
					}
				} else {
					// A failed request also rolls the page back and ends the loading state without
					// touching the list.
					page--;
					mPullDownView.notifyDidMore();
				}
				break;
			case 40:
				if (buildingsList != null) {
					if (buildingsList.getHouseInfos().size() > 0) {
						if (buildingAdapter == null) {
							buildingAdapter = new BuildingAdapter(
									LoupanActivity.this,
									buildingsList.getHouseInfos());
							lv_loupan.setAdapter(buildingAdapter);
						}else{
							buildingAdapter.setBuildings(buildingsList.getHouseInfos());
							buildingAdapter.notifyDataSetChanged();
						}
						toastMessage(LoupanActivity.this, "刷新成功");
					}else{
						Toast.makeText(LoupanActivity.this, "暂无数据！", 1).show();
					}
				}else{
					if (buildingAdapter == null && buildingsList != null && buildingsList.getHouseInfos()!= null) {
						
						buildingAdapter = new BuildingAdapter(
								LoupanActivity.this,
								buildingsList.getHouseInfos());
						lv_loupan.setAdapter(buildingAdapter);
					}else{
						try {
							ArrayList<HouseInfo> emptyList = new ArrayList<HouseInfo>();
							buildingAdapter.setBuildings(emptyList);
							buildingAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Toast.makeText(LoupanActivity.this, "暂无数据！", Toast.LENGTH_LONG).show();
				}
				// Runs on every refresh outcome, ending the pull state and showing the footer
				// again after a previous empty load-more hid it.
				mPullDownView.RefreshComplete();
				mPullDownView.setShowFooter();
				break;
			case 8888:
				Bundle bundle = msg.getData();
				break;
			case 101:
				// Fallback server address set when mRunnable's setup throws; message 102 still
				// follows, since mRunnable sends it after the catch.
				BaseDao.serverURL = "http://www.server.example";
				break;
			case 102:
				// Stores the current server address and key under "ip" and "key", then getCity
				// restarts the whole load with them.
				SharedPreferences.Editor editor = UmaiApplication.mSharePre.edit();
				editor.putString("ip", BaseDao.serverURL);
				editor.putString("key", BaseDao.desKey);
				editor.apply();
				getCity();
				break;
			default:
				Toast.makeText(LoupanActivity.this, "数据加载失败", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};
 
	/**
	 * Picks a server, fetches the key, loads the city list into UmaiApplication.cities and maps
	 * each city name to its id; started by reRequest. On failure it sends 101 then 102; on success
	 * only 102.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			try {
 
				SoftSeetingDao.getTheBestServer();
				SoftSeetingDao.getKey();

				UmaiApplication.cities = SoftSeetingDao.getCityList().getCities();

				for (int i = 0; i < UmaiApplication.cities.size(); i++) {
					// Cities sharing a name keep the id of the last one in the list.
					UmaiApplication.cityMap.put(UmaiApplication.cities.get(i)
							.getCityName(),
							UmaiApplication.cities.get(i).getCity_id());
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(101);
			}
			mHandler.sendEmptyMessage(102);
		}
	};
 
	/**
	 * Reload after a filter choice; a failure clears buildingsList, so message 1 shows its no-data
	 * toast and an empty list.
	 */
	Runnable userRunnable = new Runnable() {
		public void run() {
			initQuery();
			try {
				buildingsList = BuildingDao.house(query);
			} catch (Exception e) {
				e.printStackTrace();
				buildingsList = null;
			}
			mHandler.sendEmptyMessage(1);
		}
	};

	/** 生命周期 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout is replaced at once by the setContentView call inside initViews.
		setContentView(R.layout.activity_sliding_menu);// 加载主界面布局
		// 进度条
		mProgressDialog = getProgressDialog(this);
		// 初始化控件
		initViews();
		
		// Only a connected device starts loading; otherwise nothing loads until the no-network
		// layout is tapped.
		if (isNetworkConnected(context)) {
			net_Ll.setVisibility(View.GONE);
			lv_loupan.setVisibility(View.VISIBLE); 
			getCity();
		}else{
			lv_loupan.setVisibility(View.GONE);
			net_Ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Restores the saved city from preferences into mUserInfo. With no city name it falls back to
	 * the application defaults, starts loading and shows a hint dialog whose button opens
	 * ChooseCityActivity. Otherwise it resolves the city id from cityMap by name and shows the
	 * waiting dialog.
	 */
	private void getCity(){
		// 城市sp
		SharedPreferences sp = UmaiApplication.mSharePre; 
		// 本地保存的客户定位城市
		if (sp.contains("cityName") && sp.contains("city")) {
			UmaiApplication.cityName = sp.getString("cityName", "");
			UmaiApplication.mUserInfo.setCityName(sp.getString("cityName", ""));
			UmaiApplication.mUserInfo.setCity(sp.getString("city", ""));
		}
		if (UmaiApplication.mUserInfo.getCityName().equals("")) {
			UmaiApplication.mUserInfo.setCity(UmaiApplication.city);
			UmaiApplication.mUserInfo.setCityName(UmaiApplication.cityName);
			new Thread(runnable).start();
			dialog = new HintDialog(this, R.style.dialog_hint, false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
					// Returning false leaves key handling, such as back, to the dialog's default
					// behaviour.
					return false;
				}
			});
			dialog.show();
			hint_choose_city_btn = (Button) dialog
					.findViewById(R.id.hint_dialog_Btn);
			// The button click reaches onClick under hint_dialog_Btn.
			hint_choose_city_btn.setOnClickListener(this);
		} else {
			HashMap<String, String> cityMap = UmaiApplication.cityMap;
			// The map lookup gives null when the saved name is not in cityMap, and that null
			// becomes the query's city.
			UmaiApplication.mUserInfo.setCity(cityMap.get(UmaiApplication.mUserInfo.getCityName()));
			new Thread(runnable).start();
			showWaitingDialog();
		}
	}
	/** 初始化控件 */

	@SuppressWarnings("deprecation")
	private void initViews() {
		bitmapUtils = new BitmapUtils(this);

		centerView = getLayoutInflater().inflate(R.layout.activity_loupanshouye, null);
		setContentView(centerView);
		// 获取组合控件
		area_Ll = (LinearLayout) centerView.findViewById(R.id.place_Ll);
		price_Ll = (LinearLayout) centerView.findViewById(R.id.price_Ll);
		type_Ll = (LinearLayout) centerView.findViewById(R.id.type_Ll);

		// 获取组合控件
		net_Ll = (LinearLayout) centerView.findViewById(R.id.ll_nonet);
		et_second_house_list_search = (EditText) centerView.findViewById(R.id.et_second_house_list_search);
		net_Ll.setOnClickListener(this);

		place_Tv = (TextView) centerView.findViewById(R.id.place_Tv);
		price_Tv = (TextView) centerView.findViewById(R.id.price_Tv);
		type_Tv = (TextView) centerView.findViewById(R.id.type_Tv);
		searchOtherRl = (RelativeLayout) centerView.findViewById(R.id.searchOtherRl);
		mPullDownView = (PullDownView) centerView.findViewById(R.id.buildings_lv);
		mPullDownView.setOnPullDownListener(this);
		// The list inside PullDownView; its row positions include the pull header as row 0.
		lv_loupan= mPullDownView.getScrollOverListView();
		lv_loupan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView = (TextView) view.findViewById(R.id.tv_loupan);
				String buildingTitle = textView.getText().toString();
				if (buildingsList.getHouseInfos().size() > 0) {
					System.out.println("position" + position);
					// Subtracts the header row; e.g. tapping the first building gives position 1
					// and index 0.
					String buildingId = buildingsList.getHouseInfos()
							.get(position - 1).getId();
					Intent intent = new Intent(LoupanActivity.this,LoupanxiangqingActivity.class);
					intent.putExtra("buildingTitle", buildingTitle);
					intent.putExtra("buildingId", buildingId);
					startActivity(intent);
				}else{
					Toast.makeText(LoupanActivity.this, "暂无数据", 1).show();
				}
			}
		});
		// Inflated without a parent; onScroll only reads its top to place the floating bar.
		mStaticModelll = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_loupan_select_type, null);
		mSuspensionModelll = (LinearLayout) centerView.findViewById(R.id.mSuspensionModelll);
		ib_menu = (ImageButton) centerView.findViewById(R.id.ib_lplbmenu);
		backBtn = (ImageButton) centerView.findViewById(R.id.backBtn);
		// 获取组合控件--单个控件
		buildingRl = (RelativeLayout) centerView.findViewById(R.id.buildingRl);
		myRl = (RelativeLayout) centerView.findViewById(R.id.myRl);
		makeAnAppointmentRl = (RelativeLayout) centerView.findViewById(R.id.makeAnAppointmentRl);

		// 监听事件
		area_Ll.setOnClickListener(this);
		price_Ll.setOnClickListener(this);
		type_Ll.setOnClickListener(this);
		et_second_house_list_search.setOnClickListener(this);
		buildingRl.setOnClickListener(this);
		myRl.setOnClickListener(this);
		makeAnAppointmentRl.setOnClickListener(this);
		ib_menu.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		searchOtherRl.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * True when UmaiApplication.cityName equals one of the loaded city names; false for a null or
	 * empty city list.
	 */
	private boolean isContains() {
		if (UmaiApplication.cities != null) {
			if (UmaiApplication.cities.size() > 0) {
				for (int i = 0; i < UmaiApplication.cities.size(); i++) {
					if (UmaiApplication.cityName.equals(UmaiApplication.cities.get(i)
							.getCityName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * City names in list order; an empty list, never null, when cities are missing.
	 */
	private ArrayList<String> getAllCityies() {
		ArrayList<String> arrayListName = new ArrayList<String>();
		
		if (UmaiApplication.cities != null) {
			if (UmaiApplication.cities.size() > 0) {
				for (City cityInfo : UmaiApplication.cities) {
					arrayListName.add(cityInfo.getCityName());
				}
				return arrayListName;
			}
		}
		return arrayListName;
	}

	/**
	 * Copies every filter and paging value from mUserInfo into a new Query; callers that need the
	 * current filters must call it first.
	 */
	private void initQuery() {
		query = new Query();
		query.setCity(UmaiApplication.mUserInfo.getCity());
		query.setArea(UmaiApplication.mUserInfo.getArea_id());
		query.setToken(UmaiApplication.mUserInfo.getToken());
		query.setMemberId(UmaiApplication.mUserInfo.getId());
		query.setBuildingPrice(UmaiApplication.mUserInfo.getPrice());
		query.setBuildingPrice_id(UmaiApplication.mUserInfo.getPrice_id());
		query.setPrice_limit(UmaiApplication.mUserInfo.getPrice_limit());
		query.setPrice_lower_limit(UmaiApplication.mUserInfo.getPrice_lower_limit());
		query.setCityName(UmaiApplication.mUserInfo.getCityName());
		query.setType(UmaiApplication.mUserInfo.getType());
		query.setType_id(UmaiApplication.mUserInfo.getType_id());
		query.setPage(page);
		query.setCount(count_building);
	}

	/**
	 * Five requests in order: list, banner, areas, types, prices; the first exception propagates
	 * and skips the rest.
	 */
	private void initData() throws Exception {

		buildingsList = BuildingDao.house(query);

		picImageInfos = BuildingDao.banner(query);
		areaInfoLists = SoftSeetingDao.area(query.getCity());
		buildingTypeList = BuildingDao.getBuildingType(query.getCity());
		buildingPriceList = BuildingDao.getBuildingPrice(query.getCity());
	}

	/** 显示、关闭等待对话框 */
	private void showWaitingDialog() {
		mProgressDialog.setMessage("数据加载中，请稍后...");
		mProgressDialog.show();
	}

	/**
	 * Checked first because the handler calls this for every message, including ones sent when no
	 * dialog was shown.
	 */
	private void disWaitingDialog() {
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();

	}

	/*---------------下拉刷新 Strat----------*/

	@Override
	public void onRefresh() {
		// Keeps the existing query and its filters, only resetting its page to 0.
		page = 0;
		if (query != null) {
			query.setPage(page);
		}
		new Thread(refreshBuildingRunnable).start();
	}

	@Override
	public void onMore() {
		// Pre-increment, so the first load-more after a load asks for page 1; needs query to have
		// been built by an earlier load.
		query.setPage(++page);
		new Thread(moreBuildingRunnable).start();
	}

	/*---------------下拉刷新 End----------*/
 
	@Override
	protected void onRestart() {
		super.onRestart();
		// Dismisses the city hint dialog when returning to this screen, e.g. from
		// ChooseCityActivity.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dialog != null && !firstResume) {
			dialog.dismiss();
		}
		firstResume = false;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backBtn:
			// Clears the filters in the shared mUserInfo to "0" before finishing, so later screens
			// reading it see no filters.
			UmaiApplication.mUserInfo.setArea_id("0");
			UmaiApplication.mUserInfo.setArea("0");
			UmaiApplication.mUserInfo.setPrice("0");
			UmaiApplication.mUserInfo.setPrice_limit("0");
			UmaiApplication.mUserInfo.setPrice_lower_limit("0");
			UmaiApplication.mUserInfo.setType_id("0");
			UmaiApplication.mUserInfo.setType("0");
			finish();
			setGo(true);
			break;

		case R.id.myRl:
			goToActivity(this, MyManagerActivity.class);
			break;

		case R.id.makeAnAppointmentRl:
			// Opens the page only when isLogin reports true.
			if(isLogin(this, "panninger")){
				goToActivity(this, PanningerMainPageActivity.class);
			}
			break;

		case R.id.tv_lplbcity:

			UmaiApplication.restartFlag = true;
			goToActivity(this, ChooseCityActivity.class);

		case R.id.hint_dialog_Btn:
			goToActivity(this, ChooseCityActivity.class);
			break;
		case R.id.et_second_house_list_search:
			goToActivity(this, SearchMain.class, false, false, "1");
			break;

		case R.id.searchOtherRl:
			goToActivity(this, OtherSearchHouseActivity.class, false, false);

			break;
		case R.id.ll_nonet:
			reRequest();
			break;

		case R.id.calculatorLl:
			goToActivity(this, FangDaiJiSuanQiActivity.class);
			break;

		case R.id.helpLl:
			goToActivity(this, FeedBackActivity.class);
			break;

		case R.id.shareLl:
 
			  goToActivity(this,ShareActivity.class); 
			break;
		case R.id.settingLl:
			goToActivity(this, SettingActivity.class);
			break;

		// Cases 0, 1 and 2 become dialogFlag for area, price and type.
		case R.id.place_Ll:
			chooseBuildingDialog(0);
			break;

		case R.id.price_Ll:
			chooseBuildingDialog(1);
			break;

		case R.id.type_Ll:
			chooseBuildingDialog(2);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取最佳服务器
	 */
	private void reRequest() {
		// Does nothing without a network, leaving the no-network layout visible.
		if (isNetworkConnected(context)) {
			lv_loupan.setVisibility(View.VISIBLE);
			net_Ll.setVisibility(View.GONE);
			new Thread(mRunnable).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 100 clears price, price id, area and type in mUserInfo and reloads from page
		// 0 through the initial-load runnable.
		if (resultCode == 100) {
			UmaiApplication.mUserInfo.setPrice("");
			UmaiApplication.mUserInfo.setPrice_id("");
			UmaiApplication.mUserInfo.setArea("");
			UmaiApplication.mUserInfo.setType("");
			page = 0;
			showWaitingDialog();
			new Thread(runnable).start();
		}
	}

	// 获取楼盘数组
	private String[] getBuildingArray() {
		// Building names in list order, or null when no list has loaded.
		if (buildingsList != null) {
			int length = buildingsList.getHouseInfos().size();
			String[] buildingsArray = new String[length];
			for (int i = 0; i < length; i++) {
				buildingsArray[i] = buildingsList.getHouseInfos().get(i)
						.getBuildingName();
			}
			return buildingsArray;
		}
		return null;
	}

	// 获取楼盘地区数组
	private ArrayList<String> getAreaArrayList() {
		if (areaInfoLists != null) {
			int length = areaInfoLists.getAreaInfos().size();
			ArrayList<String> areaArrayList = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				areaArrayList.add(areaInfoLists.getAreaInfos().get(i).getArea());
			}
			return areaArrayList;
		}
		return null;
	}

	/**
	 * Copies each area's name and id into new AreaInfo objects; null when areas did not load.
	 */
	private ArrayList<AreaInfo> getAreaList() {
		if (areaInfoLists != null) {
			int length = areaInfoLists.getAreaInfos().size();
			ArrayList<AreaInfo> areaArrayList = new ArrayList<AreaInfo>();
			for (int i = 0; i < length; i++) {
				AreaInfo areayInfo = new AreaInfo();
				areayInfo.setArea(areaInfoLists.getAreaInfos().get(i).getArea());
				areayInfo
						.setAreaId(areaInfoLists.getAreaInfos().get(i).getAreaId());
				areaArrayList.add(areayInfo);
			}
			return areaArrayList;
		}
		return null;
	}

	// 获取楼盘地区集合
	private HashMap<String, String> getAreaMap() {
		if (areaInfoLists != null) {

			int length = areaInfoLists.getAreaInfos().size();
			HashMap<String, String> areaMap = new HashMap<String, String>();
			for (int i = 0; i < length; i++) {
				areaMap.put(areaInfoLists.getAreaInfos().get(i).getArea(),
						areaInfoLists.getAreaInfos().get(i).getAreaId());
			}
			return areaMap;
		}
		return null;
	}

	// 获取楼盘类型列表
	private ArrayList<String> getTypeArrayList() {
		if (buildingTypeList != null) {
			int length = buildingTypeList.getBuildingTypes().size();
			ArrayList<String> typeArrayList = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				typeArrayList.add(buildingTypeList.getBuildingTypes().get(i)
						.getName());
			}
			return typeArrayList;
		}
		return null;
	}

	private ArrayList<BuildingType> getTypeList() {
		if (buildingTypeList != null) {
			int length = buildingTypeList.getBuildingTypes().size();
			ArrayList<BuildingType> typeList = new ArrayList<BuildingType>();
			for (int i = 0; i < length; i++) {
				BuildingType type = new BuildingType();
				type.setName(buildingTypeList.getBuildingTypes().get(i).getName());
				type.setType_id(buildingTypeList.getBuildingTypes().get(i)
						.getType_id());
				typeList.add(type);
			}
			return typeList;
		}
		return null;
	}

	// 获取楼盘类型集合
	private HashMap<String, String> getTypeMap() {
		if (buildingTypeList != null) {

			int length = buildingTypeList.getBuildingTypes().size();
			HashMap<String, String> typeMap = new HashMap<String, String>();
			for (int i = 0; i < length; i++) {
				typeMap.put(buildingTypeList.getBuildingTypes().get(i).getName(),
						buildingTypeList.getBuildingTypes().get(i).getType_id());
			}
			return typeMap;
		}
		return null;
	}

	/** 获取楼盘价格列表 */
	private ArrayList<String> getPriceArrayList() {
		if (buildingPriceList != null) {
			int length = buildingPriceList.getBuildingPrices().size();
			ArrayList<String> typeArrayList = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				String price_name = buildingPriceList.getBuildingPrices().get(i)
						.getName();
				typeArrayList.add(price_name);
			}
			return typeArrayList;
		}
		return null;
	}

	/**
	 * Copies each price's name and id into new BuildingPrice objects; null when prices did not
	 * load.
	 */
	private ArrayList<BuildingPrice> getPriceList() {
		if (buildingPriceList != null) {
			int length = buildingPriceList.getBuildingPrices().size();
			ArrayList<BuildingPrice> priceArrayList = new ArrayList<BuildingPrice>();
			for (int i = 0; i < length; i++) {
				BuildingPrice price = new BuildingPrice();
				price.setName(buildingPriceList.getBuildingPrices().get(i)
						.getName());
				price.setPrice_id(buildingPriceList.getBuildingPrices().get(i)
						.getPrice_id());
				priceArrayList.add(price);
			}
			return priceArrayList;
		}
		return null;
	}

	// 楼盘价格集合
	private HashMap<String, BuildingPrice> getPriceMap() {
		if (buildingPriceList != null) {
			int length = buildingPriceList.getBuildingPrices().size();
			HashMap<String, BuildingPrice> map = new HashMap<String, BuildingPrice>();
			for (int i = 0; i < length; i++) {
				BuildingPrice price = new BuildingPrice();
				price.setPriceLimit(buildingPriceList.getBuildingPrices().get(i)
						.getPriceLimit());
				price.setPriceLowerLimit(buildingPriceList.getBuildingPrices()
						.get(i).getPriceLowerLimit());
				map.put(buildingPriceList.getBuildingPrices().get(i).getName(),
						price);
			}
			return map;
		}
		return null;
	}

	// 楼盘列表对话框
	private void chooseBuildingDialog(int flag) {
		UmaiApplication.restartFlag = true;
		dialogFlag = flag;
		// A new dialog each time, while chooseBuildingAdapter is shared by all three filters and
		// has its list swapped through setArrayList.
		buildingDialog = new BuildingChooseDialog(this, R.style.message_dialog_theme);
		Window win = buildingDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);
		buildingDialog.show();
		buildingDialog.setCanceledOnTouchOutside(true);
		building_choose_Lv = (ListView) buildingDialog
				.findViewById(R.id.building_selector_Lv);

		switch (dialogFlag) {
		case 0:
			if (areaArrayList != null) {
				if (areaArrayList.size() > 0) {
					if (chooseBuildingAdapter == null) {
						chooseBuildingAdapter = new ChooseBuildingAdapter(this,
								areaArrayList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					} else {
						chooseBuildingAdapter.setArrayList(areaArrayList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					}
				} else {
					Toast.makeText(this, "很抱歉，暂无该城市区域的房源数据！", Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		case 1:
			if (priceArrayList != null) {
				if (priceArrayList.size() > 0) {
					if (chooseBuildingAdapter == null) {
						chooseBuildingAdapter = new ChooseBuildingAdapter(this,
								priceArrayList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					} else {
						chooseBuildingAdapter.setArrayList(priceArrayList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					}
				} else {
					Toast.makeText(this, "很抱歉，暂无该价格区间的房源数据！", Toast.LENGTH_LONG).show();
				}
			}

			break;
		case 2:
			if (typeArrayList != null) {
				if (typeArrayList.size() > 0) {
					if (chooseBuildingAdapter == null) {
						chooseBuildingAdapter = new ChooseBuildingAdapter(this,
								typeArrayList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					} else {
						chooseBuildingAdapter.setArrayList(typeArrayList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					}
				} else {
					Toast.makeText(this, "很抱歉，暂无该类型的房源数据！", Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
		building_choose_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (dialogFlag) {
				case 0:
					String area = areaArrayList.get(position).toString();
					// Looks up the area id by the tapped name; position 0 puts the default label
					// back instead of the name.
					UmaiApplication.mUserInfo.setArea_id(areaMap.get(area));
					UmaiApplication.mUserInfo.setArea(area);
					if (position != 0) {
						place_Tv.setText(area);
					} else {
						place_Tv.setText("区域");
					}
					break;
				case 1:
					String price = priceArrayList.get(position).toString();
					UmaiApplication.mUserInfo.setPrice(price);
					// Reads the limits built by getPriceMap for the tapped price name.
					UmaiApplication.mUserInfo.setPrice_limit(priceMap.get(price)
							.getPriceLimit());
					UmaiApplication.mUserInfo.setPrice_lower_limit(priceMap.get(
							price).getPriceLowerLimit());
					if (position != 0) {
						price_Tv.setText(price);
					} else {
						price_Tv.setText("价格");
					}
					break;
				case 2:
					String type = typeArrayList.get(position).toString();
					UmaiApplication.mUserInfo.setType_id(typeMap.get(type));
					UmaiApplication.mUserInfo.setType(type);
					if (position != 0) {
						type_Tv.setText(type);
					} else {
						type_Tv.setText("类型");
					}
					break;
				default:
					break;
				}
				// After a choice: close the dialog, restart at page 0, rebuild the query from the
				// updated mUserInfo and reload through userRunnable, which ends in message 1.
				buildingDialog.dismiss();
				page = 0;
				initQuery();
				new Thread(userRunnable).start();
				showWaitingDialog();
			}
		});
	}

	@Override
	public void onScroll(int scrollY) {
		// Places the floating filter bar so it follows the static one and sticks at the top after
		// scrolling past it.
		if (mSuspensionModelll.getVisibility() ==View.INVISIBLE) {
			mSuspensionModelll.setVisibility(View.VISIBLE);
		}
		int mStaticModel2ParentTop = 0;
		// 悬浮导航跟随静态导航位置，滚动超过时固定在顶部
		if(lv_loupan.firstItemIndex>=3&&mStaticModelll.getTop()>0)
			mStaticModel2ParentTop=0;
		else
			mStaticModel2ParentTop = Math.max(scrollY, mStaticModelll.getTop());
		mSuspensionModelll.layout(0, mStaticModel2ParentTop, mSuspensionModelll.getWidth(), mSuspensionModelll.getHeight()+mStaticModel2ParentTop);
	}

	/**
	 * Builds an UpdateManager with its own progress dialog and starts the update check.
	 */
	private void update() {

		try {
			mUpdateManager = new UpdateManager(this, true);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mUpdateManager.setProgressDialog(getProgressDialog(this));
		mUpdateManager.checkUpdateInfo();
	}
	@Override
	public Activity getActivity() {
		return this;
	}
}
