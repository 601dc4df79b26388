/*
 * Shows the detail page for one building: it takes a title and an id from the launching Intent,
 * loads house and building records on a worker thread, and then fills text rows, a banner pager
 * and a horizontal grid of house types. Every background job (the initial load, the collection
 * check, collect and uncollect) runs as a Runnable on a new Thread and reports back by sending a
 * numeric message to mHandler. mHandler runs on the main thread and does all view updates and
 * navigation there. Clicks from the page and from its pop-up dialogs all arrive in the single
 * onClick switch, which decides by view id. The shared Query, built from building_id and the
 * logged-in user, is rebuilt before each collection request.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.HouseTypeAdapter;
import com.mellabex.youmai.adapter.ViewPagerAdapter_LP;
import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.dialog.CheckCollectDialog;
import com.mellabex.youmai.dialog.IDialog;
import com.mellabex.youmai.dialog.ShareAndCollection;
import com.mellabex.youmai.listener.GuidPageChangeListener;
import com.mellabex.youmai.modle.BuildingInfo;
import com.mellabex.youmai.modle.HomeInfo;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.PicImageInfo;
import com.mellabex.youmai.modle.Query;

import java.util.ArrayList;

/**
 * 楼盘详情界面
 */
public class LoupanxiangqingActivity extends BaseActivity {

	/**
	 * Bundle key and message code for opening an enlarged house-type picture; the grid's item
	 * listener and the handler both use them, and 222 does not clash with the other codes the
	 * handler handles (0, 1, 3, 4, 20, 8888).
	 */
	public static final String ZOOM_HOUSE_TYPE_MSG_KEY = "index";
	public static final int ZOOM_HOUSE_TYPE_MSG_WHAT = 222;
	private ImageView iv_back, iv_more, iv_map, iv_wzzb, line_Iv;
	private TextView tv_lpm, tv_junjia, tv_addr, tv_call, tv_youhui, tv_kpsj, tv_jfsj, tv_wylx, tv_jzlx, tv_jzmj,
			tv_zxqk, tv_slc, tv_cqnx, tv_kfs, tv_wygs, tv_ghmj, tv_ghhs, tv_cws, tv_rjl, tv_lhl, tv_xmms, tv_sc, tv_gj,
			tv_dt;

