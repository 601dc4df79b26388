/*
 * Shows the detail page of one second-hand house listing and lets the user call or text the
 * contact, open a map, and, when logged in, share, collect, report or delete it. Each server call
 * runs on a new background thread that stores its result in a field and posts a message code to
 * mHandler, whose handleMessage runs on the main thread and updates views from that field.
 * initQuery must run before the detail, collection-check and collection-change calls so the shared
 * Query carries the current house_id, token and member id. Popup dialogs are built on demand and
 * their child views are wired to this activity's onClick, so one switch dispatches clicks from the
 * page and from the dialogs.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.SecondHouseListAdapter;
import com.mellabex.youmai.adapter.ViewPagerAdapter_LP;
import com.mellabex.youmai.dao.SecondHouseDao;
import com.mellabex.youmai.dialog.CheckCollectDialog;
import com.mellabex.youmai.dialog.ReportDialog;
import com.mellabex.youmai.dialog.ShareAndCollection;
import com.mellabex.youmai.listener.GuidPageChangeListener2;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.view.custom.ClearEditText;

import java.util.ArrayList;

/**
 * 二手房详情
 */
public class SecondHouseInfo extends BaseActivity {
	/**
	 * Message codes posted by the worker threads to mHandler; each one selects which result field
	 * handleMessage reads, so the values must stay distinct.
	 */
	private static final int GET_SECONDHOUSE_INFO = 1024;
	private static final int IS_COLLECTED = 2048;
	private static final int CHANGE_COLLECTED_STATUS = 3072;
	private static final int REPORT_STATUS = 4096;
	private static final int DELETE_STATUS = 5120;

	private ImageView iv_back;// 返回键
	private ImageView iv_more;// 右上角更多
	private ViewPager vp_ad;// 图片展示
	private TextView tv_bar_title;// toolBar标题
	private TextView tv_title;// 标题
	private TextView tv_update_time;// 更新日期
	private TextView tv_total_price;// 总价
	private TextView tv_price;// 单价

	private TextView tv_house_type;// 户型
	private TextView tv_area;// 面积
	private TextView tv_build_name;// 小区名字
	private TextView tv_year;// 建筑年代
	private TextView tv_build_type;// 建筑类型
	private TextView tv_equity_year;// 产权年限
	private TextView tv_orientation;// 朝向

	private TextView tv_floor;// 楼层
	private TextView tv_finish;// 装修
	private TextView tv_addr;// 地址
	private ImageView iv_map;// 地图

	private TextView tv_description;// 房源描述

	private ListView lv_recommand_hosue;// 推荐二手房
	private TextView tv_phone;// 联系电话
	private LinearLayout ll_phone, ll_spread, ll_message;

	private ProgressDialog mProgressDialog;
	private ShareAndCollection myDialog;
	private CheckCollectDialog collectDialog;
	private ImageView collect_Iv;
	private WindowManager manager;// 屏幕管理器

	private RelativeLayout rl_share;
	private RelativeLayout rl_collection;
	private RelativeLayout rl_edit;
	private RelativeLayout rl_delete;
	private RelativeLayout rl_report;
	private Button but_delCollect;
	private Button but_backCollect;

	/**
	 * Taken from the intent in onCreate and replaced when a recommended house is tapped;
	 * initQuery, handleReport and deleteSecondHouse each read it at the moment they run.
	 */
	private String house_id = "";// 二手房ID
	private Query query = null;// 查询条件
	/**
	 * Written by the detail worker thread and read on the main thread after GET_SECONDHOUSE_INFO;
	 * it stays null until a fetch succeeds, and a failed fetch keeps the previous value because
	 * the exception skips the assignment.
	 */
	private SecondHouse secondHouse = null;// 二手房信息
	private ArrayList<String> picUrls = new ArrayList<String>();// 图片路径
	private ArrayList<SecondHouse> recommandLists = new ArrayList<SecondHouse>();// 二手房集合
	private BitmapUtils bitmapUtils;// 异步加载图片
	private Resources resources;

	private String latitude = "";// 纬度
	private String longitude = "";// 经度
	private String buildingName = "";// 小区名字

