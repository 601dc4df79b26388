/*
 * Shows the detail screen of one rental listing. On start it builds a Query from the current user
 * and the house id in the launching intent's "flg" extra, then fetches the listing on a background
 * thread and fills the photo pager, text fields, furniture checkboxes and recommended list. Each
 * network call (load, collected check, delete, collect toggle, report) runs on its own thread,
 * stores its result in a field and then posts a message code to mHandler, which reads that field
 * on the main thread. The "more" button opens one of two pop-ups, and clicks from their rows, from
 * the report dialog and from the page all go through onClick.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.SecondHouseListAdapter;
import com.mellabex.youmai.adapter.ViewPagerAdapter_LP;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.RentHouseDao;
import com.mellabex.youmai.dialog.ReportDialog;
import com.mellabex.youmai.dialog.ShareAndCollection;
import com.mellabex.youmai.listener.GuidPageChangeListener2;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.view.custom.ClearEditText;

import java.util.ArrayList;

/**
 * Views on the page and in the pop-ups register this activity as their click listener, so one
 * onClick switch on view id serves the page, both pop-ups and the report dialog.
 */
public class RentHouseInfoActivity extends BaseActivity {

	/**
	 * The report-dialog text views in this list are bound again in showReportDialog each time that
	 * dialog opens.
	 */
	private TextView addressTv, updateTv, rentHouseTitleTv, theRentTv, rentIntroductionTv,
			theRentWayTv, gerenTv, titleTv, theRentUnit, tv_report_report, tv_report_cancel,
			tv_false_info, tv_illegal_false, tv_false_call, tv_phone, tv_description;
	private String TAG = "TAG---Rent--->";
	private ImageView iv_back,  collect_Iv,iv_spread, iv_more;
	private WindowManager manager;
	private LinearLayout ll_message, ll_phone, ll_map;
	private ViewPager vp_ad;
	
	/**
	 * One indicator dot per photo, rebuilt by displayPics and handed to GuidPageChangeListener2
	 * with the url list.
	 */
	private ImageView[] imageViews;
	private BitmapUtils bitmapUtils;
	private ListView lv_recommand_house;
	private ArrayList<View> views;
	/**
	 * Listing loaded by mRunnable; it stays null until a load succeeds, so click handlers that
	 * read it check for null first.
	 */
	private RentHouseInfo houseInfo;
	/**
	 * Id from the "flg" intent extra; it feeds the query and is used for sharing, editing,
	 * deleting and reporting.
	 */
	private String houseId = "";
	/**
	 * Handler message codes: 0 listing loaded, 200 collected check done, 10 delete done, 20
	 * collect toggled, 3 report done, 8888 photo tapped.
	 */
	private static final int IS_COLLECTED = 200;
	private ShareAndCollection myDialog = null;
	/**
	 * A value of "1" makes the share pop-up show the collected icon; anything else shows the
	 * uncollected one.
	 */
	private String is_collected = "";
	private String report_status = "";
	/**
	 * Report-reason flags; the three clickInfo methods keep at most one of them true.
	 */
	private Boolean bool_false_info = false;
	private Boolean bool_illegal_info = false;
	private Boolean bool_false_phone = false;
	// 删除
	private boolean delete_status = false;
	private ReportDialog reportDialog = null;
	/**
	 * Reason code sent with a report: 1 false info, 2 illegal info, 3 false phone, set in
	 * handleReport.
	 */
	private int reason = 0;
	private ProgressDialog dialog;
	private Resources resources;
	/**
	 * Report request built by handleReport and read by the thread in runnableReport.
	 */
	private RentHouseInfo info;
	private RelativeLayout rl_share, rl_edit, rl_delete, rl_collection, rl_report;
	private RelativeLayout vp_second_house_info_Rl;
	private RelativeLayout rl_false_phone,rl_illegal_info,rl_false_info;
	private CheckBox cb_bed, cb_chest, cb_sofa, cb_tv, cb_air_condition, cb_freezer,
			cb_washer, cb_water_heating, cb_broad, cb_heating;
	private ClearEditText cet_report_phone;
	/**
	 * Result of the collect toggle: "1" gives the uncollected toast, "0" the collected toast,
	 * anything else (including null after an exception) the error toast.
	 */
	private String collStatus;
	