	private RelativeLayout rl_dt, rl_gj, rl_other, rl_lpdown, rl_xmdown, rl_collection, rl_share;
	private LinearLayout ll_slc, ll_cqnx, ll_kfs, ll_wygs, ll_ghmj, ll_jzmj, ll_ghhs, ll_cws, ll_rjl, ll_lvl, ll_yykf;
	private ViewPager vp_lp;
	private ArrayList<View> views;
	private ArrayList<PicImageInfo> picImageInfos = new ArrayList<PicImageInfo>();
	private ArrayList<HomeInfo> homeInfos = new ArrayList<HomeInfo>();
	private ImageView[] imageViews;
	private BitmapUtils bitmapUtils;
	private WindowManager manager;
	private Resources resources;
	private ProgressDialog mdialog;
	private BuildingInfo buildingInfo;
	private HouseInfo houseInfo;
	/**
	 * Coordinates and address passed to the map screen; if houseInfo cannot be read, gotoMap sends
	 * the last values held here, which start as 0.0 and the default address.
	 */
	private double latitude;
	private double longitude;
	private String address = "青岛市政府";
	private String buildingTitle = "";
	private String building_id = "";
	/**
	 * Icon inside the share/collect pop-up; it is assigned only in
	 * createShareAndCollection_Dialog, and handler cases 1, 3 and 4 change its background.
	 */
	private ImageView collect_Iv;
	private CheckCollectDialog collectDialog;
	private Button but_delCollect, but_backCollect;
	/**
	 * collectStatus holds the check made when the pop-up opens (message 4), and collectStatus2
	 * holds the check made when the collect row is tapped (message 20); "1" means collected and
	 * "0" means not collected.
	 */
	private String collectStatus = "", collectStatus2 = "";
	private ShareAndCollection myDialog;
	private Query query;
	/**
	 * Results of the collect and uncollect calls; they are written on worker threads and read by
	 * the handler after message 1 or 3 arrives.
	 */
	private boolean collectFlag = false, uncollectFlag = false;
	private int mScreenWidth;
	private LayoutInflater inflater;
	private HouseTypeAdapter houseTypeAdapter;
	/**
	 * Picture URLs of the house types, appended in homeInfos order, so a grid position is also an
	 * index into this list.
	 */
	private ArrayList<String> houseTypeUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView reads buildingId from the Intent, initQuery copies it into
		// the query, and only then does initData start the load that uses it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loupanxiangqing);
		manager = getWindowManager();
		resources = getResources();

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		initView();
		initQuery();
		initData();
		vp_lp.setFocusable(true);
		vp_lp.setFocusableInTouchMode(true);
		vp_lp.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image cache filled by the banner, the map picture and displayLunbo when the
		// page closes.
		bitmapUtils.clearCache();
		System.gc();
	}

	private void initData() {
		// Shows the blocking progress dialog first, because the handler dismisses mdialog on every
		// message it receives, including message 0 from the load thread.
		waitingDialog();
		new Thread(runnable).start();
	}

	private void initQuery() {
		// Builds the request used by the collection checks and toggles: collect type "1" with
		// building_id as both collect id and building id, plus the current user's token and member
		// id.
		query = new Query();
		query.setCollectType("1");
		query.setCollectId(building_id);
		query.setBuildingId(building_id);
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
	}

	private void initView() {
		// building_id keeps its "" default only until this line; if the Intent has no
		// "buildingId", the value becomes null.
		buildingTitle = getIntent().getStringExtra("buildingTitle");
		building_id = getIntent().getStringExtra("buildingId");
		iv_back = (ImageView) findViewById(R.id.iv_lpxqback);
		iv_back.setOnClickListener(this);
		iv_more = (ImageView) findViewById(R.id.iv_lpxqmore);
		iv_more.setOnClickListener(this);
		iv_map = (ImageView) findViewById(R.id.iv_lpxqmap);
		iv_map.setOnClickListener(this);
		iv_wzzb = (ImageView) findViewById(R.id.iv_lpxqwzzb);
		iv_wzzb.setOnClickListener(this);
		line_Iv = (ImageView) findViewById(R.id.iv_lpxqline);

		tv_lpm = (TextView) findViewById(R.id.tv_lpxqlpm);
		tv_lpm.setText(buildingTitle);
		tv_junjia = (TextView) findViewById(R.id.tv_lpxqjunjia2);
		tv_addr = (TextView) findViewById(R.id.tv_lpxqaddr2);
		tv_call = (TextView) findViewById(R.id.tv_lpxqcall2);
		tv_youhui = (TextView) findViewById(R.id.tv_lpxqyouhui);
		tv_kpsj = (TextView) findViewById(R.id.tv_lpxqkpsj);
		tv_jfsj = (TextView) findViewById(R.id.tv_lpxqjfsj);
		tv_wylx = (TextView) findViewById(R.id.tv_lpxqwylx);
		tv_jzlx = (TextView) findViewById(R.id.tv_lpxqjzlx);
		tv_jzmj = (TextView) findViewById(R.id.tv_lpxqjzmj);
		tv_zxqk = (TextView) findViewById(R.id.tv_lpxqzxqk);
		tv_slc = (TextView) findViewById(R.id.tv_lpxqslc);
		tv_cqnx = (TextView) findViewById(R.id.tv_lpxqcqnx);
		tv_kfs = (TextView) findViewById(R.id.tv_lpxqkfs);
		tv_wygs = (TextView) findViewById(R.id.tv_lpxqwygs);
		tv_ghmj = (TextView) findViewById(R.id.tv_lpxqghmj);
		tv_ghhs = (TextView) findViewById(R.id.tv_lpxqghhs);
		tv_cws = (TextView) findViewById(R.id.tv_lpxqcws);
		tv_rjl = (TextView) findViewById(R.id.tv_lpxqrjl);
		tv_lhl = (TextView) findViewById(R.id.tv_lpxqlhl);
		tv_xmms = (TextView) findViewById(R.id.tv_lpxqxmms);
		tv_sc = (TextView) findViewById(R.id.tv_lpxqsc2);
		tv_gj = (TextView) findViewById(R.id.tv_lpxqgj2);
		tv_dt = (TextView) findViewById(R.id.tv_lpxqdt2);
		rl_lpdown = (RelativeLayout) findViewById(R.id.rl_lpxqxl);
		rl_lpdown.setOnClickListener(this);
		rl_xmdown = (RelativeLayout) findViewById(R.id.rl_lpxqxl2);
		rl_xmdown.setOnClickListener(this);
		rl_dt = (RelativeLayout) findViewById(R.id.rl_lpxqdt);
		rl_dt.setOnClickListener(this);
		rl_gj = (RelativeLayout) findViewById(R.id.rl_lpxqgj);
		rl_gj.setOnClickListener(this);
		rl_other = (RelativeLayout) findViewById(R.id.rl_lpxqother);
		rl_other.setOnClickListener(this);

		ll_slc = (LinearLayout) findViewById(R.id.ll_lpxqslc);
		ll_cqnx = (LinearLayout) findViewById(R.id.ll_lpxqcqnx);
		ll_kfs = (LinearLayout) findViewById(R.id.ll_lpxqkfs);
		ll_wygs = (LinearLayout) findViewById(R.id.ll_lpxqwygs);
		ll_ghmj = (LinearLayout) findViewById(R.id.ll_lpxqghmj);
		ll_jzmj = (LinearLayout) findViewById(R.id.ll_lpxqjzmj);
		ll_ghhs = (LinearLayout) findViewById(R.id.ll_lpxqghhs);
		ll_cws = (LinearLayout) findViewById(R.id.ll_lpxqcws);
		ll_rjl = (LinearLayout) findViewById(R.id.ll_lpxqrjl);
		ll_lvl = (LinearLayout) findViewById(R.id.ll_lpxqlhl);
		// The appointment block stays hidden until the loaded house record has joinStatus 2.
		findViewById(R.id.ll_lpxqyy).setVisibility(View.GONE);
		ll_yykf = (LinearLayout) findViewById(R.id.ll_lpxqyykf);
		ll_yykf.setOnClickListener(this);
		vp_lp = (ViewPager) findViewById(R.id.vp_lpxqad);

		gv_houseType = (GridView) findViewById(R.id.gv_lpxq);
		findViewById(R.id.tv_lpxqhxlb).setOnClickListener(this);

		// One BitmapUtils instance loads the map image and every banner image; onDestroy clears
		// its cache.
		bitmapUtils = new BitmapUtils(this);
	}

	/**
	 * Loads the house record and then the building record. If the first call throws, the second is
	 * skipped. Errors are only printed, so message 0 is always sent and the handler copes with
	 * whichever record is still null.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				houseInfo = BuildingDao.singleHouse(building_id);
				buildingInfo = BuildingDao.buildingInfo(building_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Created as a field while the activity is being built on the main thread, so it is bound to
	 * the main looper and handleMessage may touch views.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Dismisses the progress dialog on every message, not only on message 0.
			mdialog.dismiss();
			switch (msg.what) {
			case 0:
				if (houseInfo != null) {
					// The appointment section is shown only for joinStatus 2 and hidden for any
					// other value.
					if (houseInfo.getJoinStatus() == 2) {
						findViewById(R.id.ll_lpxqyy).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.ll_lpxqyy).setVisibility(View.GONE);
					}
					loadBuildingInfo(houseInfo);
					if (buildingInfo != null) {
						// The name from the building record replaces the title passed in the
						// Intent once it is available.
						buildingTitle = buildingInfo.getName();
					}
					tv_lpm.setText(buildingTitle);
				}
				if (picImageInfos != null) {
					displayLunbo(picImageInfos);
				}

				displayHouseType();
				break;
			case 1:
				if (collectFlag) {
					Toast.makeText(LoupanxiangqingActivity.this, "收藏成功！", Toast.LENGTH_LONG).show();
					// After a successful collect, the icon switches to the uncollection drawable,
					// the same look case 4 uses for status "1".
					collect_Iv.setBackgroundResource(R.drawable.uncollection);

				} else {
					Toast.makeText(LoupanxiangqingActivity.this, "收藏失败！", Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				if (uncollectFlag) {
					Toast.makeText(LoupanxiangqingActivity.this, "已取消收藏！", Toast.LENGTH_LONG).show();
					collect_Iv.setBackgroundResource(R.drawable.collection);
				} else {
					Toast.makeText(LoupanxiangqingActivity.this, "操作失败！", Toast.LENGTH_LONG).show();
					// If uncollecting fails, the icon goes back to the collected look.
					collect_Iv.setBackgroundResource(R.drawable.uncollection);
				}
				break;
			case 4:
				// Opened only after the collection check returns, so the icon reflects the server
				// status; any status other than "1" or "0" leaves the icon as the dialog created
				// it.
				createShareAndCollection_Dialog();
				if (collectStatus.equals("1")) {
					collect_Iv.setBackgroundResource(R.drawable.uncollection);
				} else if (collectStatus.equals("0")) {
					collect_Iv.setBackgroundResource(R.drawable.collection);
				}
				break;

			case 20:
				// Taps the collect row to toggle the state: an already collected building ("1") is
				// uncollected and "0" is collected. Both paths call the same service method with
				// the same query. Any other value, for example "" when the check failed before
				// ever succeeding, does nothing.
				if (collectStatus2.equals("1")) {
					new Thread(unCollectRunnable).start();
				} else if (collectStatus2.equals("0")) {
					new Thread(collectRunnable).start();
				}
				break;
			case 8888: {
				// The position comes from the message's bundle, which the banner adapter receives
				// mHandler to send. ZoomActivity gets it one-based: tapping the first banner (0)
				// sends INDEX 1.
				int index = msg.getData().getInt("position", -1);
				if (index >= 0) {
					Intent intent = new Intent(LoupanxiangqingActivity.this, ZoomActivity.class);
					intent.putExtra("INDEX", index + 1);
					intent.putParcelableArrayListExtra("urls", houseInfo.getPicImageInfos());
					startActivity(intent);
				}
				break;
			}
			case ZOOM_HOUSE_TYPE_MSG_WHAT: {
				int houseTypeIndex = msg.getData().getInt(ZOOM_HOUSE_TYPE_MSG_KEY, -1);
				if (houseTypeIndex >= 0) {
					Intent intent = new Intent(LoupanxiangqingActivity.this, ZoomActivity.class);
					intent.putExtra("INDEX", houseTypeIndex + 1);
					// The extra "flg" is set to true and the URLs go as a plain String list, while
					// the banner path (case 8888) sends the Parcelable PicImageInfo list.
					intent.putExtra("flg", true);
					intent.putStringArrayListExtra("urls", houseTypeUrls);
					startActivity(intent);
				}
				break;
			}
			default:
				break;
			}
		};
	};
	private GridView gv_houseType;

	Runnable unCollectRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Same service call as collectRunnable; only the flag it fills and the message it
				// sends (3 instead of 1) differ.
				uncollectFlag = BuildingDao.userCollectBuilding(query);
			} catch (Exception e) {
				uncollectFlag = false;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(3);
		}
	};

	Runnable collectRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				collectFlag = BuildingDao.userCollectBuilding(query);
			} catch (Exception e) {
				collectFlag = false;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(1);
		}
	};
	Runnable checkCollectRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// If the check throws, collectStatus2 keeps its previous value, and message 20
				// then acts on that value.
				collectStatus2 = BuildingDao.checkCollection(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(20);
		}
	};

	/**
	 * The parameter shadows the houseInfo field. The building-record fields are set inside a try,
	 * so an error there is printed and the rows already filled stay as they are.
	 */
	private void loadBuildingInfo(HouseInfo houseInfo) {
		if (buildingTitle != null) {// 楼盘名
			tv_lpm.setText(buildingTitle);
		}
		if (houseInfo != null) {

			tv_junjia.setText(houseInfo.getAveragePrice() + "");// 小区价格
			tv_addr.setText(houseInfo.getBuildingAddress());// 小区地址
			tv_call.setText(houseInfo.getSaleBuildingPhone());// 销售电话

			// An empty preferential text hides both the text and its divider line; otherwise the
			// text is shown.
			if (houseInfo.getPreferentialInfo().equals("")) {// 优惠信息
				tv_youhui.setVisibility(View.GONE);
				line_Iv.setVisibility(View.GONE);
			} else {
				tv_youhui.setText(houseInfo.getPreferentialInfo());
			}
			tv_kpsj.setText(houseInfo.getMarketTime());// 开盘时间

			tv_jfsj.setText(houseInfo.getOthersTime());// 交房时间
			tv_wylx.setText(houseInfo.getPropertyType());// 物业类型
			tv_jzlx.setText(houseInfo.getBuildingType());// 建筑类型
			tv_zxqk.setText(houseInfo.getDecorateType());// 装修情况
			tv_xmms.setText(houseInfo.getBuildingIntroduction());// 项目描述
			// 位置图url
			bitmapUtils.display(iv_wzzb, houseInfo.getMapUrl());

			// The metro, bus and shopping rows are each hidden when their value is null or "", and
			// shown otherwise.
			if (houseInfo.getMetro() == null || houseInfo.getMetro().equals("")) {
				rl_dt.setVisibility(View.GONE);
			} else {
				rl_dt.setVisibility(View.VISIBLE);
				tv_dt.setText(houseInfo.getMetro());// 地铁
			}
			if (houseInfo.getBus() == null || houseInfo.getBus().equals("")) {
				rl_gj.setVisibility(View.GONE);
			} else {
				rl_gj.setVisibility(View.VISIBLE);
				tv_gj.setText(houseInfo.getBus());// 公交
			}
			if (houseInfo.getBussnessCircle() == null || houseInfo.getBussnessCircle().equals("")) {
				rl_other.setVisibility(View.GONE);
			} else {
				rl_other.setVisibility(View.VISIBLE);
				tv_sc.setText(houseInfo.getBussnessCircle());// 商场
			}

		}

		if (buildingInfo != null) {
			try {
				tv_slc.setText(buildingInfo.getSaleBuildingAddress());// 售楼处
				tv_cqnx.setText(buildingInfo.getPropertyDeadline());// 产权年限
				tv_kfs.setText(buildingInfo.getDeveloper());// 开发商
				tv_wygs.setText(buildingInfo.getPropertyCompany());// 物业公司
				tv_ghmj.setText(buildingInfo.getPlanningArea());// 规划面积
				tv_jzmj.setText(buildingInfo.getBuildingArea());// 建筑面积
				tv_ghhs.setText(buildingInfo.getPlanningHouseHolds());// 规划户数
				tv_cws.setText(buildingInfo.getCarAreaNumber());// 车位数
				tv_rjl.setText(buildingInfo.getPlotRatio());// 容积率
				tv_lhl.setText(buildingInfo.getGreeningRate());// 绿化率

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 轮播图
	 */
	@SuppressWarnings("deprecation")
	private void displayLunbo(ArrayList<PicImageInfo> picImageInfos) {
		try {
			// Reads the list from houseInfo and ignores the argument. If houseInfo is null, the
			// exception is caught and the argument list is used instead, which the handler passes
			// as the field's empty list, so count is 0.
			picImageInfos = houseInfo.getPicImageInfos();
		} catch (Exception e) {
			e.printStackTrace();
		}

		views = new ArrayList<View>();
		int count = picImageInfos.size();
		for (int i = 0; i < count; i++) {
			PicImageInfo imageUrl = picImageInfos.get(i);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			bitmapUtils.display(imageView, imageUrl.getBannerUrl());
			views.add(imageView);
		}
		// 显示小圆点
		LinearLayout layout = (LinearLayout) findViewById(R.id.viewGroup);
		// Removes old dots before adding new ones, so a second call does not stack indicators.
		layout.removeAllViews();
		if (count > 0) {
			imageViews = new ImageView[count];
			for (int i = 0; i < count; i++) {
				// Each dot is 15x15 pixels with a 10-pixel left margin. The first dot starts as
				// selected, and GuidPageChangeListener gets the dot array to follow page changes.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
				params.leftMargin = 10;
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(params);
				imageView.setImageResource(R.drawable.check_normal);
				imageViews[i] = imageView;
				layout.addView(imageViews[i]);
			}

			imageViews[0].setImageResource(R.drawable.check_pressed);
			// The adapter and page listener are set only when there is at least one image; with
			// none, the pager gets no adapter.
			vp_lp.setAdapter(new ViewPagerAdapter_LP(views, mHandler));
			vp_lp.setOnPageChangeListener(new GuidPageChangeListener(imageViews, picImageInfos));
		}

	}

	private void displayHouseType() {
		if (houseInfo != null)
			homeInfos = houseInfo.getHomeInfos();
		if (homeInfos != null) {
			int size = homeInfos.size();
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			houseTypeAdapter = new HouseTypeAdapter(homeInfos, this);
			gv_houseType.setAdapter(houseTypeAdapter);
			gv_houseType.setFocusableInTouchMode(false);
			DisplayMetrics dm = new DisplayMetrics();
			// 获取屏幕信息
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// The grid is as wide as all its items so it forms one row that scrolls sideways. With
			// density 2 and 3 house types: itemWidth = 420 px and allWidth = 1260 px, and there
			// are 3 columns.
			int allWidth = (int) (210 * size * density);
			int itemWidth = (int) (210 * density);
			// 设置LinearLayout的参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// gridView的linearLayout设置参数
			gv_houseType.setLayoutParams(params);
			// 设置列宽
			gv_houseType.setColumnWidth(itemWidth);
			gv_houseType.setHorizontalSpacing(10);
			gv_houseType.setStretchMode(GridView.NO_STRETCH);
			gv_houseType.setNumColumns(size);

			// Fills the URL list in the same order as the adapter's items, so the grid position
			// sent with the click matches the URL index.
			for (int i = 0; i < homeInfos.size(); i++) {
				houseTypeUrls.add(homeInfos.get(i).getPicUrl());
			}
			// The click only posts a message; the handler then starts ZoomActivity on the main
			// thread.
			gv_houseType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					/* 显示大图 */

					Message msg = new Message();
					msg.what = ZOOM_HOUSE_TYPE_MSG_WHAT;
					Bundle data = new Bundle();
					data.putInt(ZOOM_HOUSE_TYPE_MSG_KEY, position);
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			});
		}

	}

	public void createShareAndCollection_Dialog() {
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		myDialog = new ShareAndCollection(LoupanxiangqingActivity.this, R.style.dialog_fangyuan);
		Window win = myDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		final float scale = resources.getDisplayMetrics().density;

		// Offsets from density. With density 2: y = -110 and x = 200. On a 1080x1920 screen,
		// params.x = 540 - 100 - 8 = 432 and params.y = -(960 - 220) - 1 = -741.
		int y = -(int) (55 * scale + 0.5f);
		int x = (int) (100 * scale + 0.5f);
		params.x = width / 2 - x / 2 - 8;
		params.y = -(height / 2 + y * 2) - 1;

		// A fresh LayoutParams replaces the window's attributes as a whole, so only the fields set
		// here differ from its defaults.
		win.setAttributes(params);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();

		// These rows use the activity as their listener, so their taps are handled by the
		// rl_lp_share and rl_lp_collection cases in onClick.
		rl_share = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_share);
		rl_collection = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_collection);

		collect_Iv = (ImageView) myDialog.findViewById(R.id.imageView2);
		rl_share.setOnClickListener(this);
		rl_collection.setOnClickListener(this);
	}

	public void showCheckCollectDialog() {
		collectDialog = new CheckCollectDialog(LoupanxiangqingActivity.this, R.style.dialog_hint);
		Window win = collectDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);

		collectDialog.setCanceledOnTouchOutside(true);
		collectDialog.show();

		but_delCollect = (Button) collectDialog.findViewById(R.id.delete_Bt);
		but_backCollect = (Button) collectDialog.findViewById(R.id.back_Bt);

		// Both buttons are handled in onClick: delete_Bt starts an uncollect and closes the
		// dialog, and back_Bt only closes it.
		but_delCollect.setOnClickListener(this);
		but_backCollect.setOnClickListener(this);
	}

	/**
	 * 分享
	 */
	private void share() {
		Intent shareInt = new Intent(Intent.ACTION_SEND);
		shareInt.setType("text/plain");
		shareInt.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");
		shareInt.putExtra(Intent.EXTRA_TEXT, "http://www.building-share.example/building/home?id=" + building_id);
		// The share chooser text contains a link built from building_id; the new-task flag is set
		// on the Intent.
		shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareInt);
	}

	/**
	 * 进入地图
	 */
	private void gotoMap() {
		try {
			// If houseInfo is null, the exception is caught and the map opens with the last
			// coordinates and address held, 0.0 and the default address at first.
			latitude = houseInfo.getLatitude();
			longitude = houseInfo.getLongitude();
			address = houseInfo.getBuildingAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent1 = new Intent(this, ShowMapActivity.class);
		intent1.putExtra("lat", latitude);
		intent1.putExtra("lng", longitude);
		intent1.putExtra("building", buildingTitle);
		intent1.putExtra("address", address);
		intent1.putExtra("city", mApplication.mUserInfo.getCityName());
		startActivity(intent1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lpxqback:
			this.finish();
			break;
		case R.id.iv_lpxqmore:
			// A logged-in user first waits for a collection check (message 4) so the pop-up opens
			// with the right icon; a guest gets the pop-up at once.
			if (mApplication.mUserInfo.isStatus()) {
				initQuery();
				new Thread(checkRunnable).start();
			} else {
				createShareAndCollection_Dialog();
			}
			break;
		case R.id.ll_lpxqyykf:
			if (isLogin(this)) {
				// Writes the order city, id and name into shared application state before opening
				// the order screen, which reads them from there.
				mApplication.mUserInfo.setOrderCity(mApplication.mUserInfo.getCityName());
				mApplication.mUserInfo.setOrderCityId(mApplication.mUserInfo.getCity());
				mApplication.orderId = building_id;
				mApplication.orderName = buildingTitle;
				goToActivity(this, OrderChangeActivity.class);
			}
			break;
		case R.id.tv_lpxqhxlb:
			Intent houses = new Intent(this, FangyuanliebiaoActivity.class);
			houses.putExtra("building_id", building_id);
			houses.putExtra("building_title", buildingTitle);
			startActivity(houses);
			break;
		case R.id.iv_lpxqmap:
			gotoMap();
			break;
		case R.id.rl_lpxqxl:

			displayAllBuildingInfo();

			break;
		case R.id.rl_lpxqxl2:
			// Expands the description to full height and hides its expand control; nothing in this
			// class collapses it again.
			tv_xmms.setEllipsize(null);
			tv_xmms.setSingleLine(false);
			rl_xmdown.setVisibility(View.GONE);
			break;
		case R.id.iv_lpxqwzzb:
			gotoMap();
			break;
		case R.id.rl_lpxqdt:
			// These three rows only switch to multi-line, and each tap leaves them expanded.
			tv_dt.setSingleLine(false);
			break;
		case R.id.rl_lpxqgj:
			tv_gj.setSingleLine(false);
			break;
		case R.id.rl_lpxqother:
			tv_sc.setSingleLine(false);
			break;
		case R.id.delete_Bt:
			new Thread(unCollectRunnable).start();
			if (collectDialog.isShowing()) {
				collectDialog.dismiss();
			}
			break;
		case R.id.back_Bt:
			if (collectDialog.isShowing()) {
				collectDialog.dismiss();
			}
			break;
		case R.id.rl_lp_share:
			share();
			break;

		case R.id.rl_lp_collection:
			// Guests get a login prompt. Logged-in users get a new query and a fresh check, whose
			// result (message 20) decides whether to collect or uncollect.
			if (!mApplication.mUserInfo.isStatus()) {
				showDialog();
			} else {
				initQuery();
				new Thread(checkCollectRunnable).start();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Check used when opening the pop-up; it fills collectStatus and leads to message 4, unlike
	 * checkCollectRunnable, which leads to the toggle.
	 */
	Runnable checkRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				collectStatus = BuildingDao.checkCollection(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(4);
		}
	};

	void showDialog() {

		IDialog d = new IDialog(LoupanxiangqingActivity.this).setTitle("登录").setMessage("您还未登录，请在登录后再收藏感兴趣的楼盘！")
				.setPostiveButton("登录", new IDialog.OnPostiveListener() {

					@Override
					public void onClick(IDialog dialog, View v) {
						dialog.dismiss();
						Intent intent = new Intent(LoupanxiangqingActivity.this, LoginActivity.class);
						// The extra "flg" = "building" tells LoginActivity where the login came
						// from.
						intent.putExtra("flg", "building");
						startActivity(intent);
					}
				}).setNegtiveButton("取消", new IDialog.OnNegtiveListener() {

					@Override
					public void onClick(IDialog dialog, View v) {
						dialog.dismiss();
					}
				});
		// The prompt is four fifths of the screen width, for example 864 px on a 1080 px screen,
		// and its height wraps its content.
		d.show(mScreenWidth * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 显示所有楼盘信息
	 */
	private void displayAllBuildingInfo() {
		ll_slc.setVisibility(View.VISIBLE);
		ll_cqnx.setVisibility(View.VISIBLE);
		ll_kfs.setVisibility(View.VISIBLE);
		ll_wygs.setVisibility(View.VISIBLE);
		ll_ghmj.setVisibility(View.VISIBLE);
		ll_jzmj.setVisibility(View.VISIBLE);
		ll_ghhs.setVisibility(View.VISIBLE);
		ll_cws.setVisibility(View.VISIBLE);
		ll_rjl.setVisibility(View.VISIBLE);
		ll_lvl.setVisibility(View.VISIBLE);
		// Shows every hidden building-record row and removes the expand control, so the expansion
		// happens once.
		rl_lpdown.setVisibility(View.GONE);
	}

	private void waitingDialog() {
		mdialog = getProgressDialog(this);
		mdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Pressing back while loading closes the page instead of only the dialog.
				// Returning false lets the key event go on to the dialog's own handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mdialog.dismiss();
					LoupanxiangqingActivity.this.finish();
				}
				return false;
			}
		});
		if (!mdialog.isShowing()) {
			mdialog.show();
		}
	}

	/**
	 * Returns this instance for the inherited getActivity contract.
	 */
	@Override
	public Activity getActivity() {

		return this;
	}

}
