/*
 * Hosts the "my page" screen inside a SlidingMenu: a left menu, a right panel and a centre panel
 * showing the user's profile, each inflated by initUI. onCreate decodes the default avatars,
 * builds the views and, when needed, starts a background server and key lookup; onStart then fills
 * the profile from the application's cached UserInfo and, if logged in, refreshes it on a worker
 * thread. Both worker Runnables report back through mHandler, which runs on the main thread,
 * dismisses the shared progress dialog and applies the result. Clicks from every panel go to the
 * one onClick, which opens other screens.
 */
package com.mellabex.youmai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.utils.BitmapManager;
import com.mellabex.youmai.view.custom.CircularImage;
import com.mellabex.youmai.view.custom.ShareActivity;
import com.mellabex.youmai.view.custom.SlidingMenu;

/**
 * 我的主页
 */
public class MyManagerActivity extends BaseActivity {
	/**
	 * Requested width and height, in the same units BitmapManager expects, for sampled decoding of
	 * both default avatar drawables.
	 */
	private final static int DECODE_BMP_SIZE=120;
	private ImageButton menuBtn,qrBtn,scanBtn;
	private RelativeLayout orderRl,userInfoRl,myMakeAnAppointmentRl,commissionRl,customerRl,
	                       collectionRl,customerServiceRl,messageRl,buildingRl,makeAnAppointmentRl,noUserInfoRl,
	                       mLayoutUserInfo,myImageDiv;
	private LinearLayout calculatorLl,helpLl,shareLl,settingLl,addressLl,headingcodeLl,infoLl;
	private SlidingMenu mSlidingMenu;
	private UserInfo userInfo;
	private TextView addressTv,usernameTv,priceTv,commissionTv;
	private ProgressDialog mProgressDialog;
	private ImageView headPortraitIv,avatarImg;
	private ImageView mItem1,mItem2,mItem3,mItem4,mItem5,mItem6,wei_ren_zheng;
	private View leftView,rightView,centerView;
	private BitmapUtils bitmapUtils;
	private Query query;
	private Bitmap mBmpAvatar,mBmpAvatarImg,mBmpUserInfo;
	private Bitmap mBmp1,mBmp2,mBmp3,mBmp4,mBmp5,mBmp6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_menu);
		// Must run before initUI, which shows mBmpAvatar in avatarImg; checkServer must come after
		// initUI, because mProgressDialog is only created there.
		initParsedImgs();
		bitmapUtils = new BitmapUtils(this);
		initUI();
		checkServer();
	}
	void initParsedImgs(){
		Log.e("",">>>>>>>>>>>>>>>>> 初始化XML配置图片");
		Resources res = getResources();
		// The plain default avatar, shown when no user is logged in.
		mBmpAvatar = BitmapManager.decodeSampledBitmapFromXml(res, R.drawable.touxiang, DECODE_BMP_SIZE, DECODE_BMP_SIZE);
		// A second default image, put into avatarImg once the user has an avatar URL.
		mBmpAvatarImg = BitmapManager.decodeSampledBitmapFromXml(res, R.drawable.touxiang_image, DECODE_BMP_SIZE, DECODE_BMP_SIZE);
	}
	void destroyParsedImgs(){
		Log.e("",">>>>>>>>>>>>>>> 销毁XML配置图片");
		destroyImg(mBmpAvatar);
		destroyImg(mBmpAvatarImg);
		destroyImg(mBmpUserInfo);
	}
	/**
	 * Skips null so that bitmaps which were never decoded or assigned can be passed in.
	 */
	void destroyImg(Bitmap bmp){
		if (bmp!=null) {
			bmp.recycle();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the decoded bitmaps only once the activity is being destroyed, so no view of
		// this screen draws them afterwards.
		destroyParsedImgs();
		bitmapUtils.clearCache();
		System.gc();
	}
	private void checkServer() {
		// Runs only while BaseDao.desKey is empty and the device is online; otherwise no dialog is
		// shown and no thread is started.
		if (BaseDao.desKey.equals("")
				&& isNetworkConnected(this)) {
			// The dialog stays up until mHandler receives message 1 or 20 from mRunnableCheck.
			mProgressDialog.show();
			new Thread(mRunnableCheck).start();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible again, for example on returning from
		// the login screen, so the view always matches the current login state.
		if (mApplication.mUserInfo.isStatus()) {
			// initData fetches fresh data in the background, while setMyInfo shows the cached
			// values right away; the handler calls setMyInfo again when the fetch ends.
			initData();
			setMyInfo();
			userInfoRl.setVisibility(View.VISIBLE);
			noUserInfoRl.setVisibility(View.INVISIBLE);
		} else {
			// A guest sees the default avatar and neither the QR nor the scan button.
			headPortraitIv.setImageDrawable(new BitmapDrawable(mBmpAvatar));
			noUserInfoRl.setVisibility(View.VISIBLE);
			userInfoRl.setVisibility(View.INVISIBLE);
			qrBtn.setVisibility(View.GONE);
			scanBtn.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// initUI sets the city text only once, so it is read again whenever the stopped activity
		// comes back.
		addressTv.setText(mApplication.mUserInfo.getCityName());
	}
	@SuppressLint("NewApi")
	private void initUI(){
		mProgressDialog = getProgressDialog(this);
		leftView = getLayoutInflater().inflate(R.layout.activity_more_menu, null);
		rightView = getLayoutInflater().inflate(R.layout.right_menu, null);
		// The three panels are inflated without a parent, and each widget below is looked up in
		// the panel that holds it, not in the activity layout.
		centerView = getLayoutInflater().inflate(R.layout.activity_my_manager, null);
		orderRl = (RelativeLayout) centerView.findViewById(R.id.orderRl);
		orderRl.setOnClickListener(this);
		headPortraitIv = (CircularImage) centerView.findViewById(R.id.headPortraitIv);
		avatarImg = (ImageView) centerView.findViewById(R.id.myManager_avatar_image);
		avatarImg.setImageBitmap(mBmpAvatar);
		mLayoutUserInfo = (RelativeLayout) findViewById(R.id.user_info);
		usernameTv = (TextView) centerView.findViewById(R.id.usernameTv);
		priceTv = (TextView) centerView.findViewById(R.id.priceTv);
		commissionTv = (TextView) centerView.findViewById(R.id.commissionTv);
		menuBtn = (ImageButton) centerView.findViewById(R.id.menuBtn);
		wei_ren_zheng=(ImageView)centerView.findViewById(R.id.wei_ren_zheng);
		myImageDiv=(RelativeLayout)centerView.findViewById(R.id.myImageDiv);
		qrBtn = (ImageButton) centerView.findViewById(R.id.qrBtn);
		scanBtn = (ImageButton) centerView.findViewById(R.id.scanBtn);
		myMakeAnAppointmentRl = (RelativeLayout) centerView.findViewById(R.id.myMakeAnAppointmentRl);
		commissionRl = (RelativeLayout) centerView.findViewById(R.id.commissionRl);
		customerRl = (RelativeLayout) centerView.findViewById(R.id.customerRl);
		userInfoRl = (RelativeLayout) centerView.findViewById(R.id.userInfoRl);
		noUserInfoRl = (RelativeLayout) centerView.findViewById(R.id.noUserInfoRl);
		collectionRl = (RelativeLayout) centerView.findViewById(R.id.collectionRl);
		customerServiceRl = (RelativeLayout) centerView.findViewById(R.id.customerServiceRl);
		messageRl = (RelativeLayout) centerView.findViewById(R.id.messageRl);
		buildingRl = (RelativeLayout) centerView.findViewById(R.id.buildingRl);
		makeAnAppointmentRl = (RelativeLayout) centerView.findViewById(R.id.makeAnAppointmentRl);
		calculatorLl = (LinearLayout) leftView.findViewById(R.id.calculatorLl);
		helpLl = (LinearLayout) leftView.findViewById(R.id.helpLl);
		shareLl = (LinearLayout) leftView.findViewById(R.id.shareLl);
		settingLl = (LinearLayout) leftView.findViewById(R.id.settingLl);
		addressTv = (TextView) leftView.findViewById(R.id.addressTv);
		addressLl = (LinearLayout) leftView.findViewById(R.id.addressLl);
		headingcodeLl = (LinearLayout) leftView.findViewById(R.id.headingcodeLl);
		infoLl = (LinearLayout) leftView.findViewById(R.id.infoLl);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		// The menu aligns to four fifths of the screen width after integer division; for example,
		// 1080 px gives 1080 - 216 = 864.
		mSlidingMenu.setAlignScreenWidth(dm.widthPixels - dm.widthPixels/5);
		mSlidingMenu.setLeftView(leftView);
		mSlidingMenu.setRightView(rightView);
		mSlidingMenu.setCenterView(centerView);
		menuBtn.setOnClickListener(this);
		myMakeAnAppointmentRl.setOnClickListener(this);
		commissionRl.setOnClickListener(this);
		customerRl.setOnClickListener(this);
		collectionRl.setOnClickListener(this);
		customerServiceRl.setOnClickListener(this);
		messageRl.setOnClickListener(this);
		buildingRl.setOnClickListener(this);
		makeAnAppointmentRl.setOnClickListener(this);
		userInfoRl.setOnClickListener(this);
		noUserInfoRl.setOnClickListener(this);
		calculatorLl.setOnClickListener(this);
		helpLl.setOnClickListener(this);
		addressLl.setOnClickListener(this);
		shareLl.setOnClickListener(this);
		settingLl.setOnClickListener(this);
		headingcodeLl.setOnClickListener(this);
		// Every click listener is this activity, so all taps are handled by the switch in onClick.
		leftView.setOnClickListener(this);
		infoLl.setOnClickListener(this);
		myImageDiv.setOnClickListener(this);
		qrBtn.setOnClickListener(this);
		scanBtn.setOnClickListener(this);
		addressTv.setText(mApplication.mUserInfo.getCityName());
	}
	private void initData() {
		query = new Query();
		// The token and member id come from the cached UserInfo; mRunnable sends this query to the
		// server.
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
		// When offline, nothing is fetched and only the cached values set by setMyInfo remain.
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
	}
	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle the click first; the switch then handles only the ids it lists
		// and ignores the rest.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.menuBtn:
			mSlidingMenu.showLeftView();
			break;
		case R.id.buildingRl:
			goToActivity(this, CollectionOfJumpActivity.class, false, false);
			break;
		case R.id.orderRl:
			// 如果没有登录，跳转到登录页面
			if (!mApplication.mUserInfo.isStatus()) {
				Intent logIntent = new Intent(this,LoginActivity.class);
				// The "my_order" extra is passed to LoginActivity along with the request.
				logIntent.putExtra("flg", "my_order");
				startActivity(logIntent);
			} else {
				goToActivity(this, OrderChangeActivity.class, false, false);
			}
			break;
		case R.id.makeAnAppointmentRl:
			// Branch order for a guest: no preferences opens a plain login; a non-empty stored
			// "usermobile" opens PanningerMainPageActivity without logging in; a missing or empty
			// value opens login with the "panninger" extra.
			SharedPreferences sp = mApplication.mSharePre;
			// 如果没有登录，跳转到登录页面
			if (!mApplication.mUserInfo.isStatus()) {
				if (sp == null) {
					goToActivity(this, LoginActivity.class);
				} else {
					if (sp.contains("usermobile")) {
						String userName = sp.getString("usermobile", "");
						if (userName.equals("") || userName.equals(null)) {
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("flg","panninger");
							startActivity(intent);
						} else {
							goToActivity(this,PanningerMainPageActivity.class);
						}
					} else {
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("flg", "panninger");
						startActivity(intent);
					}
				}
			} else {
				goToActivity(this, PanningerMainPageActivity.class);
			}
			break;
		case R.id.addressLl:// 切换城市
			goToActivity(this, ChooseCityActivity.class);
			break;
		case R.id.headingcodeLl:// 报备CODE
			goToActivity(this, PanningerInputHeadingCode.class, false, false);
			break;
		case R.id.calculatorLl:// 计算器
			goToActivity(this, FangDaiJiSuanQiActivity.class, false, false);
			break;
		case R.id.helpLl:// 帮助
			goToActivity(this, FeedBackActivity.class);
			break;
		case R.id.shareLl:// 分享
			goToActivity(this, ShareActivity.class, false, false);
			break;
		case R.id.infoLl:// 关于优卖
			goToActivity(this, OtherWebActivity.class, false, false,"关于优卖", "webStr", "umaiInfo");
			break;
		case R.id.settingLl:// 设置
			goToActivity(this, SettingActivity.class, false, false);
			break;
		case R.id.qrBtn:// 二维码
			goToActivity(this, MyQrActivity.class, false, false);
			break;
		case R.id.scanBtn:// 扫描二维码
			goToActivity(this, CaptureActivity.class, false, false);
			break;
		case R.id.noUserInfoRl:// 登陆
			goToActivity(this, LoginActivity.class, false, false);
			break;
		case R.id.userInfoRl:// 登录后的头像
			// 登录后点头像跳转到用户信息修改页面(MyManagerInfoEditActivity)
			goToActivity(this, MyManagerInfoEditActivity.class, false, false);
			break;
		case R.id.myMakeAnAppointmentRl:// 我的预约
			// Each "my ..." entry opens its screen only when isLogin(this) returns true; otherwise
			// nothing more happens here.
			if(isLogin(this))
				goToActivity(this, OrderListActivity.class, false, false);
			break;
		case R.id.commissionRl:// 我的佣金
			if(isLogin(this))
				goToActivity(this, MyCommissionActivity.class, false, false);
			break;
		case R.id.customerRl:// 我的客户
			if(isLogin(this))
				goToActivity(this, MyCustomerActivity.class, false, false);
			break;
		case R.id.collectionRl:// 我的收藏
			if(isLogin(this))
				goToActivity(this, MyCollectionActivity.class, false, false);
			break;
		case R.id.customerServiceRl:// 我的发布
			if(isLogin(this))
				goToActivity(this, MyReleaseActivity.class, false, false);
			break;
		case R.id.messageRl:// 我的消息
			if(isLogin(this))
				goToActivity(this, MyMessageActivity.class, false, false);
			break;
		}
	}
	private void setMyInfo() {
		usernameTv.setText(mApplication.mUserInfo.getNickname());
		priceTv.setText(mApplication.mUserInfo.getFinishedMoney());
		commissionTv.setText(mApplication.mUserInfo.getCommissionType());
		// Auth "1" shows the shiming badge; any other value shows wei_ren_zheng.
		if(mApplication.mUserInfo.getAuth().equals("1"))
			wei_ren_zheng.setImageResource(R.drawable.shiming);
		else
			wei_ren_zheng.setImageResource(R.drawable.wei_ren_zheng);
		// An avatar URL of length 0 or 1 is ignored, and the default image set in onStart stays in
		// place.
		if (!mApplication.mUserInfo.getAvatarImg().equals("")
				&& mApplication.mUserInfo.getAvatarImg().length() > 1) {
			avatarImg.setImageBitmap(mBmpAvatarImg);
			// BitmapUtils loads the URL into headPortraitIv; the cache it keeps is cleared in
			// onDestroy.
			bitmapUtils.display(headPortraitIv,mApplication.mUserInfo.getAvatarImg());
		}
		// Role "0" shows only the QR button; any other role shows only the scan button.
		if (mApplication.mUserInfo.getRole().equals("0")) {
			qrBtn.setVisibility(View.VISIBLE);
			scanBtn.setVisibility(View.GONE);
		} else{
			qrBtn.setVisibility(View.GONE);
			scanBtn.setVisibility(View.VISIBLE);
		}
	}
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Runs off the main thread; on an exception userInfo keeps whatever value it had
				// before.
				userInfo = SoftSeetingDao.getMyInfo(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always sent, even after a failure, so that the progress dialog is dismissed.
			mHandler.sendEmptyMessage(0);
		}
	};
	Runnable mRunnableCheck = new Runnable() {
		@Override
		public void run() {
			try {
				SoftSeetingDao.getTheBestServer();
				SoftSeetingDao.getKey();
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the handler gets 1 instead of 20, and the return stops the
				// success message.
				mHandler.sendEmptyMessage(1);
				return;
			}
			mHandler.sendEmptyMessage(20);
		}
	};
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * that thread and can touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both worker threads share one dialog, so the first message to arrive dismisses it
			// even if the other thread is still running.
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				if( userInfo!=null){
					// The fetched data is first merged into the application-wide UserInfo, and the
					// screen is then filled from there.
					mApplication.mUserInfo.setUserInfo(userInfo);
					setMyInfo();
				}
			} else if(msg.what==20){
				SharedPreferences.Editor editor = mApplication.mSharePre.edit();
				// Saves the server address and key that the lookup stored in BaseDao, under "ip"
				// and "key"; apply() writes them in the background.
				editor.putString("ip", BaseDao.serverURL);
				editor.putString("key", BaseDao.desKey);
				editor.apply();
			}
			else if(msg.what==1){
				// After a failed lookup, later requests go to this fixed server address.
				BaseDao.serverURL="http://www.shop-server.example";
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key opens the dialog; returning true consumes it, so
		// the activity is not closed right away.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this).setTitle("确定退出？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming calls mApplication.exit(); cancelling only closes the dialog.
				mApplication.exit();
			}
			}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
			      }
			}).show();
			return true;
		}
		// All other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public Activity getActivity() {
		return this;
	}
}
