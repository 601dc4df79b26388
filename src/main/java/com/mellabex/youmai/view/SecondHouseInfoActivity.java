/*
 * Shows the detail screen for one second-hand house listing, whose id arrives in the "house_id"
 * intent extra. Loading runs in two background stages: getHouseInfo fetches the SecondHouse and
 * posts GET_SECONDHOUSE_INFO, then the handler starts getSecondHouseConfig, whose GET_CONFIG
 * message fills the code-to-label arrays and renders pictures and fields. Every network action
 * (load, collection check and toggle, report, delete) follows the same pattern: a worker thread
 * writes its result into a field, then posts a message code that mHandler handles on the main
 * thread. The top-right button opens one of two popup menus, chosen by login state and whether the
 * user published the listing. Clicks from the page and from every popup go through the single
 * onClick dispatcher by view id.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.SecondHouseListAdapter;
import com.mellabex.youmai.adapter.ViewPagerAdapter_LP;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SecondHouseDao;
import com.mellabex.youmai.dialog.CheckCollectDialog;
import com.mellabex.youmai.dialog.ReportDialog;
import com.mellabex.youmai.dialog.ShareAndCollection;
import com.mellabex.youmai.listener.GuidPageChangeListener2;
import com.mellabex.youmai.modle.AreaInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.modle.SecondHouseConfig;
import com.mellabex.youmai.view.custom.ClearEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SecondHouseInfoActivity extends BaseActivity {

	/**
	 * Message codes posted by the worker threads; each worker posts exactly one code after its
	 * request finishes or throws. mHandler also handles code 8888, whose message carries a picture
	 * position.
	 */
	private static final int GET_SECONDHOUSE_INFO = 1024;
	private static final int IS_COLLECTED = 2048;
	private static final int CHANGE_COLLECTED_STATUS = 3072;
	private static final int REPORT_STATUS = 4096;
	private static final int DELETE_STATUS = 5120;

	private static final int GET_CONFIG = 6144;

	private String TAG = "TAG---->Second---->";

	private ImageView iv_back;
	private ImageView iv_more;
	private TextView tv_bar_title; // 标题栏中标题
	private TextView tv_title; // 二手房的标题信息
	private TextView tv_update_time; // 二手房最后更新时间
	private TextView tv_total_price; // 二手房总价
	private TextView tv_price; // 二手房单价
	private TextView tv_house_type; // 二手房户型
	private TextView tv_area; // 二手房面积
	private TextView tv_build_name; // 二手房小区名称
	private TextView tv_year; // 二手房年代
	private TextView tv_build_type; // 二手房住宅类型
	private TextView tv_equity_year; // 二手房产权年限
	private TextView tv_orientation; // 二手房朝向
	private TextView tv_floor; // 二手房楼层
	private TextView tv_finish; // 二手房装修
	private TextView tv_addr; // 二手房地址
	private ImageView iv_map; // 地图
	private TextView tv_description; // 二手房描述信息
	private LinearLayout ll_spread; // 展开
	private LinearLayout ll_phone; // 打电话
	private LinearLayout ll_message; // 发短信
	private TextView tv_phone; // 电话号码
	private ListView lv_recommand_hosue; // 推荐的房子列表
	private TextView gerenTv;
	private TextView mianshuiTv;
	private TextView unitTv;
	private ImageView collect_Iv;
	// 广告轮播图片部分
	private ViewPager vp_ad; // 广告图片的vp
	private RelativeLayout vp_second_house_info_Rl;
	private BitmapUtils bitmapUtils; // 异步加载图片的工具类
	private ArrayList<View> views; // 轮播图片集合

	// 展示数据部分
	private String house_id = ""; // 接收的楼盘的ID
	/**
	 * Reused for every request; initQuery overwrites its house id, token and member id before each
	 * use.
	 */
	private Query query = null;
	/**
	 * Written by the loading thread and read on the main thread after GET_SECONDHOUSE_INFO; if the
	 * request throws, it keeps its previous value, which is null on the first load.
	 */
	private SecondHouse secondHouse = null;

	/**
	 * One indicator dot per carousel picture, kept so the page-change listener can move the
	 * highlight.
	 */
	private ImageView[] imageViews; // 滚动的小圆点

	private ArrayList<String> picUrls = new ArrayList<String>(); // 接收网络传过来的链接

	private ProgressDialog mProgressDialog;
	private ArrayList<SecondHouse> recommandLists = new ArrayList<SecondHouse>();

	private String latitude = ""; // 纬度
	private String longitude = ""; // 经度
	private String buildingName = ""; // 楼盘名字

	// 对话框部分
	private CheckCollectDialog collectDialog; // 显示收藏状态的Dialog
	private RelativeLayout rl_false_info; // 虚假信息
	private RelativeLayout rl_illegal_info; // 非法信息
	private RelativeLayout rl_false_phone; // 虚假电话
	private RelativeLayout rl_collection; // 收藏功能
	private RelativeLayout rl_edit; // 修改功能
	private RelativeLayout rl_delete; // 删除功能

	private RelativeLayout rl_share; // 分享功能
	private RelativeLayout rl_report; // 举报功能
	private Button but_delCollect; // 取消收藏的按钮
	private Button but_backCollect; // 返回的按钮

	/**
	 * Report reason flags; the three click handlers keep at most one of them true.
	 */
	private Boolean bool_false_info = false; // 标题点击状态
	private Boolean bool_illegal_info = false;
	private Boolean bool_false_phone = false;

	private boolean isCollected = false; // 存储是否收藏
	private ShareAndCollection myDialog; // 分享收藏对话框
	/**
	 * Used only to read the screen width and height when positioning the popup menus.
	 */
	private WindowManager manager; // 屏幕宽度、高度
	private Resources resources; // 资源管理
	private TextView tv_false_info; // 虚假信息
	private TextView tv_illegal_false; // 非法信息
	private TextView tv_false_call; // 虚假电话
	private TextView tv_report_report; // 举报页面的举报
	private TextView tv_report_cancel; // 举报页面的取消
	private ClearEditText cet_report_phone;
	/**
	 * Result of the collection check; "1" makes the share/collect menu show the collected icon.
	 */
	private String is_collected = "";
	/**
	 * Result of the collection toggle; "1" is treated as removed from the collection and any other
	 * value as added.
	 */
	private String changCollectedStatus = "";
	private ReportDialog reportDialog = null;
	/**
	 * Report reason code sent to the server: 1 false info, 2 illegal info, 3 false phone.
	 */
	private int reason = 0;
	private String mobile = "";
	private String report_status = "";
	private SecondHouse secondHouse_Report = null;
	private String delete_status = "";

	private AreaInfoList areaInfoList = null;
	private String[] areaName = null;
	private String[] areaId = null;

	// 获取二手房配置
	private SecondHouseConfig config = null;

	/**
	 * The arrays read by displaySecondHouseInfo start empty, so its length checks fail and the
	 * related fields stay unset until a config has loaded.
	 */
	private String[] oritation = new String[0];
	private String[] finishs = new String[0];
	private String[] struction;
	private String[] residenceType = new String[0];
	private String[] equityType;
	private String[] equityYear = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_house_info);
		// initView must run first because it assigns vp_ad, which the next lines use.
		initView();
		vp_ad.setFocusable(true);
		vp_ad.setFocusableInTouchMode(true);
		vp_ad.requestFocus();
		manager = getWindowManager();
		resources = getResources();
		initProgressDialog();
		// 获取Bitmap工具类的实例
		bitmapUtils = new BitmapUtils(this);
		// 接收从列表页面传过来的点击信息
		house_id = getIntent().getStringExtra("house_id");
		// 获取二手房信息
		getHouseInfo();
	}

	/**
	 * 实例化进度条
	 */
	void initProgressDialog() {
		// 实例化进度条
		mProgressDialog = getProgressDialog(this);
		// Pressing back while the progress dialog shows both closes it and finishes the activity.
		// Returning false leaves the key to the dialog's normal handling.
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mProgressDialog.dismiss();
					finish();
				}
				return false;
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// CHECK_DATA_UPDATE comes from BaseActivity; a value of 2 makes this screen reload the
		// listing on return. It is reset to 0 so the reload happens once.
		if (CHECK_DATA_UPDATE == 2) {
			vp_ad.setFocusable(true);
			vp_ad.setFocusableInTouchMode(true);
			vp_ad.requestFocus();
			getHouseInfo();
			CHECK_DATA_UPDATE = 0;
		}
	}

	/**
	 * Second loading stage. GET_CONFIG is posted even when secondConfig throws, in which case
	 * config keeps its previous value, null on the first load, and the fields that use it are left
	 * unset.
	 */
	private void getSecondHouseConfig() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 获取二手房配置信息
					config = SecondHouseDao.secondConfig(mApplication.mUserInfo
							.getCity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(GET_CONFIG);
			}
		}).start();
	}

	/**
	 * Each array is sized to its map's entry count and then filled by key, so getValueFromMap
	 * needs the keys to run from 1 to that count.
	 */
	private void getConfigData() {
		if (config != null) {
			oritation = new String[config.getOrientationsMap().size()];
			finishs = new String[config.getDecorationMap().size()];
			struction = new String[config.getStructureMap().size()];
			residenceType = new String[config.getResidenceTypeMap().size()];
			equityType = new String[config.getPropertyRightsTypeMap().size()];
			equityYear = new String[config.getPropertyRightsYearMap().size()];
			getValueFromMap(oritation, config.getOrientationsMap());
			getValueFromMap(finishs, config.getDecorationMap());
			getValueFromMap(struction, config.getStructureMap());
			getValueFromMap(residenceType, config.getResidenceTypeMap());
			Log.d(TAG, "config.getResidenceTypeMap()--->"
					+ config.getResidenceTypeMap().size());
			Log.d(TAG, "residenceType.length---->" + residenceType.length);

			getValueFromMap(equityType, config.getPropertyRightsTypeMap());
			getValueFromMap(equityYear, config.getPropertyRightsYearMap());
		}
	}

	/**
	 * from map get the value of array house oritation
	 * 
	 * @param address
	 * @param map
	 */
	private void getValueFromMap(String[] address, Map map) {
		ArrayList<String> valueArrayList;
		Map.Entry<String, String> entry;
		Iterator it = map.entrySet().iterator();
		valueArrayList = new ArrayList<String>();
		while (it.hasNext()) {
			entry = (Map.Entry<String, String>) it.next();
			// Keys are 1-based decimal strings. For example, entry "3" goes to address[2]. A key
			// greater than the array length throws ArrayIndexOutOfBoundsException, and a
			// non-numeric key throws NumberFormatException.
			address[Integer.valueOf(entry.getKey()) - 1] = entry.getValue();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Clickable views register this activity as the listener, and onClick tells them apart by
		// id.
		iv_back = (ImageView) this.findViewById(R.id.iv_second_house_info_back);
		iv_back.setOnClickListener(this);
		iv_more = (ImageView) this.findViewById(R.id.iv_second_house_info_top);
		iv_more.setOnClickListener(this);
		vp_ad = (ViewPager) this.findViewById(R.id.vp_second_house_info);
		tv_bar_title = (TextView) this
				.findViewById(R.id.tv_second_house_info_house_title);
		tv_title = (TextView) this.findViewById(R.id.tv_second_house_info_title);
		unitTv = (TextView) this.findViewById(R.id.unitTv);
		tv_update_time = (TextView) this
				.findViewById(R.id.tv_second_house_info_update_date);
		tv_total_price = (TextView) this
				.findViewById(R.id.tv_second_house_info_pirce_num);
		tv_price = (TextView) this.findViewById(R.id.tv_second_house_info_unit);
		tv_house_type = (TextView) this
				.findViewById(R.id.tv_second_house_info_type);
		tv_area = (TextView) this.findViewById(R.id.tv_second_house_info_area);
		tv_build_name = (TextView) this
				.findViewById(R.id.tv_second_house_info_building_name);
		tv_year = (TextView) this
				.findViewById(R.id.tv_second_house_info_building_year);
		tv_build_type = (TextView) this
				.findViewById(R.id.tv_second_house_info_building_type);
		tv_equity_year = (TextView) this
				.findViewById(R.id.tv_second_house_info_building_equity);
		tv_orientation = (TextView) this
				.findViewById(R.id.tv_second_house_info_building_orientation);
		tv_floor = (TextView) this
				.findViewById(R.id.tv_second_house_info_building_floor);
		tv_finish = (TextView) this
				.findViewById(R.id.tv_second_house_info_building_finish);
		tv_addr = (TextView) this
				.findViewById(R.id.tv_second_house_info_building_addr);
		gerenTv = (TextView) findViewById(R.id.gerenTv);
		mianshuiTv = (TextView) findViewById(R.id.mianshuiTv);
		iv_map = (ImageView) this
				.findViewById(R.id.iv_second_house_info_building_map);
		iv_map.setOnClickListener(this);
		tv_description = (TextView) this
				.findViewById(R.id.tv_second_house_info_building_describe);

		ll_spread = (LinearLayout) this
				.findViewById(R.id.ll_second_house_info_down);
		ll_spread.setOnClickListener(this);
		ll_phone = (LinearLayout) this
				.findViewById(R.id.ll_second_house_info_conn_phone);
		ll_phone.setOnClickListener(this);
		ll_message = (LinearLayout) this
				.findViewById(R.id.ll_second_house_info_message);
		vp_second_house_info_Rl = (RelativeLayout) findViewById(R.id.vp_second_house_info_Rl);
		ll_message.setOnClickListener(this);
		tv_phone = (TextView) this
				.findViewById(R.id.tv_second_house_info_conn_phone);
		lv_recommand_hosue = (ListView) this
				.findViewById(R.id.lv_second_house_info_recommend_house);
		lv_recommand_hosue.setFocusableInTouchMode(false);
	}

	@Override
	public void onClick(View v) {
		// One dispatcher for the page's own views and for views inside the popup menus and the
		// report dialog, because they all register this activity as listener.
		switch (v.getId()) {
		case R.id.iv_second_house_info_back:
			// 后退
			finish();
			break;
		case R.id.iv_second_house_info_top:
			// 顶部的分享和举报
			if (mApplication.mUserInfo.isStatus()) {
				if (secondHouse.getIsPublisher() == 1) {
					createShareCollectionDel_Dialog();
				} else if (secondHouse.getIsPublisher() == 0) {
					// 查看房源是否被收藏
					isCollectd();
				}
			} else {
				createShareAndCollection_Dialog();
			}
			break;
		case R.id.ll_second_house_info_conn_phone:
			// 打电话
			Uri uri = Uri.parse("tel:" + secondHouse.getMobile());
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		case R.id.ll_second_house_info_message:
			// 发短信
			sendSMS(secondHouse.getMobile());
			break;
		case R.id.iv_second_house_info_building_map:
			// 查看地图
			gotoMap();
			break;
		case R.id.ll_second_house_info_down:
			// Removing the ellipsis and single-line mode shows the full description. The expand
			// row is then hidden, because it has no use once the text is expanded.
			tv_description.setEllipsize(null);
			tv_description.setSingleLine(false);
			ll_spread.setVisibility(View.GONE);
			break;
		case R.id.rl_lp_share:
			// 分享
			share();
			break;
		case R.id.rl_lp_edit:
			// 修改
			Intent intent = new Intent(this, SecondHouseInfoEditActivity.class);
			intent.putExtra("house_id", house_id);
			startActivity(intent);
			break;
		case R.id.rl_lp_delete:
			// 删除
			deleteSecondHouse();
			break;
		case R.id.rl_lp_collection:
			// 收藏
			if (!mApplication.mUserInfo.isStatus()) {
				// Collecting requires login; logged-out users get a prompt that leads to the login
				// screen.
				dialog();
			} else {
				changCollectedStatus();
			}
			break;
		case R.id.rl_lp_report:
			// 举报
			showReportDialog();
			break;
		case R.id.tv_cancel:
			// 举报对话框中取消按钮
			if (reportDialog != null) {
				if (reportDialog.isShowing()) {
					reportDialog.dismiss();
				}
				reportDialog = null;
			}
			break;
		case R.id.rl_false_info:
			// 虚假信息
			clickInfoFalse();
			break;
		case R.id.rl_illeagl_info:
			// 非法信息
			clickInfoIllegal();
			break;
		case R.id.rl_false_call:
			// 虚假电话
			clickInfoCallFalse();
			break;
		case R.id.tv_report:
			// 举报对话框中的举报按钮被点击
			handleReport();
			break;
		default:
			break;
		}
	}

	/**
	 * Login prompt shown when a logged-out user tries to collect. The "flg" extra is passed on to
	 * LoginActivity.
	 */
	private void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您还未登录，请在登录后再收藏感兴趣的楼盘！");
		builder.setTitle("登录");
		builder.setPositiveButton("登录",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent intent = new Intent(
								SecondHouseInfoActivity.this, LoginActivity.class);
						intent.putExtra("flg", "building");
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 查询参数初始化
	 */
	private void initQuery() {
		// The Query is created lazily but refreshed every time, so a token gained by logging in
		// later is picked up by the next request.
		if (query == null) {
			query = new Query();
		}
		query.setHouseId(house_id);
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
	}

	/**
	 * 根据房屋ID获取二手房详细信息
	 */
	private void getHouseInfo() {
		initQuery();
		// The progress dialog shown here is dismissed only in the GET_CONFIG case. If the first
		// load leaves secondHouse null, the dialog stays up until back is pressed.
		showWaitingDialog();
		// 启动线程获取二手房信息
		new Thread(new Runnable() {
			public void run() {
				try {
					secondHouse = SecondHouseDao.getSecondhandHouseInfo(query);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(GET_SECONDHOUSE_INFO);
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	private void displayPics(ArrayList<String> picUrls) {
		// The page list is rebuilt on every call. Backslashes are stripped from each URL before
		// xUtils loads it into an ImageView.
		views = new ArrayList<View>();
		int count = picUrls.size();
		for (int i = 0; i < count; i++) {
			String imageUrl = picUrls.get(i);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 放到Layout里
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			// 使用xUtils显示图片
			bitmapUtils.display(imageView, imageUrl.replace("\\", ""));
			views.add(imageView); // 把View放到list里
		}
		// Removing the old dots first keeps a reload from adding a second row of indicators.
		LinearLayout ll = (LinearLayout) findViewById(R.id.viewGroup); // 这里是页码
																		// 小原点
		ll.removeAllViews();

		// Pages and dots are attached only when there is at least one picture, because
		// imageViews[0] is highlighted as the starting page.
		if (count > 0) {
			imageViews = new ImageView[count];
			for (int i = 0; i < count; i++) {
				// Each dot is 15 by 15 pixels with a 10-pixel left margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						15, 15);
				params.leftMargin = 10;
				ImageView imageView = new ImageView(this); // 加黄色点点
				imageView.setLayoutParams(params);
				imageView.setImageResource(R.drawable.check_normal);
				imageViews[i] = imageView;
				ll.addView(imageViews[i]);
			}
			imageViews[0].setImageResource(R.drawable.check_pressed);

			// mHandler is handed to the pager adapter, and the page listener receives the dots and
			// URLs to move the highlight.
			vp_ad.setAdapter(new ViewPagerAdapter_LP(views, mHandler)); // 适配器
			vp_ad.setOnPageChangeListener(new GuidPageChangeListener2(
					imageViews, picUrls));
		} else {
			return;
		}
	}

	/**
	 * 根据接口返回的二手房信息，显示在界面中
	 * 
	 * @param secondHouse
	 */
	private void displaySecondHouseInfo(SecondHouse secondHouse) {
		tv_title.setText(secondHouse.getTitle());
		tv_update_time.setText(secondHouse.getUpdateTime());
		// The sale price must be a numeric string. Above 0 it is shown with its unit views. At 0
		// or below, the negotiable-price text is shown instead and the unit and unit-price views
		// are hidden.
		if (Double.valueOf(secondHouse.getSalePrice()) > 0.0) {
			tv_total_price.setText(secondHouse.getSalePrice());
			unitTv.setVisibility(View.VISIBLE);
			tv_price.setVisibility(View.VISIBLE);
		} else {
			tv_total_price.setText("面议");
			unitTv.setVisibility(View.GONE);
			tv_price.setVisibility(View.INVISIBLE);
		}

		tv_price.setText(secondHouse.getUnitPrice());
		tv_house_type.setText(secondHouse.getHouseType());

		tv_area.setText(secondHouse.getBuildingArea());

		tv_build_name.setText(secondHouse.getAreaName());
		tv_year.setText(secondHouse.getBuildingTime() + "年");
		// Listing codes are 1-based indexes into the config arrays: code n shows array[n-1]. For
		// example, with 4 residence types, code "2" shows residenceType[1]. Code "5" fails the
		// length check and leaves the previous text in place, and an empty code skips the lookup.
		if (!secondHouse.getResidenceType().equals("")
				&& Integer.valueOf(secondHouse.getResidenceType()) <= residenceType.length) {
			tv_build_type.setText(residenceType[Integer.valueOf(secondHouse
					.getResidenceType()) - 1]); // 住宅类型

		}
		if (!secondHouse.getPropertyRightsYear().equals("")
				&& Integer.valueOf(secondHouse.getPropertyRightsYear()) <= equityYear.length) {
			tv_equity_year.setText(equityYear[Integer.valueOf(secondHouse
					.getPropertyRightsYear()) - 1]); // 产权年限
		}
		if (!secondHouse.getOrientations().equals("")
				&& Integer.valueOf(secondHouse.getOrientations()) <= oritation.length) {
			tv_orientation.setText(oritation[Integer.valueOf(secondHouse
					.getOrientations()) - 1]); // 朝向
		}
		tv_floor.setText(secondHouse.getFloorInfo());
		if (!secondHouse.getDecoration().equals("")
				&& Integer.valueOf(secondHouse.getDecoration()) <= finishs.length) {
			tv_finish.setText(finishs[Integer.valueOf(secondHouse
					.getDecoration()) - 1]); // 装修状态
		}
		tv_addr.setText("小区：" + secondHouse.getAreaInfo());

		tv_description.setText(secondHouse.getDescription());
		// Tapping a recommended item opens another detail screen for that item's house id.
		recommandLists = secondHouse.getHousesRecommend();
		SecondHouseListAdapter recommandAdapter = new SecondHouseListAdapter(this,
				recommandLists);
		lv_recommand_hosue.setAdapter(recommandAdapter);
		lv_recommand_hosue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				goToActivity(SecondHouseInfoActivity.this,
						SecondHouseInfoActivity.class, true, false, "",
						"house_id", recommandLists.get(position).getHouseId());
			}
		});
		tv_phone.setText(secondHouse.getContacts() + " "
				+ secondHouse.getMobile());
		// A publisher type of "1" shows the personal-publisher tag.
		if (secondHouse.getPublisherType().equals("1")) {
			gerenTv.setVisibility(View.VISIBLE);
		} else {
			gerenTv.setVisibility(View.GONE);
		}
		if (secondHouse.getTaxFree() == 1) {
			// 是否免税,0:不免税，1:免税
			mianshuiTv.setVisibility(View.VISIBLE);
		} else {
			mianshuiTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断是否收藏该房源
	 */
	private void isCollectd() {
		// No progress dialog is shown here. The result lands in is_collected, which
		// createShareAndCollection_Dialog reads when IS_COLLECTED is handled.
		initQuery();
		// 启动线程查询收藏状态
		new Thread(new Runnable() {
			public void run() {
				try {
					is_collected = SecondHouseDao
							.collectSecondhandHouseCheck(query);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(IS_COLLECTED);
			}
		}).start();
	}

	/**
	 * 更改收藏状态
	 */
	private void changCollectedStatus() {
		// The same request adds or removes the listing depending on its current server state. The
		// handler reads the answer from changCollectedStatus.
		initQuery();
		showWaitingDialog();
		// 启动线程更改收藏状态
		new Thread(new Runnable() {
			public void run() {
				try {
					changCollectedStatus = SecondHouseDao
							.collectSecondhandHouse(query);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(CHANGE_COLLECTED_STATUS);
			}
		}).start();
	}

	/**
	 * 展示进度条
	 */
	private void showWaitingDialog() {
		if (mProgressDialog == null) {
			initProgressDialog();
		}

		// Shows the dialog only when it is not already showing, so overlapping requests do not
		// stack dialogs.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setMessage("数据加载中，请稍后...");
			mProgressDialog.show();
		}
	}

	/**
	 * Recreates the dialog if needed, so this never fails on null, and dismisses it only while it
	 * is showing.
	 */
	private void disWaitingDialog() {
		if (mProgressDialog == null) {
			initProgressDialog();
		}
		if (mProgressDialog.isShowing()) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	private void gotoMap() {
		try {

			// Coordinates arrive as strings and are parsed below. A null or non-numeric value is
			// caught, and the map screen is not opened.
			latitude = secondHouse.getLatitude();
			longitude = secondHouse.getLongitude();
			Log.e("", "二手房跳转参数：Lat = " + latitude + ",Lng = " + longitude);
			buildingName = secondHouse.getAreaName();

			Intent mapIntent = new Intent(this, ShowMapActivity.class);
			mapIntent.putExtra("lat", Double.parseDouble(latitude));
			mapIntent.putExtra("lng", Double.parseDouble(longitude));
			mapIntent.putExtra("building", buildingName);
			// The community name is sent as both the building and the address extra.
			mapIntent.putExtra("address", buildingName);
			mapIntent.putExtra("city", mApplication.mUserInfo.getCityName());
			startActivity(mapIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendSMS(String smsNum) {
		// 发短信
		Uri smsToUri = Uri.parse("smsto:" + smsNum);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra(
				"sms_body",
				"您好，我对您在优卖网发布的\"" + secondHouse.getTitle()
						+ "\"很感兴趣，方便聊聊吗？");
		startActivity(intent);
	}

	/**
	 * 显示Dialog,对房源举报
	 */
	private void showReportDialog() {
		// 全部标志位置为假
		bool_false_info = false;
		bool_illegal_info = false;
		bool_false_phone = false;
		reportDialog = new ReportDialog(this, R.style.dialog_hint);
		Window win = reportDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);

		reportDialog.setCanceledOnTouchOutside(true);
		reportDialog.show();
		// The dialog's reason rows and buttons are looked up after show() and routed to this
		// activity's onClick by id.
		rl_false_info = (RelativeLayout) reportDialog
				.findViewById(R.id.rl_false_info);
		rl_illegal_info = (RelativeLayout) reportDialog
				.findViewById(R.id.rl_illeagl_info);
		rl_false_phone = (RelativeLayout) reportDialog
				.findViewById(R.id.rl_false_call);
		cet_report_phone = (ClearEditText) reportDialog
				.findViewById(R.id.cet_phone_num);
		tv_report_report = (TextView) reportDialog.findViewById(R.id.tv_report);
		tv_report_cancel = (TextView) reportDialog.findViewById(R.id.tv_cancel);
		tv_false_info = (TextView) reportDialog.findViewById(R.id.tv_false_info);
		tv_illegal_false = (TextView) reportDialog
				.findViewById(R.id.tv_illegal_info);
		tv_false_call = (TextView) reportDialog.findViewById(R.id.tv_false_call);
		rl_false_info.setOnClickListener(this);
		rl_illegal_info.setOnClickListener(this);
		rl_false_phone.setOnClickListener(this);
		tv_report_cancel.setOnClickListener(this);
		tv_report_report.setOnClickListener(this);

	}

	/**
	 * 分享与收藏对话框
	 */
	private void createShareAndCollection_Dialog() {
		// Worked example with density 2.0 on a 1080x1920 screen: y = -110 and x = 200, so params.x
		// = 540 - 100 - 8 = 432 and params.y = -(960 - 220) - 1 = -741. These are offsets of the
		// popup window from its default position.
		int screenWidth = manager.getDefaultDisplay().getWidth(); // 屏幕宽
		int screenHeight = manager.getDefaultDisplay().getHeight(); // 屏幕高
		myDialog = new ShareAndCollection(this, R.style.dialog_fangyuan);
		myDialog.setLayout(R.layout.dialog_house_info);
		Window win = myDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		float scale = resources.getDisplayMetrics().density; // 屏幕分辨率
		int y = -(int) (55.0f * scale + 0.5f); // 高
		int x = (int) (100.0f * scale + 0.5f); // 宽
		params.x = (screenWidth / 2 - (x / 2)) - 8; // 宽
		params.y = -((screenHeight / 2 + y * 2)) - 1;
		win.setAttributes(params);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
		rl_share = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_share);
		rl_report = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_report);
		rl_collection = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_collection);
		collect_Iv = (ImageView) myDialog.findViewById(R.id.imageView2);
		// The icon reflects the last collection check; a logged-out user sees the value from any
		// earlier check.
		collect_Iv.setBackgroundResource("1".equals(is_collected) ? R.drawable.collectioned : R.drawable.collection);
		rl_share.setOnClickListener(this);
		rl_report.setOnClickListener(this);
		rl_collection.setOnClickListener(this);
	}

	/**
	 * 分享，编辑和删除的对话框
	 */
	private void createShareCollectionDel_Dialog() {
		int screenWidth = manager.getDefaultDisplay().getWidth(); // 屏幕宽
		int screenHeight = manager.getDefaultDisplay().getHeight(); // 屏幕高
		myDialog = new ShareAndCollection(this, R.style.dialog_fangyuan);
		myDialog.setLayout(R.layout.dialog_edit_house_info);
		Window win = myDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		float scale = resources.getDisplayMetrics().density; // 屏幕分辨率
		int x = (int) (100.0f * scale + 0.5f); // 宽
		params.x = (screenWidth / 2 - (x / 2)) - 8; // 宽
		// Worked example for a 1920-pixel-high screen: -(1920 / 3) + 1920 / 26 = -640 + 73 = -567,
		// using integer division.
		params.y = -(screenHeight / 3) + screenHeight / 26;
		win.setAttributes(params);
		myDialog.setCanceledOnTouchOutside(true);
		if (myDialog.isShowing()) {
			myDialog.dismiss();
		}
		myDialog.show();
		rl_share = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_share); // 分享按钮
		rl_edit = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_edit); // 修改按钮
		rl_delete = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_delete); // 删除按钮
		rl_share.setOnClickListener(this);
		rl_edit.setOnClickListener(this);
		rl_delete.setOnClickListener(this);
	}

	public void showCheckCollectDialog() {
		// Builds and shows the collection-status dialog, wiring its two buttons to this activity's
		// onClick.
		collectDialog = new CheckCollectDialog(this, R.style.dialog_hint);
		Window win = collectDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);
		collectDialog.setCanceledOnTouchOutside(true);
		collectDialog.show();
		but_delCollect = (Button) collectDialog.findViewById(R.id.delete_Bt);
		but_backCollect = (Button) collectDialog.findViewById(R.id.back_Bt);
		but_delCollect.setOnClickListener(this);
		but_backCollect.setOnClickListener(this);
	}

	private void share() {
		// Sends the listing link, built from house_id, as plain text through the system chooser.
		// FLAG_ACTIVITY_NEW_TASK starts the target in its own task.
		Intent shareInt = new Intent(Intent.ACTION_SEND);
		shareInt.setType("text/plain");
		shareInt.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");
		shareInt.putExtra(
				Intent.EXTRA_TEXT,
				"http://share.example/secondhandhouse/detail?id="
						+ house_id);

		shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareInt);
	}

	/**
	 * 处理后台线程返回的结果
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is created while the activity is constructed on the main thread. Every
			// worker result is therefore handled here on the UI thread, and views are updated only
			// from this method.
			switch (msg.what) {
			case GET_SECONDHOUSE_INFO:
				// 启动线程获取二手房配置信息
				if (secondHouse != null)
					getSecondHouseConfig();
				break;
			case GET_CONFIG:
				disWaitingDialog();
				// The config arrays must be filled before displaySecondHouseInfo indexes them.
				// picUrls must be set before displayPics and before picture clicks (8888) read it.
				getConfigData();
				picUrls = secondHouse.getUrls();
				vp_ad.removeAllViews();
				if (picUrls.size() > 0) {
					displayPics(picUrls); // 轮播
				} else {
					// With no pictures, the whole carousel container is hidden instead of showing
					// an empty pager.
					vp_second_house_info_Rl.setVisibility(View.GONE);
				}
				displaySecondHouseInfo(secondHouse);
				break;
			case IS_COLLECTED:
				disWaitingDialog();
				// The menu opens even if the check threw; is_collected then keeps its previous
				// value.
				createShareAndCollection_Dialog();
				break;
			case CHANGE_COLLECTED_STATUS:
				disWaitingDialog();
				// collect_Iv and myDialog were set when the share/collect menu was built, and that
				// menu is closed after the toggle.
				if (changCollectedStatus.equals("1")) {
					// 返回1表示已取消收藏
					Toast.makeText(SecondHouseInfoActivity.this, "已取消收藏", 0).show();
					collect_Iv.setBackgroundResource(R.drawable.collection);
					myDialog.dismiss();
				} else {
					Toast.makeText(SecondHouseInfoActivity.this, "已收藏", 0).show();
					collect_Iv.setBackgroundResource(R.drawable.collectioned);
					myDialog.dismiss();
				}
				break;
			case REPORT_STATUS:
				// "0" means the report was accepted. Any other value, including "" after an
				// exception, shows the DAO's error text and keeps the dialog open.
				if (report_status != null && report_status.equals("0")) {
					if (reportDialog != null) {
						if (reportDialog.isShowing()) {
							reportDialog.dismiss();
						}
					}
					toastMessage(SecondHouseInfoActivity.this, "举报成功");
				} else {
					toastMessage(SecondHouseInfoActivity.this, BaseDao.strError);
				}
				break;
			case DELETE_STATUS:
				// "0" means the listing was deleted, and this screen closes because its listing no
				// longer exists.
				if (delete_status != null && delete_status.equals("0")) {
					toastMessage(SecondHouseInfoActivity.this, "已删除");
					finish();
					setGo(true);
				} else {
					toastMessage(SecondHouseInfoActivity.this, BaseDao.strError);
				}

				break;
			case 8888:
				// 点击轮播图片，打开大图浏览
				int indexs = msg.getData().getInt("position", -1);
				if (indexs >= 0) {
					Intent pIntent = new Intent(SecondHouseInfoActivity.this,
							ZoomActivity.class);
					pIntent.putExtra("flg", true);
					pIntent.putExtra("INDEX", indexs + 1);
					pIntent.putStringArrayListExtra("urls", picUrls);
					startActivity(pIntent);
				}
				break;
			default:
				break;
			}
		};

	};

	/**
	 * 虚假信息被点击
	 */
	private void clickInfoFalse() {
		// Toggles this reason, then clears the other two, so at most one reason is selected. A
		// second tap on the same row deselects it.
		if (bool_false_info) {
			// 已经被选中的时候,需要设置为没选中的时候
			// 标志位为false
			bool_false_info = false;
			// 背景设置为白色
			rl_false_info.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_false_info.setTextColor(resources.getColor(R.color.bg_line));
		} else {
			bool_false_info = true;
			rl_false_info
					.setBackgroundColor(resources.getColor(R.color.bg_orange));
			tv_false_info.setTextColor(resources.getColor(R.color.bg_white));
		}
		if (bool_illegal_info) {
			bool_illegal_info = false;
			rl_illegal_info.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_illegal_false.setTextColor(resources.getColor(R.color.bg_line));
		}
		if (bool_false_phone) {
			bool_false_phone = false;
			rl_false_phone
					.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_false_call.setTextColor(resources.getColor(R.color.bg_line));
		}
	}

	/**
	 * 非法信息被点击
	 */
	private void clickInfoIllegal() {
		// Same toggle for the illegal-info reason, clearing the other two flags.
		if (bool_illegal_info) {
			// 已经被选中的时候,需要设置为没选中的时候
			// 标志位为false
			bool_illegal_info = false;
			// 背景设置为白色
			rl_illegal_info
					.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_illegal_false.setTextColor(resources.getColor(R.color.bg_line));
		} else {
			bool_illegal_info = true;
			rl_illegal_info.setBackgroundColor(resources
					.getColor(R.color.bg_orange));
			tv_illegal_false.setTextColor(resources.getColor(R.color.bg_white));
		}
		if (bool_false_info) {
			bool_false_info = false;
			rl_false_info.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_false_info.setTextColor(resources.getColor(R.color.bg_line));
		}
		if (bool_false_phone) {
			bool_false_phone = false;
			rl_false_phone
					.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_false_call.setTextColor(resources.getColor(R.color.bg_line));
		}
	}

	/**
	 * 虚假电话被点击
	 */
	private void clickInfoCallFalse() {
		// Same toggle for the false-phone reason, clearing the other two flags.
		if (bool_false_phone) {
			// 已经被选中的时候,需要设置为没选中的时候
			// 标志位为false
			bool_false_phone = false;
			// 背景设置为白色
			rl_false_phone
					.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_false_call.setTextColor(resources.getColor(R.color.bg_line));
		} else {
			bool_false_phone = true;
			rl_false_phone.setBackgroundColor(resources
					.getColor(R.color.bg_orange));
			tv_false_call.setTextColor(resources.getColor(R.color.bg_white));
		}
		if (bool_false_info) {
			bool_false_info = false;
			rl_false_info.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_false_info.setTextColor(resources.getColor(R.color.bg_line));
		}
		if (bool_illegal_info) {
			bool_illegal_info = false;
			rl_illegal_info.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_illegal_false.setTextColor(resources.getColor(R.color.bg_line));
		}
	}

	/**
	 * @return 将举报中的电话号码取出
	 */
	private String getReportPhone() {
		// Returns null when the report dialog's phone field was never looked up; otherwise returns
		// the trimmed text.
		String phone = null;
		if (cet_report_phone != null) {
			phone = cet_report_phone.getText().toString().trim();
		}
		return phone;
	}

	/**
	 * 进行举报请求
	 */
	private void runnableReport() {
		disWaitingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					report_status = SecondHouseDao
							.complainSecondhandHouse(secondHouse_Report);
				} catch (Exception e) {
					// A failed request sets an empty status, so the handler takes the error
					// branch.
					report_status = "";
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(REPORT_STATUS);
			}
		}).start();
	}

	/**
	 * 进行举报处理
	 */
	private void handleReport() {
		secondHouse_Report = new SecondHouse();
		mobile = getReportPhone();
		// The phone number is checked first, then a reason. Because the click handlers allow only
		// one flag at a time, exactly one of the three checks below sets reason: false info gives
		// 1, false phone 3, and illegal info 2.
		if (mobile != null && !mobile.equals("")) {
			secondHouse_Report.setMobile(mobile);

			if (!bool_false_info && !bool_false_phone && !bool_illegal_info) {
				toastMessage(this, "请选择举报原因");
			} else {
				if (bool_false_info && !bool_false_phone && !bool_illegal_info) {
					reason = 1;
				}
				if (bool_false_phone && !bool_false_info && !bool_illegal_info) {
					reason = 3;
				}
				if (bool_illegal_info && !bool_false_info && !bool_false_phone) {
					reason = 2;
				}
				secondHouse_Report.setReason(reason);
				// A null house_id leaves the report without a house id.
				if (house_id != null) {
					secondHouse_Report.setHouseId(house_id);
				}
				runnableReport();
			}
		} else {
			toastMessage(this, "请输入手机号码");
		}
	}

	/**
	 * 发布者删除二手房
	 */
	private void deleteSecondHouse() {
		// The delete request carries the publisher's member id and token. No progress dialog is
		// shown while it runs. The object is final so the worker thread can capture it.
		final SecondHouse secondHouse_delete = new SecondHouse();
		secondHouse_delete.setHouseId(house_id);
		secondHouse_delete.setMemberId(mApplication.mUserInfo.getId());
		secondHouse_delete.setToken(mApplication.mUserInfo.getToken());

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					delete_status = SecondHouseDao
							.deleteSecondhandHouse(secondHouse_delete);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(DELETE_STATUS);
			}
		}).start();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