	/**
	 * Report-reason toggles for the report dialog; the three click handlers keep at most one of
	 * them true, and showReportDialog resets all three to false.
	 */
	private Boolean bool_false_info = false;
	private Boolean bool_illegal_info = false;
	private Boolean bool_false_phone = false;
	private RelativeLayout rl_false_info;
	private RelativeLayout rl_illegal_info;
	private RelativeLayout rl_false_phone;
	private ClearEditText cet_report_phone;
	private TextView tv_report_report;
	private TextView tv_report_cancel;
	private ReportDialog reportDialog = null;
	private TextView tv_false_info;
	private TextView tv_illegal_false;
	private TextView tv_false_call;

	private boolean isCollected = false;// 是否收藏
	/**
	 * Raw answer of the collection check; "0" draws the uncollected icon, and any other value,
	 * including the initial empty string, draws the collected one.
	 */
	private String is_collected = "";// 是否收藏
	private String changCollectedStatus = "";
	/**
	 * Reason code set by handleReport: 1 for false info, 2 for illegal info, 3 for false phone.
	 */
	private int reason = 0;// 举报原因
	private String mobile = "";// 手机号码
	private SecondHouse secondHouse_Report = null;
	/**
	 * Server replies for report and delete; handleMessage treats only "0" as success for each.
	 */
	private String report_status = "";
	private String delete_status = "";

