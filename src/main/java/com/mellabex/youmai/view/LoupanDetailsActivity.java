/*
 * Shows the detail page for one building whose id arrives as the "buildingId" intent extra. On
 * creation it binds views and click listeners, then starts a worker thread that loads house and
 * building info through BuildingDao. Worker threads write their results into activity fields and
 * post a message code to mHandler, which runs on the main thread and fills the header, image
 * carousel, floor-plan grid and collect icon. Collecting first rechecks the collection state, then
 * starts a collect or uncollect request when that state is "1" or "0". Scrolling fades in the top
 * bar's background by encoding the scroll offset as the alpha byte of a colour string.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.HouseTypeAdapter;
import com.mellabex.youmai.adapter.ViewPagerAdapter_LP;
import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.dialog.IDialog;
import com.mellabex.youmai.listener.GuidPageChangeListener;
import com.mellabex.youmai.modle.BuildingInfo;
import com.mellabex.youmai.modle.HomeInfo;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.PicImageInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.utils.TextViewUtils;
import com.mellabex.youmai.view.custom.ObserableScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the page's buttons and as the scroll listener that tints the top
 * bar; BaseActivity also sees each click first through super.onClick.
 */
public class LoupanDetailsActivity extends BaseActivity implements View.OnClickListener, ObserableScroller.OnScrollerListener {

	/**
	 * Bundle key for the carousel page index in a LUNBO_FLAG message; LUNBO_FLAG shares mHandler
	 * with the codes below, so every code must stay distinct.
	 */
	static final String LUNBO_KEY = "position";
	static final int LUNBO_FLAG = 8888;
	/**
	 * Bundle key for the tapped floor-plan position, read back in the HOUSE_TYPE_FLAG case with -1
	 * as the default when it is missing.
	 */
	public static final String HOUSE_TYPE_KEY = "HouseType";

	/**
	 * Message codes for mHandler: each DataRunnable branch posts the code of its own request, and
	 * the handler switches on it.
	 */
	static final int GET_HOUSE_INFO = 1;
	static final int GET_COLLECTION = 2;
	static final int COLLECT_FLAG = 3;
	static final int UNCOLLECT_FLAG = 4;
	static final int HOUSE_TYPE_FLAG = 5;
	static final int GET_COLLECTION_STATUS = 6;

	private RelativeLayout mLayoutTop;
	private RelativeLayout mLayoutLunbo;
	private ImageView mIvBack;
	private ImageView mIvCollect;
	private ImageView mIvShare;
	private LinearLayout mLayoutCoor;
	private LinearLayout mLayoutHouseInfo;
	private ImageView mIvLoc;

	private TextView mTvName;
	private TextView mTvAverage;
	private TextView mTvComm;
	private TextView mTvTime;
	private TextView mTvSale;
	private TextView mTvAddr;
	private TextView mTvPhone;

	private RelativeLayout mLayoutTrain;
	private RelativeLayout mLayoutBus;
	private RelativeLayout mLayoutMarket;
	private ImageView mIvTrain;
	private ImageView mIvBus;
	private ImageView mIvMarket;
	private TextView mTvTrain;
	private TextView mTvBus;
	private TextView mTvMarket;

	private ViewPager mVpImages;
	private GridView mGridHouseType;
	private RelativeLayout mHouseTypeLabel;
	private LinearLayout mHouseTypeLayout;

	private LinearLayout mLayoutOrder;

	private ProgressDialog mLoadingDialog;
	private ObserableScroller mScroller;

	/**
	 * Parameters for the collection calls, rebuilt by initQuery so the token and member id match
	 * the current login.
	 */
	Query query;
	String mHouseId;
	String mHouseTitle;
	/**
	 * Written by the worker thread; the handler shows the collected icon for "1" and the
	 * uncollected one for "0".
	 */
	String mCollectState;
	/**
	 * Results of the collect and uncollect calls, written on the worker thread and read only after
	 * the matching message arrives.
	 */
	boolean collectFlag;
	boolean uncollectFlag;
	double latitude, longitude;
	String address;

	/**
	 * Thread of the page-load request; disRequest interrupts and clears it when any handler
	 * message arrives.
	 */
	Thread requestThread;
	BitmapUtils mBmpUtils;