	private ScrollView sv_rent_house_info;
	private ImageView theRentMapIv;

	/**二手房推荐*/
	private SecondHouseListAdapter adapter;
	/**
	 * Built once in initData and shared by the listing load, the collected check and the collect
	 * toggle.
	 */
	private Query query;
	
	/**
	 * 加载房源详情
	 */
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			// An exception leaves houseInfo as it was (null on the first load); the message is
			// still sent so the progress dialog is always dismissed.
			try {
				houseInfo = RentHouseDao.getRentHouseInfo(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};
	
	/**
	 * Created on the main thread during field setup, so handleMessage runs on the UI thread and
	 * may touch views; the worker threads only write fields and post codes.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message dismisses the progress dialog first, including codes whose threads
			// were started without showing it.
			dialog.dismiss();
			if (msg.what == 0) {
				// Old pages are cleared so a reload from onRestart does not stack on the previous
				// photos.
				vp_ad.removeAllViews();
				if (houseInfo != null) {
					// With no photo urls the whole pager area is hidden instead of showing an
					// empty pager.
					if (houseInfo.getUrls().size()>0) {
						displayPics(houseInfo.getUrls());
					} else {
						vp_second_house_info_Rl.setVisibility(View.GONE);
					}
					
					setViewData();
				}else {
					toastMessage(RentHouseInfoActivity.this,BaseDao.strError);
				}

			} else if(msg.what == IS_COLLECTED){
				// Opens the share, collect and report pop-up only now, so its icon reflects the
				// is_collected value just fetched.
				createShareAndCollection_Dialog();
			}else if (msg.what == 10) {
				// On success the screen closes and setGo(true) is called; on failure the page
				// stays and the shared error text from BaseDao is shown.
				if (delete_status) {
					toastMessage(RentHouseInfoActivity.this, "删除成功!");
					finish();
					setGo(true);
				}else{
					toastMessage(RentHouseInfoActivity.this,BaseDao.strError);
				}
			} else if (msg.what == 20) {
				if (collStatus != null && collStatus.equals("1")) {
					toastMessage(RentHouseInfoActivity.this, "已取消收藏");
					myDialog.dismiss();
				} else if (collStatus != null && collStatus.equals("0")) {
					toastMessage(RentHouseInfoActivity.this, "已收藏");
					myDialog.dismiss();
				} else {
					toastMessage(RentHouseInfoActivity.this,BaseDao.strError);
				}
			}else if(msg.what == 3){
				// The report service returns "0" on success; the report dialog is closed only
				// then, so the user can correct and resend after a failure.
				if ("0".equals(report_status)) {
					if (reportDialog != null && reportDialog.isShowing()) {
						reportDialog.dismiss();
					}
					toastMessage(RentHouseInfoActivity.this, "举报该房源成功");
				}else{
					toastMessage(RentHouseInfoActivity.this,BaseDao.strError);
				}
			}else if(msg.what == 8888){
				// ViewPagerAdapter_LP gets mHandler in displayPics and posts this code with the
				// tapped "position"; -1 means the extra was missing.
				int index = msg.getData().getInt("position", -1);
				Log.d("*********index**********", " " + index);
				if (index >= 0) {
					Intent intent = new Intent(RentHouseInfoActivity.this,ZoomActivity.class);
					// ZoomActivity receives a 1-based index: tapping the first photo (position 0)
					// sends INDEX 1.
					intent.putExtra("INDEX", index+1);
					intent.putExtra("flg", true);
					intent.putStringArrayListExtra("urls", houseInfo.getUrls());
					startActivity(intent);
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_house_info);
		initView();
		initData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// CHECK_DATA_UPDATE comes from BaseActivity; when it is 2 the listing reloads without the
		// progress dialog, and resetting it to 0 makes the reload happen once per change.
		if (CHECK_DATA_UPDATE == 2) {

			vp_ad.setFocusable(true);
			vp_ad.setFocusableInTouchMode(true);
			vp_ad.requestFocus();
			
			new Thread(mRunnable).start();
			
			CHECK_DATA_UPDATE = 0;
		}
	}

	/**
	 * Must run after initView, because the load result is written into the views it finds.
	 */
	private void initData() {
		dialog = getProgressDialog(this);
		// Pressing back while the loading dialog is up closes both the dialog and this screen;
		// returning false leaves the key event unconsumed.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					finish();
				}
				return false;
			}
		});
		bitmapUtils = new BitmapUtils(this);

		manager = getWindowManager();
		resources = getResources();
		query = new Query();
		
		houseId = getIntent().getStringExtra("flg");
		
		// Both id and memberId carry the current user id, alongside the user's token.
		query.setToken(mApplication.mUserInfo.getToken());
		query.setId(mApplication.mUserInfo.getId());
		query.setMemberId(mApplication.mUserInfo.getId());
		query.setHouseId(houseId);
		
		// The dialog is shown before the thread starts and dismissed by the handler when message 0
		// arrives.
		dialog.show();
		new Thread(mRunnable).start();
	}

	/**
	 * Finds the page's views and registers the clickable ones; dialog views are found later, when
	 * each dialog is created.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.backIv);
		iv_back.setOnClickListener(this);
		iv_more = (ImageView) findViewById(R.id.moreIv);
		iv_more.setOnClickListener(this);
		
		
		vp_ad = (ViewPager) findViewById(R.id.vp_fyxqad);
		// Focus is put on the pager here, in onRestart and in setViewData; the recommended list is
		// made unfocusable in setViewData.
		vp_ad.setFocusable(true);
		vp_ad.setFocusableInTouchMode(true);
		vp_ad.requestFocus();
		
		titleTv = (TextView) findViewById(R.id.titleTv);
		rentHouseTitleTv = (TextView) findViewById(R.id.rentHouseTitleTv);
		updateTv = (TextView) findViewById(R.id.updateTv);
		theRentTv = (TextView) findViewById(R.id.theRentTv);
		theRentWayTv = (TextView) findViewById(R.id.theRentWayTv);
		rentIntroductionTv = (TextView) findViewById(R.id.rentIntroductionTv);
		addressTv = (TextView) findViewById(R.id.addressTv);
		theRentUnit = (TextView) findViewById(R.id.theRentUnit);
		gerenTv = (TextView) findViewById(R.id.gerenTv);
		sv_rent_house_info = (ScrollView) findViewById(R.id.sv_rent_house_info);
		theRentMapIv = (ImageView) findViewById(R.id.theRentMapIv);
		
		cb_bed = (CheckBox) findViewById(R.id.cb_bed);
		cb_chest = (CheckBox) findViewById(R.id.cb_chest);
		cb_sofa = (CheckBox) findViewById(R.id.cb_sofa);
		cb_tv = (CheckBox) findViewById(R.id.cb_tv);
		cb_freezer = (CheckBox) findViewById(R.id.cb_freezer);
		cb_washer = (CheckBox) findViewById(R.id.cb_washer);
		cb_air_condition = (CheckBox) findViewById(R.id.cb_air_condition);
		cb_water_heating = (CheckBox) findViewById(R.id.cb_water_heater);
		cb_broad = (CheckBox) findViewById(R.id.cb_broad);
		cb_heating = (CheckBox) findViewById(R.id.cb_heating);
		tv_description = (TextView) findViewById(R.id.tv_description);
		iv_spread = (ImageView) findViewById(R.id.iv_fyxqxl);
		iv_spread.setOnClickListener(this);
		lv_recommand_house = (ListView) findViewById(R.id.theRentLv);
		
		ll_phone = (LinearLayout) findViewById(R.id.ll_rent_house_info_conn_phone);
		ll_phone.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_rent_house_info_conn_phone);
		ll_message = (LinearLayout) findViewById(R.id.ll_rent_house_info_message);
		vp_second_house_info_Rl = (RelativeLayout) findViewById(R.id.vp_second_house_info_Rl);
		ll_message.setOnClickListener(this);
		
		ll_map = (LinearLayout) findViewById(R.id.ll_map);
		ll_map.setOnClickListener(this);
	}

	/**
	 * Called only from the handler after houseInfo was checked as non-null, so every getter here
	 * reads a loaded listing.
	 */
	private void setViewData() {

		vp_ad.setFocusable(true);
		vp_ad.setFocusableInTouchMode(true);
		vp_ad.requestFocus();

		rentHouseTitleTv.setText(houseInfo.getTitle());
		updateTv.setText(houseInfo.getUpdateTime());

		// The rent string is parsed as a number: "2500" is shown as is, while "0" shows the
		// negotiable label and hides the unit text.
		if (Double.valueOf(houseInfo.getRentPrice())>0) {
			theRentTv.setText(houseInfo.getRentPrice());
		} else {
			theRentTv.setText("面议");
			theRentUnit.setVisibility(View.GONE);
		}
		

		// Codes "1" to "11" each map to one deposit and payment term label; the match is decided
		// by equals, and any other code leaves the text the layout already had.
		String payType = houseInfo.getPayType();
		if (payType == "1" || payType.equals("1")) {
			theRentWayTv.setText("押一付三");
		}
		if (payType == "2" || payType.equals("2")) {
			theRentWayTv.setText("押一付一");
		}
		if (payType == "3" || payType.equals("3")) {
			theRentWayTv.setText("押二付一");
		}
		if (payType == "4" || payType.equals("4")) {
			theRentWayTv.setText("押二付三");
		}
		if (payType == "5" || payType.equals("5")) {
			theRentWayTv.setText("半年付不押");
		}
		if (payType == "6" || payType.equals("6")) {
			theRentWayTv.setText("年付不押");
		}
		if (payType == "7" || payType.equals("7")) {
			theRentWayTv.setText("押一付半年");
		}
		if (payType == "8" || payType.equals("8")) {
			theRentWayTv.setText("押一付年");
		}
		if (payType == "9" || payType.equals("9")) {
			theRentWayTv.setText("押二付年");
		}
		if (payType == "10" || payType.equals("10")) {
			theRentWayTv.setText("押三付年");
		}
		if (payType == "11" || payType.equals("11")) {
			theRentWayTv.setText("其他");
		}

		rentIntroductionTv.setText(houseInfo.getDetail());
		addressTv.setText(houseInfo.getAreaInfo());
		
		// Contact name and mobile are joined with one space into a single line.
		tv_phone.setText(houseInfo.getContacts() + " " + houseInfo.getMobile());
		setRentHouseConfigs();
		
		tv_description.setText(houseInfo.getDescription());
		
		//推荐的房源
		adapter = new SecondHouseListAdapter(this, houseInfo.getRentHouseInfos(), true);
		
		// The recommended listings come with the loaded listing itself; the adapter is rebuilt on
		// each load.
		lv_recommand_house.setAdapter(adapter);
		lv_recommand_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a recommended listing opens another instance of this same screen with
				// that listing's house id.
				goToActivity(RentHouseInfoActivity.this, RentHouseInfoActivity.class,  true, false,houseInfo.getRentHouseInfos().get(position).getHouseId());
			}
		});
		
		// With the list unable to take focus, the scroll view can be reset to its top on the next
		// line.
		lv_recommand_house.setFocusable(false);
		lv_recommand_house.setFocusableInTouchMode(false);
		
		sv_rent_house_info.smoothScrollTo(0, 0);
		
		// Publisher type "1" shows the gerenTv label; any other value hides it.
		if (houseInfo.getPublisherType().equals("1")) {
			gerenTv.setVisibility(View.VISIBLE);
		} else {
			gerenTv.setVisibility(View.GONE);
		}

	}

	/**
	 * House config is a comma-separated list of codes, e.g. "1,4,10" checks the bed, TV and
	 * broadband boxes. Code 9 maps to heating and 10 to broadband; unknown codes are ignored.
	 * Boxes are only ever set to checked here, so a reload does not uncheck earlier ones.
	 */
	private void setRentHouseConfigs() {
		String[] cofigs = houseInfo.getHouseConfig().split(",");
		for (int i = 0; i < cofigs.length; i++) {
			Log.d(TAG, "configs:  " +cofigs[i]);
		}
		if (cofigs !=null && cofigs.length > 0) {
			for (int i = 0; i < cofigs.length; i++) {
				// Empty entries and single-space entries are skipped before parsing, so a trailing
				// comma such as "1,2," adds nothing.
				if (!cofigs[i].equals("") && !cofigs[i].equals(" ")) {
					int j = Integer.valueOf(cofigs[i]);
					Log.d(TAG, "j+++++:"+j);
					switch (j) {
					case 1:
						cb_bed.setChecked(true);
						break;
					case 2:
						cb_chest.setChecked(true);
						break;
					case 3:
						cb_sofa.setChecked(true);
						break;
					case 4:
						cb_tv.setChecked(true);
						break;
					case 5:
						cb_freezer.setChecked(true);
						break;
					case 6:
						cb_washer.setChecked(true);
						break;
					case 7:
						cb_air_condition.setChecked(true);
						break;
					case 8:
						cb_water_heating.setChecked(true);
						break;
					case 9:
						cb_heating.setChecked(true);
						break;
					case 10:
						cb_broad.setChecked(true);
						break;

					default:
						break;
					}
				}
				
				
			}
		}
		
	}

	/**
	 * 加载图片资源
	 */
	private void displayPics(ArrayList<String> picUrls) {
		// One full-size, FIT_XY ImageView per url, loaded through BitmapUtils; the list is rebuilt
		// on every call.
		views = new ArrayList<View>();
		int count = picUrls.size();
		for (int i = 0; i < count; i++) {
			final String imageUrl = picUrls.get(i);
			ImageView iv = new ImageView(this);

			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(lp);
			bitmapUtils.display(iv, imageUrl);
			views.add(iv);
		}

		// The dot container is emptied first so a reload does not duplicate the dots.
		LinearLayout ll = (LinearLayout) findViewById(R.id.viewGroup);
		ll.removeAllViews();
		if (count > 0) {
			imageViews = new ImageView[count];
			for (int j = 0; j < count; j++) {

				// Each dot is 15 by 15 pixels with a 10 pixel left margin; the first dot starts as
				// selected to match page 0.
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						15, 15);
				llp.leftMargin = 10;
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(llp);
				imageView.setImageResource(R.drawable.check_normal);
				imageViews[j] = imageView;
				ll.addView(imageViews[j]);
			}
			imageViews[0].setImageResource(R.drawable.check_pressed);
			// The adapter gets mHandler so that photo taps come back as message 8888.
			vp_ad.setAdapter(new ViewPagerAdapter_LP(views, mHandler));
			vp_ad.setOnPageChangeListener(new GuidPageChangeListener2(
					imageViews, picUrls));
		}
	}
	
	/**
	 * 分享、编辑、删除
	 */
	private void createShareCollectionDel_Dialog(){
		// dialog_width holds the display width and screen_width the display height. With density
		// 2.0, px = 200; on 1080 by 1920 this gives x = 540 - 100 - 8 = 432 and y = -640 + 73 =
		// -567.
		int dialog_width = manager.getDefaultDisplay().getWidth();
		int screen_width = manager.getDefaultDisplay().getHeight();
		// Replaces myDialog, so the collect toggle's handler branch dismisses whichever pop-up was
		// opened last.
		myDialog = new ShareAndCollection(this, R.style.dialog_fangyuan);
		myDialog.setLayout(R.layout.dialog_edit_house_info);
		Window win = myDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		float scale = resources.getDisplayMetrics().density;		
		int px = (int) (100 * scale + 0.5f);
		
		params.x = dialog_width / 2 - px / 2 - 8;
		params.y = -(screen_width / 3) + screen_width / 26;
		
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
	
	/**
	 * 分享、收藏、举报
	 * 
	 */

	private void createShareAndCollection_Dialog() {
		// Same x as the edit pop-up; with density 2.0 dialog_hight is -110, so on a 1920 high
		// display y = -(960 - 220) - 1 = -741.
		int dialog_width = manager.getDefaultDisplay().getWidth();
		int screen_width = manager.getDefaultDisplay().getHeight();
		myDialog = new ShareAndCollection(this, R.style.dialog_fangyuan);
		myDialog.setLayout(R.layout.dialog_house_info);
		Window win = myDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		float scale = resources.getDisplayMetrics().density;
		int dialog_hight = (int) (-(55 * scale + 0.5f));
		int px = (int) (100 * scale + 0.5f);

		params.x = dialog_width / 2 - px / 2 - 8;
		params.y = -(screen_width / 2 + dialog_hight * 2) - 1;

		win.setAttributes(params);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
		rl_share = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_share);
		rl_report = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_report);
		rl_collection = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_collection);
		collect_Iv = (ImageView) myDialog.findViewById(R.id.imageView2);
		// When this opens directly from onClick (status false), is_collected still holds its last
		// value, initially "", so the uncollected icon shows.
		collect_Iv.setImageResource("1".equals(is_collected) ? R.drawable.collectioned : R.drawable.uncollection);
		rl_share.setOnClickListener(this);
		rl_report.setOnClickListener(this);
		rl_collection.setOnClickListener(this);
	}
	
	/**
	 *  判断是否被收藏

	 */
	private void isCollectd() {
		// The dialog is shown here and dismissed by the IS_COLLECTED message, which then opens the
		// share, collect and report pop-up.
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An exception leaves is_collected unchanged, and the pop-up still opens with
					// whatever icon that value gives.
					is_collected = RentHouseDao.collectRentHouseCheck(query);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(IS_COLLECTED);

			}
		}).start();
	}

	/**
	 * Sends the listing's detail address, built from houseId, as plain text through the system
	 * share chooser, started in a new task.
	 */
	private void share() {
		Intent share_int = new Intent(Intent.ACTION_SEND);
		share_int.setType("text/plain");
		share_int.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");
		share_int.putExtra(Intent.EXTRA_TEXT,
				"http://house.example/renthouse/detail?id=" + houseId);
		share_int.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(share_int);
	}

	/**
	 * 删除出租房信息
	 */
	private void deleteSecondHouse() {
		// The delete request is filled on the main thread before the worker starts, so the thread
		// reads only this local object.
		final RentHouseInfo rentHouse = new RentHouseInfo();
		rentHouse.setHouseId(houseId);
		rentHouse.setMemberId(mApplication.mUserInfo.getId());
		rentHouse.setToken(mApplication.mUserInfo.getToken());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An exception counts as failure, so the handler shows the error text and the
					// screen stays open.
					delete_status = RentHouseDao.deleteRentHouse(rentHouse);
				} catch (Exception e) {
					delete_status = false;
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(10);
			}
		}).start();
	}
	/**
	 * 收藏
	 */
	private void changCollectedStatus() {
		// Uses the shared query and shows no progress dialog; message 20 dismisses myDialog on
		// success.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					collStatus = RentHouseDao.collectRentHouse(query);
				} catch (Exception e) {
					collStatus = null;
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(20);
			}
		}).start();
	}
	/**
	 * 举报
	 */

	private void runnableReport() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Reads the info field that handleReport set just before starting this thread;
					// an exception turns into "" so the handler shows the error.
					report_status = RentHouseDao.complainSecondhandHouse(info);
				} catch (Exception e) {
					report_status = "";
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * Flags are cleared on each opening because the new dialog's rows all start unselected; the
	 * row views are rebound to this new dialog.
	 */
	private void showReportDialog() {
		bool_false_info = false;
		bool_illegal_info = false;
		bool_false_phone = false;
		reportDialog = new ReportDialog(this, R.style.dialog_hint);
		Window win = reportDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Default layout parameters, so the dialog keeps the standard placement.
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
		tv_illegal_false = (TextView) reportDialog.findViewById(R.id.tv_illegal_info);
		tv_false_call = (TextView) reportDialog.findViewById(R.id.tv_false_call);
		rl_false_info.setOnClickListener(this);
		rl_illegal_info.setOnClickListener(this);
		rl_false_phone.setOnClickListener(this);
		tv_report_cancel.setOnClickListener(this);
		tv_report_report.setOnClickListener(this);
	}

	/**
	 * Needs a non-blank phone number first and then one selected reason. Because the click methods
	 * keep at most one flag true, exactly one of the three checks sets reason: false info gives 1,
	 * illegal info 2, false phone 3.
	 */
	private void handleReport() {
		info = new RentHouseInfo();
		if (!cet_report_phone.getText().toString().trim().equals("")) {
			info.setMobile(cet_report_phone.getText().toString().trim());

			if (bool_false_info || bool_false_phone || bool_illegal_info) {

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

				info.setReason(reason);
				// The house id is added only when one was passed in.
				if (houseId != null) {
					info.setHouseId(houseId);
				}

				runnableReport();
			} else {

				toastMessage(this, "请选择举报原因");
			}

		} else {
			toastMessage(this, "请输入手机号码");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fyxqxl:
			
			// Expanding the description removes the ellipsis and single-line limit, and the expand
			// arrow is hidden because there is no collapse.
			tv_description.setEllipsize(null);
			tv_description.setSingleLine(false);
			iv_spread.setVisibility(View.GONE);
			break;
		case R.id.backIv:
			finish();
			setGo(true);
			break;
		case R.id.moreIv:
			
			// When the user status is false, share, collect and report are offered. A publisher (1)
			// gets share, edit and delete. For 0 the collected check runs first and then opens
			// share, collect and report. Any other value does nothing.
			if (!mApplication.mUserInfo.isStatus()) {
				createShareAndCollection_Dialog();
			} else if (houseInfo != null) {
				if (houseInfo.getIsPublisher() == 1) {
					createShareCollectionDel_Dialog();
				} else if(houseInfo.getIsPublisher() == 0) {
					isCollectd();
				}
				
			}
			
			break;
		case R.id.ll_rent_house_info_conn_phone:
			if (houseInfo == null) {
				break;
			}
			// ACTION_DIAL only opens the dialer with the listing's mobile filled in; the user
			// still places the call.
			Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ houseInfo.getMobile()));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		case R.id.ll_rent_house_info_message:
			if (houseInfo == null) {
				break;
			}
			// Opens an SMS composer addressed to the listing's mobile.
			Uri uri = Uri.parse("smsto:" + houseInfo.getMobile());
			Intent myIntent = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(myIntent);
			break;
		case R.id.ll_map:
			gotoMap();
			break;
		case R.id.rl_lp_share:
			share();
			break;
		case R.id.rl_lp_edit:
			// The pop-up is closed before opening the editor; the editor gets the id under
			// "house_id".
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			Intent intent = new Intent(this, RentHouseInfoEditActivity.class);
			intent.putExtra("house_id", houseId);
			startActivity(intent);
			break;
		case R.id.rl_lp_delete:
			// Deleting needs a yes in this confirmation dialog; no or cancel does nothing.
			new AlertDialog.Builder(this).setTitle("确认")
					.setMessage("确定吗？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteSecondHouse();
						}
					}).setNegativeButton("否", null).show();
			break;
		case R.id.rl_lp_collection:
			changCollectedStatus();
			break;

		case R.id.rl_lp_report:
			showReportDialog();
			break;
		case R.id.tv_cancel:
			// Nulling the dialog here means the handler's report success branch skips the dismiss.
			if (reportDialog != null) {
				if (reportDialog != null && reportDialog.isShowing()) {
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
	 * Map values are copied from the listing before being parsed for ShowMapActivity.
	 */
	private String latitude = "";
	private String longitude = "";
	private String buildingName = "";
	private void gotoMap() {
		if (houseInfo == null) {
			return;
		}
		try {

			latitude = houseInfo.getLatitude();
			longitude = houseInfo.getLongitude();
			buildingName = houseInfo.getAreaName();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Latitude and longitude are passed as doubles; the area name is sent as both building and
		// address, and the city comes from the user's info.
		Intent intent1 = new Intent(this, ShowMapActivity.class);
		intent1.putExtra("lat", Double.parseDouble(latitude));
		intent1.putExtra("lng", Double.parseDouble(longitude));
		intent1.putExtra("building", buildingName);
		intent1.putExtra("address", buildingName);
		intent1.putExtra("city", mApplication.mUserInfo.getCityName());
		startActivity(intent1);

	}

	/**
	 * Toggles the false-info row: selected means orange background with white text, unselected
	 * means white background with line-colour text. The other two rows are then cleared, so at
	 * most one reason is ever selected.
	 */
	private void clickInfoFalse() {
		if (bool_false_info) {
			bool_false_info = false;
			rl_false_info.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_false_info.setTextColor(resources
					.getColor(R.color.bg_line));
		} else {
			bool_false_info = true;
			rl_false_info.setBackgroundColor(resources
					.getColor(R.color.bg_orange));
			tv_false_info.setTextColor(resources
					.getColor(R.color.bg_white));
		}
		if (bool_illegal_info) {
			bool_illegal_info = false;
			rl_illegal_info.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_illegal_false.setTextColor(resources
					.getColor(R.color.bg_line));
		}
		if (bool_false_phone) {
			bool_false_phone = false;
			rl_false_phone.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_false_call.setTextColor(resources
					.getColor(R.color.bg_line));
		}
	}

	/**
	 * Same toggle as clickInfoFalse, for the illegal-info row; the false-info and false-phone rows
	 * are cleared.
	 */
	private void clickInfoIllegal() {
		if (bool_illegal_info) {
			bool_illegal_info = false;
			rl_illegal_info.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_illegal_false.setTextColor(resources
					.getColor(R.color.bg_line));
		} else {
			bool_illegal_info = true;
			rl_illegal_info.setBackgroundColor(resources
					.getColor(R.color.bg_orange));
			tv_illegal_false.setTextColor(resources
					.getColor(R.color.bg_white));
		}
		if (bool_false_info) {
			bool_false_info = false;
			rl_false_info.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_false_info.setTextColor(resources
					.getColor(R.color.bg_line));
		}
		if (bool_false_phone) {
			bool_false_phone = false;
			rl_false_phone.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_false_call.setTextColor(resources
					.getColor(R.color.bg_line));
		}
	}

	/**
	 * Same toggle as clickInfoFalse, for the false-phone row; the false-info and illegal-info rows
	 * are cleared.
	 */
	private void clickInfoCallFalse() {
		if (bool_false_phone) {
			bool_false_phone = false;
			rl_false_phone.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_false_call.setTextColor(resources
					.getColor(R.color.bg_line));
		} else {
			bool_false_phone = true;
			rl_false_phone.setBackgroundColor(resources
					.getColor(R.color.bg_orange));
			tv_false_call.setTextColor(resources
					.getColor(R.color.bg_white));
		}
		if (bool_false_info) {
			bool_false_info = false;
			rl_false_info.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_false_info.setTextColor(resources
					.getColor(R.color.bg_line));
		}
		if (bool_illegal_info) {
			bool_illegal_info = false;
			rl_illegal_info.setBackgroundColor(resources
					.getColor(R.color.bg_white));
			tv_illegal_false.setTextColor(resources
					.getColor(R.color.bg_line));
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