	/**
	 * 圆点
	 */
	private ImageView[] imageViews;
	/**
	 * Page views for the image pager, rebuilt on every displayPics call; imageViews holds the
	 * matching indicator dots at the same indexes.
	 */
	private ArrayList<View> views;// 图片容器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView runs right after setContentView because findViewById needs the inflated layout;
		// house_id is read last and is null if the launching intent lacks the extra.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_house_info);
		initView();
		manager = getWindowManager();// 屏幕管理类
		resources = getResources();
		mProgressDialog = getProgressDialog(this);
		bitmapUtils = new BitmapUtils(this);
		house_id = getIntent().getStringExtra("house_id");
	}

	private void initView() {
		// 找到views
		iv_back = (ImageView) findViewById(R.id.iv_second_house_info_back);
		// Views registered here dispatch to this activity's onClick, which switches on the view
		// id.
		iv_back.setOnClickListener(this);
		iv_more = (ImageView) findViewById(R.id.iv_second_house_info_top);
		iv_more.setOnClickListener(this);
		vp_ad = (ViewPager) findViewById(R.id.vp_second_house_info);
		tv_bar_title = (TextView) findViewById(R.id.tv_second_house_info_house_title);
		tv_title = (TextView) findViewById(R.id.tv_second_house_info_title);
		tv_update_time = (TextView) findViewById(R.id.tv_second_house_info_update_date);
		tv_total_price = (TextView) findViewById(R.id.tv_second_house_info_pirce_num);
		tv_price = (TextView) findViewById(R.id.tv_second_house_info_unit);

		tv_house_type = (TextView) findViewById(R.id.tv_second_house_info_type);
		tv_area = (TextView) findViewById(R.id.tv_second_house_info_area);
		tv_build_name = (TextView) findViewById(R.id.tv_second_house_info_building_name);
		tv_year = (TextView) findViewById(R.id.tv_second_house_info_building_year);
		tv_build_type = (TextView) findViewById(R.id.tv_second_house_info_building_type);
		tv_equity_year = (TextView) findViewById(R.id.tv_second_house_info_building_equity);
		tv_orientation = (TextView) findViewById(R.id.tv_second_house_info_building_orientation);

		tv_floor = (TextView) findViewById(R.id.tv_second_house_info_building_floor);
		tv_finish = (TextView) findViewById(R.id.tv_second_house_info_building_finish);
		tv_addr = (TextView) findViewById(R.id.tv_second_house_info_building_addr);
		iv_map = (ImageView) findViewById(R.id.iv_second_house_info_building_map);
		iv_map.setOnClickListener(this);

		tv_description = (TextView) findViewById(R.id.tv_second_house_info_building_describe);
		ll_spread = (LinearLayout) findViewById(R.id.ll_second_house_info_down);
		ll_spread.setOnClickListener(this);

		ll_phone = (LinearLayout) findViewById(R.id.ll_second_house_info_conn_phone);
		ll_phone.setOnClickListener(this);
		ll_message = (LinearLayout) findViewById(R.id.ll_second_house_info_message);
		ll_message.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_second_house_info_conn_phone);

		// No listener is set here; item clicks are wired in displaySecondHouseInfo once the
		// recommended list has arrived.
		lv_recommand_hosue = (ListView) findViewById(R.id.lv_second_house_info_recommend_house);
	}

	@Override
	public void onClick(View v) {
		// One dispatcher for page views and dialog children; an id reaches its case only if that
		// view was given this listener, and ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.iv_second_house_info_back:
			finish();
			break;
		case R.id.iv_second_house_info_top:
			// The menu depends on ownership: isPublisher 1 gets the share/edit/delete menu, 0 gets
			// share/collect/report after a collection check, and any other value shows nothing.
			// secondHouse must already be loaded here.
			if (UmaiApplication.mUserInfo.isStatus()) {
				if (secondHouse.getIsPublisher() == 1) {
					createShareCollectionDel_Dialog();
				} else if (secondHouse.getIsPublisher() == 0) {
					createShareAndCollection_Dialog();
					// The menu first appears with the last stored is_collected, and the
					// IS_COLLECTED branch builds it again once the server answer arrives so its
					// icon matches that answer.
					isCollectd();
				}
			} else {
				toastMessage(this, "请先登录。");
			}
			break;
		case R.id.ll_second_house_info_conn_phone:
			Uri uri = Uri.parse("tel:" + secondHouse.getMobile());
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		case R.id.ll_second_house_info_message:
			sendSMS(secondHouse.getMobile());
			break;
		case R.id.iv_second_house_info_building_map:
			gotoMap();
			break;
		case R.id.ll_second_house_info_down:
			// Dropping the ellipsis and single-line mode shows the description in full; the expand
			// row is hidden because nothing here collapses it again.
			tv_description.setEllipsize(null);// 展开
			tv_description.setSingleLine(false);
			ll_spread.setVisibility(View.GONE);
			break;
		case R.id.rl_lp_share:
			share();
			break;
		case R.id.rl_lp_delete:
			deleteSecondHouse();
			break;
		case R.id.rl_lp_collection:
			changCollectedStatus();
			break;
		case R.id.rl_lp_report:
			showReportDialog();
			break;
		case R.id.tv_cancel:
			// The reference is cleared after dismissing so handleReport's later check finds no
			// open report dialog.
			if (null != reportDialog) {
				if (reportDialog.isShowing()) {
					reportDialog.dismiss();
				}
				reportDialog = null;
			}
			break;
		case R.id.rl_false_info:
			clickInfoFalse();
			break;
		case R.id.rl_illeagl_info:
			clickInfoIllegal();
			break;
		case R.id.rl_false_call:
			clickInfoCallFalse();
			break;
		case R.id.tv_report:
			handleReport();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化查询条件
	 */
	private void initQuery() {
		// The single Query is created lazily and then refreshed on every call, so each request
		// carries the current house_id and the token and id held in UmaiApplication.mUserInfo.
		if (query == null) {
			query = new Query();
		}
		query.setHouseId(house_id);
		query.setToken(UmaiApplication.mUserInfo.getToken());
		query.setMemberId(UmaiApplication.mUserInfo.getId());
	}

	/**
	 * 获取详情
	 */
	private void getHouseInfo() {
		// The waiting dialog is shown before the thread starts and closed by the
		// GET_SECONDHOUSE_INFO branch; the message is posted even when the DAO throws, so that
		// branch still runs and closes it.
		initQuery();// 初始化
		showWaitingDialog();
		new Thread(new Runnable() {
			@Override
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

	/**
	 * 显示图片集合
	 * 
	 * @param picUrls
	 *            图片地址集合
	 */
	private void displayPics(ArrayList<String> picUrls) {
		// One full-size ImageView per URL is created and loaded asynchronously by BitmapUtils; for
		// example, three URLs give the pager three pages and the indicator three dots.
		views = new ArrayList<View>();
		// 显示图片
		int count = picUrls.size();
		for (int i = 0; i < count; i++) {
			String imageUrl = picUrls.get(i);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 占满
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			bitmapUtils.display(imageView, imageUrl);
			views.add(imageView);
		}
		// 指导圆
		LinearLayout layout = (LinearLayout) findViewById(R.id.viewGroup);
		// Old dots are removed first so loading another house does not append to the previous set.
		layout.removeAllViews();

		// With no URLs no dots are added and the pager keeps whatever adapter it already had.
		if (count > 0) {
			imageViews = new ImageView[count];
			for (int j = 0; j < count; j++) {
				// Each dot is 15 by 15 pixels with a 10 pixel left margin; all start as normal and
				// the first is then marked pressed to match page 0.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						15, 15);
				params.leftMargin = 10;
				ImageView view = new ImageView(this);
				view.setLayoutParams(params);
				view.setImageResource(R.drawable.check_normal);
				imageViews[j] = view;
				layout.addView(imageViews[j]);
			}
			// 设置选中的页面
			imageViews[0].setImageResource(R.drawable.check_pressed);
			vp_ad.setAdapter(new ViewPagerAdapter_LP(views));
			vp_ad.setOnPageChangeListener(new GuidPageChangeListener2(
					imageViews, picUrls));
		}
	}

	/**
	 * 显示二手房详情
	 * 
	 * @param secondHouse
	 */
	private void displaySecondHouseInfo(SecondHouse secondHouse) {
		// Only publisher type "1" changes the bar title; other types keep the title from the
		// layout.
		if ("1".equals(secondHouse.getPublisherType())) {
			tv_bar_title.setText("个人房源");
		}
		tv_title.setText(secondHouse.getTitle());// 标题
		tv_update_time.setText(secondHouse.getUpdateTime());// 更新日期
		tv_total_price.setText(secondHouse.getSalePrice());// 总价
		tv_price.setText(secondHouse.getUnitPrice());// 单价

		tv_house_type.setText(secondHouse.getHouseType());// 户型
		tv_area.setText(secondHouse.getArea());// 面积
		tv_build_name.setText(secondHouse.getAreaName());// 小区名字
		tv_year.setText(secondHouse.getBuildingTime());// 建筑年代
		tv_build_type.setText(secondHouse.getResidenceType());// 建筑类型
		tv_equity_year.setText(secondHouse.getPropertyRightsYear());// 产权年限
		tv_orientation.setText(secondHouse.getOrientations());// 朝向

		tv_floor.setText(secondHouse.getFloorInfo());// 楼层
		tv_finish.setText(secondHouse.getDecoration());// 装修
		tv_addr.setText(secondHouse.getAreaInfo());// 地址

		tv_description.setText(secondHouse.getDescription());// 房源描述

		// 推荐二手房
		recommandLists = secondHouse.getHousesRecommend();
		SecondHouseListAdapter recommandAdapter = new SecondHouseListAdapter(
				this, recommandLists);
		lv_recommand_hosue.setAdapter(recommandAdapter);
		lv_recommand_hosue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tapped recommendation reloads this same screen with the chosen house through
				// getHouseInfo instead of opening a new activity.
				house_id = recommandLists.get(position).getHouseId();
				getHouseInfo();
			}

		});

		// Contact name and number are joined by a full-width space.
		tv_phone.setText(secondHouse.getContacts() + "　"
				+ secondHouse.getMobile());// 联系方式
	}

	/**
	 * 是否收藏
	 */
	private void isCollectd() {
		// Same pattern as getHouseInfo: the check runs on a worker thread and the IS_COLLECTED
		// branch closes the waiting dialog and rebuilds the menu.
		initQuery();// 初始化查询条件
		showWaitingDialog();
		new Thread(new Runnable() {
			@Override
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
	 * 改变收藏状态
	 */
	private void changCollectedStatus() {
		// Sends the toggle request; the CHANGE_COLLECTED_STATUS branch reads "1" as now
		// uncollected and any other reply as collected, and updates collect_Iv from the most
		// recently built menu.
		initQuery();// 初始化查询条件
		showWaitingDialog();
		new Thread(new Runnable() {
			@Override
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
	 * 异步加载窗口
	 */
	private void showWaitingDialog() {
		// The dialog is recreated if missing and shown only when hidden, so overlapping requests
		// share one dialog instead of stacking several.
		if (null == mProgressDialog) {
			mProgressDialog = getProgressDialog(this);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setMessage("数据加载中，请稍后...");
			mProgressDialog.show();
		}
	}

	/**
	 * 取消异步加载窗口
	 */
	private void disWaitingDialog() {
		// Creating the dialog when it is null lets the isShowing check run without a separate null
		// test; dismissal happens only if it is visible.
		if (null == mProgressDialog) {
			mProgressDialog = getProgressDialog(this);
		}
		if (mProgressDialog.isShowing()) {
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		}
	}

	/**
	 * 跳转到地图界面
	 */
	private void gotoMap() {
		try {
			// If secondHouse is null the exception is caught and the previous values, initially
			// empty strings, are kept; an empty value makes parseDouble below throw.
			latitude = secondHouse.getLatitude();
			longitude = secondHouse.getLongitude();
			buildingName = secondHouse.getAreaName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The area name is sent as both building and address, and the city comes from the user
		// info held in UmaiApplication.
		Intent intent1 = new Intent(SecondHouseInfo.this, ShowMapActivity.class);
		intent1.putExtra("lat", Double.parseDouble(latitude));
		intent1.putExtra("lng", Double.parseDouble(longitude));
		intent1.putExtra("building", buildingName);
		intent1.putExtra("address", buildingName);
		intent1.putExtra("city", UmaiApplication.mUserInfo.getCityName());
		startActivity(intent1);
	}

	/**
	 * 直接跳转到短信界面
	 */
	private void sendSMS(String smsNum) {
		// ACTION_SENDTO with an smsto URI opens a messaging app addressed to the number; nothing
		// is sent until the user does so.
		Uri smsToUri = Uri.parse("smsto:" + smsNum);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		startActivity(intent);
	}

	/**
	 * 举报弹窗
	 */
	private void showReportDialog() {
		// The toggles are reset before each new dialog, so a reopened report dialog starts with no
		// reason selected; its child views are looked up after show() and routed to onClick.
		bool_false_info = false;
		bool_illegal_info = false;
		bool_false_phone = false;
		reportDialog = new ReportDialog(this, R.style.dialog_hint);
		Window win = reportDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);
		reportDialog.setCanceledOnTouchOutside(true);
		reportDialog.show();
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
	 * 显示 Share & Collection Dialog
	 */
	private void createShareAndCollection_Dialog() {
		// Places the menu by pixel offsets from the screen centre. Example at density 2.0 on a
		// 1080 by 1920 screen: y = -110, x = 200, so params.x = 540 - 100 - 8 = 432 and params.y =
		// -(960 - 220) - 1 = -741.
		int screenWidth = manager.getDefaultDisplay().getWidth();
		// 屏幕中心
		int screenHeight = manager.getDefaultDisplay().getHeight();
		myDialog = new ShareAndCollection(this, R.style.dialog_fangyuan);
		myDialog.setContentView(R.layout.dialog_house_info);
		Window win = myDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		float scale = resources.getDisplayMetrics().density;
		int y = -(int) (55 * scale + 0.5f);
		int x = (int) (100 * scale + 0.5f);
		params.x = screenWidth / 2 - x / 2 - 8;
		params.y = -(screenHeight / 2 + y * 2) - 1;
		win.setAttributes(params);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();

		rl_share = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_share);
		rl_collection = (RelativeLayout) myDialog
				.findViewById(R.id.rl_lp_collection);
		rl_report = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_report);
		collect_Iv = (ImageView) myDialog.findViewById(R.id.imageView2);

		// "0" means not collected; any other value, including the empty string before a check
		// finishes, shows the collected icon.
		if ("0".equals(is_collected)) {
			collect_Iv.setBackgroundResource(R.drawable.uncollection);
		} else {
			collect_Iv.setBackgroundResource(R.drawable.collectioned);
		}
		rl_share.setOnClickListener(this);
		rl_collection.setOnClickListener(this);
		rl_report.setOnClickListener(this);
	}

	/**
	 * 显示 Share & Collection & Del Dialog
	 */
	private void createShareCollectionDel_Dialog() {
		// Uses the same placement arithmetic as createShareAndCollection_Dialog, so both menus
		// appear at the same spot, but inflates the publisher layout with share, edit and delete
		// rows.
		int screenWidth = manager.getDefaultDisplay().getWidth();
		// 屏幕中心
		int screenHeight = manager.getDefaultDisplay().getHeight();
		myDialog = new ShareAndCollection(this, R.style.dialog_fangyuan);
		myDialog.setContentView(R.layout.dialog_edit_house_info);
		Window win = myDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		float scale = resources.getDisplayMetrics().density;
		int y = -(int) (55 * scale + 0.5f);
		int x = (int) (100 * scale + 0.5f);
		params.x = screenWidth / 2 - x / 2 - 8;
		params.y = -(screenHeight / 2 + y * 2) - 1;
		win.setAttributes(params);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();

		rl_share = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_share);
		rl_edit = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_edit);
		rl_delete = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_delete);

		rl_share.setOnClickListener(this);
		rl_edit.setOnClickListener(this);
		rl_delete.setOnClickListener(this);
	}

	// 询问是否取消收藏 dialog
	public void showCheckCollectDialog() {
		// Builds the confirm dialog for removing a collection with default window parameters and
		// routes both of its buttons to onClick.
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

	/**
	 * 分享方法，此段代码作用是分类分享方式
	 */
	private void share() {
		// Starts a plain-text ACTION_SEND intent so the system offers apps that accept shared
		// text; the subject and body are fixed strings.
		Intent shareInt = new Intent(Intent.ACTION_SEND);
		shareInt.setType("text/plain");
		shareInt.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");
		shareInt.putExtra(Intent.EXTRA_TEXT, "OK");
		shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareInt);
	}

	/**
	 * Toggles the false-info reason between selected (orange background, white text) and
	 * unselected (white background, line-coloured text), then clears the other two. Example: with
	 * illegal info selected, a tap here selects false info and unselects illegal info.
	 */
	private void clickInfoFalse() {
		if (bool_false_info) {// 取消
			bool_false_info = false;
			rl_false_info.setBackgroundColor(resources
					.getColor(R.color.bg_white));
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
			rl_false_phone.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_false_call.setTextColor(resources.getColor(R.color.bg_line));
		}
	}

	/**
	 * Same toggle for the illegal-info reason, clearing the false-info and false-phone choices so
	 * at most one reason stays selected.
	 */
	private void clickInfoIllegal() {
		if (bool_illegal_info) {
			bool_illegal_info = false;
			rl_illegal_info
					.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_illegal_false.setTextColor(resources.getColor(R.color.bg_line));
		} else {
			bool_illegal_info = true;
			rl_illegal_info
					.setBackgroundColor(resources.getColor(R.color.bg_orange));
			tv_illegal_false.setTextColor(resources.getColor(R.color.bg_white));
		}
		if (bool_false_info) {
			bool_false_info = false;
			rl_false_info
					.setBackgroundColor(resources.getColor(R.color.bg_white));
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
	 * Same toggle for the false-phone reason, clearing the other two choices.
	 */
	private void clickInfoCallFalse() {
		if (bool_false_phone) {
			bool_false_phone = false;
			rl_false_phone
					.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_false_call.setTextColor(resources.getColor(R.color.bg_line));
		} else {
			bool_false_phone = true;
			rl_false_phone
					.setBackgroundColor(resources.getColor(R.color.bg_orange));
			tv_false_call.setTextColor(resources.getColor(R.color.bg_white));
		}
		if (bool_false_info) {
			bool_false_info = false;
			rl_false_info
					.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_false_info.setTextColor(resources.getColor(R.color.bg_line));
		}
		if (bool_illegal_info) {
			bool_illegal_info = false;
			rl_illegal_info
					.setBackgroundColor(resources.getColor(R.color.bg_white));
			tv_illegal_false.setTextColor(resources.getColor(R.color.bg_line));
		}
	}

	/**
	 * 获取举报电话
	 */
	private String getReportPhone() {
		// Returns the trimmed text of the phone field, which may be empty; it is null only when
		// the report dialog's views were never looked up.
		String phone = null;
		if (cet_report_phone != null) {
			phone = cet_report_phone.getText().toString().trim();
		}
		return phone;
	}

	/**
	 * 进行举报
	 */
	private void runnableReport() {
		// The request runs on a worker thread with secondHouse_Report, which handleReport fills
		// before calling here; the REPORT_STATUS branch then toasts only on "0".
		disWaitingDialog();// 提示框
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					report_status = SecondHouseDao
							.complainSecondhandHouse(secondHouse_Report);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(REPORT_STATUS);
			}
		}).start();
	}

	/**
	 * 由举报按钮调用，进行参数处理
	 */
	private void handleReport() {
		// A new report object is built on every click; mobile from getReportPhone is non-null
		// whenever the dialog views were bound, even if the field was left empty.
		secondHouse_Report = new SecondHouse();
		mobile = getReportPhone();
		if (null != mobile) {
			secondHouse_Report.setMobile(mobile);
			if (!(bool_false_info || bool_false_phone || bool_illegal_info)) {
				toastMessage(this, "请选择举报原因");
			} else {
				// Because the toggles are exclusive, at most one of these three checks matches:
				// false info maps to 1, false phone to 3, illegal info to 2.
				if (bool_false_info && !bool_false_phone
						&& !bool_illegal_info) {
					reason = 1;
				}
				if (bool_false_phone && !bool_false_info
						&& !bool_illegal_info) {
					reason = 3;
				}
				if (bool_illegal_info && !bool_false_info
						&& !bool_false_phone) {
					reason = 2;
				}
				secondHouse_Report.setReason(reason);
				if (null != house_id) {
					secondHouse_Report.setHouseId(house_id);
				}
			}
			runnableReport();// 进行举报
			// The dialog is closed after the request thread has started; the worker thread itself
			// never touches the dialog.
			if ((null != reportDialog) && reportDialog.isShowing()) {
				reportDialog.dismiss();
			}
		} else {
			toastMessage(this, "请输入手机号码");
		}
	}

	/**
	 * 删除二手房
	 */
	private void deleteSecondHouse() {
		// Identifies the house and its owner by house_id plus the stored member id and token; it
		// runs without the waiting dialog, and the DELETE_STATUS branch closes the screen only on
		// "0".
		final SecondHouse secondHouse_delete = new SecondHouse();
		secondHouse_delete.setHouseId(house_id);
		secondHouse_delete.setMemberId(UmaiApplication.mUserInfo.getId());
		secondHouse_delete.setToken(UmaiApplication.mUserInfo.getToken());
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

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the main looper and may touch views; each case reads the field its worker thread wrote
	 * before posting.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_SECONDHOUSE_INFO:// 获取二手房
				disWaitingDialog();
				// A null secondHouse, as when the first fetch fails, leaves the screen unfilled
				// and only closes the waiting dialog.
				if (secondHouse != null) {
					picUrls = secondHouse.getUrls();// 图片地址
					// 显示图片
					displayPics(picUrls);
					// 显示二手房详情
					displaySecondHouseInfo(secondHouse);
				}
				break;
			case IS_COLLECTED:// 是否收藏
				disWaitingDialog();
				// Builds the menu again so the collection icon reflects the fresh is_collected
				// value.
				createShareAndCollection_Dialog();
				break;
			case CHANGE_COLLECTED_STATUS:// 改变收藏状态
				if ("1".equals(changCollectedStatus)) {
					Toast.makeText(SecondHouseInfo.this, "已取消收藏",
							Toast.LENGTH_SHORT).show();
					collect_Iv.setBackgroundResource(R.drawable.uncollection);
				} else {
					Toast.makeText(SecondHouseInfo.this, "已收藏",
							Toast.LENGTH_SHORT).show();
					collect_Iv.setBackgroundResource(R.drawable.collectioned);
				}
				break;
			case REPORT_STATUS:// 举报
				if ("0".equals(report_status)) {
					toastMessage(SecondHouseInfo.this, "举报成功");
				}
				break;
			case DELETE_STATUS: // 删除
				// Any reply other than "0" leaves the screen open with no message.
				if ("0".equals(delete_status)) {
					toastMessage(SecondHouseInfo.this, "已删除");
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public Activity getActivity() {
		return this;
	}
}