	// 轮播小点相关
	ImageView[] imageViews;
	/**
	 * Starts empty and is never reassigned, so the handler's null check passes; displayLunbo uses
	 * it only when reading mHouseInfo's pictures throws.
	 */
	ArrayList<PicImageInfo> mLunboImages = new ArrayList<PicImageInfo>();

	// 户型图相关
	ArrayList<HomeInfo> mHouseInfos = new ArrayList<HomeInfo>();
	/**
	 * Floor-plan picture URLs in grid order, handed to ZoomActivity when a grid item is tapped;
	 * displayHouseType appends to it.
	 */
	ArrayList<String> houseTypeUrls = new ArrayList<String>();

	private HouseTypeAdapter mHouseTypeAdapter;
	ArrayList<View> views = new ArrayList<View>();
	LayoutInflater inflater;

	/**
	 * Carousel height in pixels, measured once the window gains focus and zero until then.
	 */
	int mLunboHeight = 0;
	int mScreenWidth = 0;

	/**
	 * Both written by the page-load worker thread and read on the main thread after
	 * GET_HOUSE_INFO; either may be null if loading failed.
	 */
	private HouseInfo mHouseInfo;
	private BuildingInfo mBuildingInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loupan_detail);
		initContentView();
		setListeners();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the images BitmapUtils cached for the carousel, map and floor plans.
		mBmpUtils.clearCache();
		System.gc();
	}

	void initContentView() {
		mLayoutTop = (RelativeLayout) findViewById(R.id.loupan_detail_top_layout);
		mLayoutLunbo = (RelativeLayout) findViewById(R.id.loupan_detail_lunbo_layout);
		mIvBack = (ImageView) findViewById(R.id.loupan_detail_btn_back);
		mIvCollect = (ImageView) findViewById(R.id.loupan_detail_btn_collect);
		mIvShare = (ImageView) findViewById(R.id.loupan_detail_btn_share);
		mLayoutCoor = (LinearLayout) findViewById(R.id.loupan_detail_mode_coor);
		mLayoutHouseInfo = (LinearLayout) findViewById(R.id.loupan_detail_mode_houseInfo);
		mIvLoc = (ImageView) findViewById(R.id.loupan_detail_location_map);
		mTvName = (TextView) findViewById(R.id.loupan_detail_tv_name);
		mTvAverage = (TextView) findViewById(R.id.loupan_detail_averagePrice);
		mTvComm = (TextView) findViewById(R.id.loupan_detail_commision);
		mTvTime = (TextView) findViewById(R.id.loupan_detail_time);
		mTvSale = (TextView) findViewById(R.id.loupan_detail_sale);
		mTvAddr = (TextView) findViewById(R.id.loupan_detail_address);
		mTvPhone = (TextView) findViewById(R.id.loupan_detail_phone);
		mVpImages = (ViewPager) findViewById(R.id.loupan_detail_viewpager);
		mGridHouseType = (GridView) findViewById(R.id.loupan_detail_houseType_gallery);
		mLayoutOrder = (LinearLayout) findViewById(R.id.loupan_detail_btn_order);

		mIvTrain = (ImageView) findViewById(R.id.loupan_detail_train_action);
		mIvBus = (ImageView) findViewById(R.id.loupan_detail_bus_action);
		mIvMarket = (ImageView) findViewById(R.id.loupan_detail_market_action);

		mLayoutTrain = (RelativeLayout) findViewById(R.id.loupan_detail_layout_train);
		mLayoutBus = (RelativeLayout) findViewById(R.id.loupan_detail_layout_bus);
		mLayoutMarket = (RelativeLayout) findViewById(R.id.loupan_detail_layout_market);

		mTvTrain = (TextView) findViewById(R.id.loupan_detail_train);
		mTvBus = (TextView) findViewById(R.id.loupan_detail_bus);
		mTvMarket = (TextView) findViewById(R.id.loupan_detail_market);

		mHouseTypeLabel = (RelativeLayout) findViewById(R.id.loupan_detail_houseType_label);
		mHouseTypeLayout = (LinearLayout) findViewById(R.id.loupan_detail_houseType_layout);
		mScroller = (ObserableScroller) findViewById(R.id.loupan_detail_scroll);

		mVpImages.requestFocus();
	}

	void setListeners() {
		mIvBack.setOnClickListener(this);
		mIvCollect.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		mLayoutOrder.setOnClickListener(this);
		mLayoutCoor.setOnClickListener(this);
		mLayoutHouseInfo.setOnClickListener(this);
		mIvLoc.setOnClickListener(this);
		mLayoutBus.setOnClickListener(this);
		mLayoutTrain.setOnClickListener(this);
		mLayoutMarket.setOnClickListener(this);

		mScroller.setOnScrollerListener(this);
	}

	/**
	 * Reads the building id first because initQuery copies it into the query, and creates
	 * mBmpUtils before the request since the handler displays images with it.
	 */
	void init() {
		mHouseId = getIntent().getStringExtra("buildingId");
		mBmpUtils = new BitmapUtils(this);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// The width later sizes the login dialog at four fifths of the screen, e.g. 1080 px gives
		// 864 px.
		mScreenWidth = outMetrics.widthPixels;

		initQuery();
		request();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Gives onScrollChanged its denominator; scroll events before the first focus change see
		// zero.
		mLunboHeight = mLayoutLunbo.getHeight();
	}

	void initQuery() {
		query = new Query();
		// The same building id serves as both the collect id and the building id.
		query.setCollectType("1");
		query.setCollectId(mHouseId);
		query.setBuildingId(mHouseId);
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
	}

	void request() {
		// The String constructor runs here on the main thread and shows the loading dialog before
		// the worker starts.
		requestThread = new Thread(new DataRunnable(mHouseId));
		requestThread.start();
	}

	void disRequest() {
		// Only a thread still running is interrupted and cleared; a finished thread's reference is
		// left as it is.
		if (requestThread != null && requestThread.isAlive()) {
			requestThread.interrupt();
			requestThread = null;
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it runs on
	 * the main thread's looper; this is where worker results reach the views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message code, so any message interrupts the page-load thread if it is
			// still alive, as it can be just after posting GET_HOUSE_INFO.
			disRequest();
			switch (msg.what) {
			case GET_HOUSE_INFO:
				// Reached on success and on failure, because the worker posts this code in both
				// cases.
				endLoading();

				if (mHouseInfo != null) {
					// The title is set before loadBuildingInfo because that method reads
					// mHouseTitle for the name field.
					mHouseTitle = mHouseInfo.getBuildingName();
					loadBuildingInfo(mHouseInfo);
				}

				if (mLunboImages != null) {
					// With mHouseInfo null, displayLunbo falls back to this empty list, so no
					// pages or dots are built.
					displayLunbo(mLunboImages);
				}

				displayHouseType();

				// The collect icon's state is fetched only after the page data has arrived, as a
				// separate request.
				new Thread(new DataRunnable(GET_COLLECTION_STATUS)).start();

				break;
			case GET_COLLECTION:
				// A fresh status check picks the action: "1" starts the uncollect request, "0" the
				// collect request, any other value does nothing. Both requests call the same DAO
				// method with the same query.
				if (mCollectState.equals("1")) {
					new Thread(new DataRunnable(UNCOLLECT_FLAG)).start();
				} else if (mCollectState.equals("0")) {
					new Thread(new DataRunnable(COLLECT_FLAG)).start();
				}
				break;
			case COLLECT_FLAG:
				if (collectFlag) {
					Toast.makeText(LoupanDetailsActivity.this, "收藏成功！", Toast.LENGTH_LONG).show();
					mIvCollect.setBackgroundResource(R.drawable.icon_loupan_collect_on);
				} else {
					Toast.makeText(LoupanDetailsActivity.this, "收藏失败！", Toast.LENGTH_LONG).show();
				}
				break;
			case UNCOLLECT_FLAG:
				if (uncollectFlag) {
					Toast.makeText(LoupanDetailsActivity.this, "已取消收藏！", Toast.LENGTH_LONG).show();
					mIvCollect.setBackgroundResource(R.drawable.icon_loupan_collect_off);
				} else {
					Toast.makeText(LoupanDetailsActivity.this, "操作失败！", Toast.LENGTH_LONG).show();
				}
				break;
			case HOUSE_TYPE_FLAG:
				// The position becomes a one-based INDEX, so tapping the first floor plan sends 1.
				int index = msg.getData().getInt(HOUSE_TYPE_KEY, -1);
				if (index >= 0) {
					Intent zoomIntent = new Intent(LoupanDetailsActivity.this, ZoomActivity.class);
					zoomIntent.putExtra("INDEX", index + 1);
					zoomIntent.putExtra("flg", true);
					zoomIntent.putStringArrayListExtra("urls", houseTypeUrls);
					startActivity(zoomIntent);
				}
				break;
			case GET_COLLECTION_STATUS:
				if (mCollectState.equals("1")) {
					mIvCollect.setBackgroundResource(R.drawable.icon_loupan_collect_on);
				} else if (mCollectState.equals("0")) {
					mIvCollect.setBackgroundResource(R.drawable.icon_loupan_collect_off);
				}
				break;
			case LUNBO_FLAG:
				int position = msg.getData().getInt(LUNBO_KEY, -1);
				if (position >= 0) {
					Intent lunboIntent = new Intent(LoupanDetailsActivity.this, ZoomActivity.class);
					lunboIntent.putExtra("INDEX", position + 1);
					// Unlike the floor-plan case, the carousel passes the PicImageInfo list itself
					// as parcelables rather than URL strings.
					lunboIntent.putParcelableArrayListExtra("urls", mHouseInfo.getPicImageInfos());
					startActivity(lunboIntent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fills the header text, map image and the three transit and commerce rows from the given
	 * info; the parameter hides the field of the same name.
	 */
	void loadBuildingInfo(HouseInfo mHouseInfo) {

		if (mHouseInfo != null) {
			mTvName.setText(mHouseTitle == null ? "" : mHouseTitle);
			mTvAverage.setText("均价 " + mHouseInfo.getAveragePrice());
			String commision = mHouseInfo.getCommisionH();
			// A null or empty commission clears the field instead of showing the label around
			// nothing.
			if (commision != null && !commision.equals("")) {
				mTvComm.setText("最高" + commision + "元/套");
			} else {
				mTvComm.setText("");
			}
			mTvTime.setText(mHouseInfo.getCoorDate() == null ? "" : mHouseInfo.getCoorDate());

			String sale = mHouseInfo.getPreferentialInfo();
			// Null or empty offers show a fixed placeholder text.
			mTvSale.setText((sale != null && !sale.equals("")) ? sale : "暂无");
			mTvAddr.setText(mHouseInfo.getBuildingAddress() == null ? "" : mHouseInfo.getBuildingAddress());
			mTvPhone.setText(mHouseInfo.getSaleBuildingPhone() == null ? "" : mHouseInfo.getSaleBuildingPhone());
			mBmpUtils.display(mIvLoc, mHouseInfo.getMapUrl());

			// Each of the three rows is hidden when its text is null or empty; otherwise the text
			// is set before the line check, since that check reads the TextView.
			if (mHouseInfo.getMetro() == null || mHouseInfo.getMetro().equals("")) {
				mLayoutTrain.setVisibility(View.GONE);
			} else {
				mLayoutTrain.setVisibility(View.VISIBLE);
				mTvTrain.setText(mHouseInfo.getMetro());
				// 单行时隐藏展开箭头
				if (TextViewUtils.singleLine(mTvTrain)) {
					mIvTrain.setVisibility(View.GONE);
				} else {
					mIvTrain.setVisibility(View.VISIBLE);
				}
			}
			if (mHouseInfo.getBus() == null || mHouseInfo.getBus().equals("")) {
				mLayoutBus.setVisibility(View.GONE);
			} else {
				mLayoutBus.setVisibility(View.VISIBLE);
				mTvBus.setText(mHouseInfo.getBus());
				if (TextViewUtils.singleLine(mTvBus)) {
					mIvBus.setVisibility(View.GONE);
				} else {
					mIvBus.setVisibility(View.VISIBLE);
				}
			}

			if (mHouseInfo.getBussnessCircle() == null || mHouseInfo.getBussnessCircle().equals("")) {
				mLayoutMarket.setVisibility(View.GONE);
			} else {
				mLayoutMarket.setVisibility(View.VISIBLE);
				mTvMarket.setText(mHouseInfo.getBussnessCircle());
				if (TextViewUtils.singleLine(mTvMarket)) {
					mIvMarket.setVisibility(View.GONE);
				} else {
					mIvMarket.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Builds the one-row floor-plan grid from mHouseInfo's home infos and does nothing when the
	 * page data failed to load.
	 */
	void displayHouseType() {
		if (mHouseInfo != null) {
			mHouseInfos = mHouseInfo.getHomeInfos();
		}

		// Shows the section only for at least one floor plan; loaded data with an empty or null
		// list hides it.
		if (mHouseInfo != null && mHouseInfos != null && mHouseInfos.size() != 0) {
			mHouseTypeLabel.setVisibility(View.VISIBLE);
			mHouseTypeLayout.setVisibility(View.VISIBLE);

			int size = mHouseInfos.size();
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mHouseTypeAdapter = new HouseTypeAdapter(mHouseInfos, this);
			mGridHouseType.setAdapter(mHouseTypeAdapter);
			mGridHouseType.setFocusableInTouchMode(false);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// One row with one 210 dp column per plan: with density 2 and three plans, columns are
			// 420 px and the grid 1260 px wide. The spacing of 10 is in raw pixels, not scaled by
			// density.
			int allWidth = (int) (210 * size * density);
			int itemWidth = (int) (210 * density);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
			mGridHouseType.setLayoutParams(params);
			mGridHouseType.setColumnWidth(itemWidth);
			mGridHouseType.setHorizontalSpacing(10);
			mGridHouseType.setStretchMode(GridView.NO_STRETCH);
			mGridHouseType.setNumColumns(size);

			for (int i = 0; i < mHouseInfos.size(); i++) {
				// Appended in the adapter's item order, so a grid position indexes the matching
				// picture.
				houseTypeUrls.add(mHouseInfos.get(i).getPicUrl());
			}

			mGridHouseType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tap goes through the handler, which reads the position back from the
					// bundle and opens ZoomActivity.
					Message msg = new Message();
					msg.what = HOUSE_TYPE_FLAG;
					Bundle data = new Bundle();
					data.putInt(HOUSE_TYPE_KEY, position);
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			});
		}
		else if (mHouseInfo != null)
		{
			mHouseTypeLabel.setVisibility(View.GONE);
			mHouseTypeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one full-size ImageView page per picture and one indicator dot per page.
	 */
	void displayLunbo(List<PicImageInfo> picImageInfos) {

		try {
			// The argument is replaced by mHouseInfo's pictures; if mHouseInfo is null the call
			// throws, the exception is printed, and the argument list is kept.
			picImageInfos = mHouseInfo.getPicImageInfos();
		} catch (Exception e) {
			e.printStackTrace();
		}

		views = new ArrayList<View>();

		int count = picImageInfos.size();

		for (int i = 0; i < count; i++) {
			PicImageInfo imageInfo = picImageInfos.get(i);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			mBmpUtils.display(imageView, imageInfo.getBannerUrl());
			views.add(imageView);
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.loupan_detail_dotIndicator);
		// Old dots are removed first so a rebuild doesn't add to the previous indicator.
		layout.removeAllViews();

		if (count > 0) {
			imageViews = new ImageView[count];
			for (int i = 0; i < count; i++) {
				// Dots are 15 px squares with a 10 px left margin; the first is marked selected to
				// match the initial page.
				LinearLayout.LayoutParams marginparams = new LinearLayout.LayoutParams(15, 15);
				marginparams.leftMargin = 10;
				ImageView dotView = new ImageView(this);
				dotView.setLayoutParams(marginparams);
				dotView.setImageResource(R.drawable.check_normal);
				imageViews[i] = dotView;
				layout.addView(imageViews[i]);
			}
			imageViews[0].setImageResource(R.drawable.check_pressed);

			// Adapter and page listener are set only when there is at least one picture; with none
			// the pager keeps whatever adapter it had.
			mVpImages.setAdapter(new ViewPagerAdapter_LP(views, mHandler));
			mVpImages.setOnPageChangeListener(new GuidPageChangeListener(imageViews, mLunboImages));
		}
	}

	void startLoading() {
		// The back key dismisses the dialog and closes the activity; returning false leaves the
		// key event unconsumed.
		mLoadingDialog = getProgressDialog(this);
		mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mLoadingDialog.dismiss();
					finish();
				}
				return false;
			}
		});
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	void endLoading() {
		// Does nothing when no dialog was created or it is already hidden.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Shown when a logged-out user tries to collect; the positive button opens LoginActivity with
	 * the "building" flag, and the dialog is four fifths of the screen wide.
	 */
	void showDialog() {
		new IDialog(this).setTitle("登录").setMessage("您还未登录，请在登录后再收藏感兴趣的楼盘！").setPostiveButton("登录", new IDialog.OnPostiveListener() {
			@Override
			public void onClick(IDialog dialog, View v) {
				dialog.dismiss();
				Intent intent = new Intent(LoupanDetailsActivity.this, LoginActivity.class);
				intent.putExtra("flg", "building");
				startActivity(intent);
			}
		}).setNegtiveButton("取消", new IDialog.OnNegtiveListener() {
			@Override
			public void onClick(IDialog dialog, View v) {
				dialog.dismiss();
			}
		}).show(mScreenWidth * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	void share() {
		// Sends a plain-text share intent whose text ends with the building id, with NEW_TASK set
		// on the intent.
		Intent shareInt = new Intent(Intent.ACTION_SEND);
		shareInt.setType("text/plain");
		shareInt.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");
		shareInt.putExtra(Intent.EXTRA_TEXT, "http://www.sharehost.example/building/home?id=" + mHouseId);
		shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareInt);
	}

	void collect() {
		// Logged-out users get the login dialog; otherwise the query is rebuilt so it carries the
		// current token before the status check runs.
		if (!mApplication.mUserInfo.isStatus()) {
			showDialog();
		} else {
			initQuery();
			new Thread(new DataRunnable(GET_COLLECTION)).start();
		}
	}

	void map() {

		// If mHouseInfo is null the first getter throws and is caught, so the previous coordinates
		// (0.0 on first use) and address are sent instead.
		try {
			latitude = mHouseInfo.getLatitude();
			longitude = mHouseInfo.getLongitude();
			address = mHouseInfo.getBuildingAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent mapIntent = new Intent(this, ShowMapActivity.class);
		mapIntent.putExtra("lat", latitude);
		mapIntent.putExtra("lng", longitude);
		mapIntent.putExtra("building", mHouseTitle);
		mapIntent.putExtra("address", address);
		// 地图所在城市名
		mapIntent.putExtra("city", mApplication.mUserInfo.getCityName());
		startActivity(mapIntent);
	}

	void order() {
		// isLogin decides whether to go on; the user's current city and the order target are
		// stored on the application object before OrderChangeActivity opens.
		if (isLogin(this)) {
			mApplication.mUserInfo.setOrderCity(mApplication.mUserInfo.getCityName());
			mApplication.mUserInfo.setOrderCityId(mApplication.mUserInfo.getCity());

			mApplication.orderId = mHouseId;
			mApplication.orderName = mHouseTitle;
			goToActivity(this, OrderChangeActivity.class);
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {
		case R.id.loupan_detail_btn_back:
			finish();
			break;
		case R.id.loupan_detail_btn_order:
			order();
			break;
		case R.id.loupan_detail_btn_share:
			share();
			break;
		case R.id.loupan_detail_btn_collect:
			collect();
			break;
		case R.id.loupan_detail_mode_coor:
			// Needs both infos; the name from mBuildingInfo is copied into the shared mHouseInfo
			// object before it is passed on.
			if (mHouseInfo == null || mBuildingInfo == null) {
				break;
			}
			mHouseInfo.setBuildingName(mBuildingInfo.getName());
			Intent coorIntent = new Intent(this, CommisionInfoActivity.class);
			coorIntent.putExtra("coorInfo", mHouseInfo);
			startActivity(coorIntent);
			break;
		case R.id.loupan_detail_mode_houseInfo:
			Intent infoIntent = new Intent(this, LoupanInfoActivity.class);
			// mBuildingInfo is passed even when it is null.
			infoIntent.putExtra("buildingInfo", mBuildingInfo);
			startActivity(infoIntent);
			break;
		case R.id.loupan_detail_location_map:
			map();
			break;
		case R.id.loupan_detail_layout_train:
			// Expanding is one-way: the row becomes multi-line and its arrow is hidden, and no tap
			// collapses it again.
			mTvTrain.setSingleLine(false);
			mIvTrain.setVisibility(View.GONE);
			break;
		case R.id.loupan_detail_layout_bus:
			mTvBus.setSingleLine(false);
			mIvBus.setVisibility(View.GONE);
			break;
		case R.id.loupan_detail_layout_market:
			mTvMarket.setSingleLine(false);
			mIvMarket.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollChanged(ObserableScroller scrollView, int x, int y, int oldx, int oldy) {
		// Maps the offset to an alpha from 0 to 255 over the carousel height: with a 500 px
		// carousel, y 250 gives 127 (hex 7F), so #7F0079FE; y of 500 or more stays 255. While
		// mLunboHeight is 0, y 0 gives 0 and any positive y clamps to 255.
		int progress = (int) (255f / mLunboHeight * y);
		if (progress > 255) {
			progress = 255;
		}
		String color = to16String(progress);
		StringBuffer sb = new StringBuffer("#");
		sb.append(color);
		// These six digits are the fixed RGB part; the two digits before them are the alpha, as
		// parseColor reads #AARRGGBB.
		sb.append("0079FE");

		try {
			mLayoutTop.setBackgroundColor(Color.parseColor(sb.toString()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns 0 to 255 into two uppercase hex digits: 5 gives 05, and 200 gives C8 from quotient 12
	 * and remainder 8.
	 */
	String to16String(int arg) {
		String s;
		if (arg < 16) {
			s = "0" + get16Format(arg);
		} else {
			int chus = arg / 16;
			int yus = arg % 16;

			String chustr = get16Format(chus);
			String yustr = get16Format(yus);

			s = chustr + "" + yustr;
		}
		return s;
	}

	/**
	 * Maps 10 to 15 to A to F; other values return their decimal text, so only 0 to 15 yield a
	 * single hex digit.
	 */
	String get16Format(int arg) {
		String tag;
		switch (arg) {
		case 10:
			tag = "A";
			break;
		case 11:
			tag = "B";
			break;
		case 12:
			tag = "C";
			break;
		case 13:
			tag = "D";
			break;
		case 14:
			tag = "E";
			break;
		case 15:
			tag = "F";
			break;
		default:
			tag = arg + "";
			break;
		}
		return tag.trim();
	}

	/**
	 * Runs one request on a worker thread chosen by FLAG, stores the result in an activity field,
	 * then posts the same code to mHandler.
	 */
	class DataRunnable implements Runnable {

		private int FLAG;
		private String requestId;

		/**
		 * Used only for the page load; it shows the loading dialog on the constructing thread, so
		 * it must be built on the main thread.
		 */
		public DataRunnable(String houseId) {
			this.requestId = houseId;
			this.FLAG = GET_HOUSE_INFO;
			startLoading();
		}

		/**
		 * Used for the collection requests, which show no loading dialog and need no id because
		 * they read query.
		 */
		public DataRunnable(int whichFlag) {
			this.FLAG = whichFlag;
		}

		@Override
		public void run() {
			// If the DAO call throws, no message is posted, so the handler never runs for that
			// request, except for the page load, which still posts GET_HOUSE_INFO so the loading
			// dialog is dismissed.
			try {
				switch (FLAG) {
				case GET_HOUSE_INFO:
					mHouseInfo = BuildingDao.getCoorSingleHouse(requestId);
					mBuildingInfo = BuildingDao.buildingInfo(requestId);
					// Sent only after both fields are set, so the handler sees both results at
					// once on success.
					mHandler.sendEmptyMessage(GET_HOUSE_INFO);
					break;
				case GET_COLLECTION:
					mCollectState = BuildingDao.checkCollection(query);
					mHandler.sendEmptyMessage(GET_COLLECTION);
					break;
				case COLLECT_FLAG:
					collectFlag = BuildingDao.userCollectBuilding(query);
					mHandler.sendEmptyMessage(COLLECT_FLAG);
					break;
				case UNCOLLECT_FLAG:
					// Same DAO call as COLLECT_FLAG; only the result field and the posted code
					// differ.
					uncollectFlag = BuildingDao.userCollectBuilding(query);
					mHandler.sendEmptyMessage(UNCOLLECT_FLAG);
					break;
				case GET_COLLECTION_STATUS:
					mCollectState = BuildingDao.checkCollection(query);
					mHandler.sendEmptyMessage(GET_COLLECTION_STATUS);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (FLAG == GET_HOUSE_INFO) {
					// The toast is posted to the handler so it is shown on the main thread rather
					// than on this worker.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoupanDetailsActivity.this, "加载失败！", Toast.LENGTH_LONG).show();
						}
					});
					mHandler.sendEmptyMessage(GET_HOUSE_INFO);
				}
			}
		}
	}
}
