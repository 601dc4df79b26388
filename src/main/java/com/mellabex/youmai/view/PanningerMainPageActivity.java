/*
 * Shows a pull-to-refresh, paged list of share items and routes taps and share results to other
 * screens. onCreate, refresh and onMore each start a worker thread that builds a Query from the
 * shared page and count fields and calls GiveMeMoneyDao. The reply is posted to mHandler as
 * message 4, 5 or 6, and the main thread then fills or appends to the adapter and sets the list
 * footer. Messages 1–3 and 7–9 are not posted by this class; mHandler is handed to the adapter,
 * and the activity also serves as its click listener. loadSeq and moreSeq keep a load-more reply
 * that arrives after a newer refresh from being added.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.PanningerMainPageAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.GiveMeMoneyDao;
import com.mellabex.youmai.modle.GiveMeMoney;
import com.mellabex.youmai.modle.GiveMeMoneyList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.PullDownView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;

@SuppressWarnings("deprecation")
public class PanningerMainPageActivity extends BaseActivity implements
		PullDownView.OnPullDownListener {
	/**
	 * Pull-down container; it supplies lv_panninger and calls back onRefresh and onMore.
	 */
	private PullDownView pdv_panninger;
	private ListView lv_panninger;
	private RelativeLayout rl_building;

	private RelativeLayout orderRl;

	/** 我的 */
	private RelativeLayout rl_my;

	private RelativeLayout rl_panninger;
	private LinearLayout ll_rule;
	/**
	 * Stays null until the first non-empty reply; messages 5 and 6 create it then, and afterwards
	 * replace or append to its list.
	 */
	private PanningerMainPageAdapter adapter;
	private Query query;
	private ProgressDialog mProgressDialog;

	/**
	 * Zero-based page index sent in each Query; refresh resets it to 0, onMore raises it, and
	 * message 6 lowers it again when that page comes back empty or failed.
	 */
	private int page = 0;
	/**
	 * Page size; together with page it decides the footer, which is hidden once the total is at
	 * most (page + 1) * count.
	 */
	private int count = 10;
	/** Raised by each refresh; a load-more reply is applied only if no refresh started after it. */
	private int loadSeq = 0;
	/**
	 * Copy of loadSeq taken when a load-more starts; message 6 compares the two.
	 */
	private int moreSeq = 0;
	private String share_id = "";
	/**
	 * Holds the latest reply; the rule link (message 9 and ll_panninger_rule) reads getRuleUrl
	 * from it, so it must not be null there.
	 */
	private GiveMeMoneyList moneyList = new GiveMeMoneyList();
	
	private TextView tv_share;
	private Boolean refresh = false;
	/**
	 * Share controller passed to the adapter and used by onActivityResult to complete SSO login.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private SharedPreferences sp;
	private String mobile = "";
	/**
	 * Runs on a worker thread for the first load and writes moneyList directly, so message 4 reads
	 * the field rather than msg.obj. If the fetch throws, moneyList keeps its old value.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				moneyList = GiveMeMoneyDao.getMoneypocketList(initQuery());
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(4);
		}
	};

	/**
	 * Refresh load; the result goes in msg.obj and is null when the fetch throws, which message 5
	 * reports as an error.
	 */
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			GiveMeMoneyList result = null;
			try {
				result = GiveMeMoneyDao.getMoneypocketList(initQuery());
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.obtainMessage(5, result).sendToTarget();
		}
	};

	/**
	 * Load-more fetch for the page that onMore has already raised; a thrown exception leaves
	 * result null.
	 */
	Runnable moreRunnable = new Runnable() {
		@Override
		public void run() {
			GiveMeMoneyList result = null;
			try {
				result = GiveMeMoneyDao.getMoneypocketList(initQuery());
				Log.d("TAG--->", result.getGetMoneyPocketCount() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.obtainMessage(6, result).sendToTarget();
		}
	};

	/**
	 * Runs on the main thread, so every adapter and view change happens here and not in the
	 * runnables.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Share succeeded: records share_id and opens the success screen with share_type "1",
			// "2" or "3" for the channel, along with the stored phone number.
			case 1:// 微信分享成功
				refresh = true;
				Bundle data1 = msg.getData();
				share_id = data1.getString("share_id");
				Intent intent_weixinCircle = new Intent(
						PanningerMainPageActivity.this,
						PanningerShareSucceedActivity.class);
				intent_weixinCircle.putExtra(PanningerShareSucceedActivity.SHARE_PHONE, mobile);
				intent_weixinCircle.putExtra("share_type", "1");
				intent_weixinCircle.putExtra("share_id", share_id);
				startActivity(intent_weixinCircle);
				break;

			case 2:// 新浪分享成功
				refresh = true;
				Bundle data2 = msg.getData();
				share_id = data2.getString("share_id");
				Intent intent_sina = new Intent(
						PanningerMainPageActivity.this,
						PanningerShareSucceedActivity.class);
				intent_sina.putExtra(PanningerShareSucceedActivity.SHARE_PHONE, mobile);
				intent_sina.putExtra("share_type", "2");
				intent_sina.putExtra("share_id", share_id);
				startActivity(intent_sina);
				break;
			case 3://QQ空间分享成功
				refresh = true;
				Bundle data3 = msg.getData();
				share_id = data3.getString("share_id");
				Intent intent_qzone = new Intent(
						PanningerMainPageActivity.this,
						PanningerShareSucceedActivity.class);
				intent_qzone.putExtra(PanningerShareSucceedActivity.SHARE_PHONE, mobile);
				intent_qzone.putExtra("share_type", "3");
				intent_qzone.putExtra("share_id", share_id);
				startActivity(intent_qzone);
				break;
			case 4:
				disWaitingDialog();
				if (moneyList != null) {
					if (moneyList.getGetMoneyPocketCount() > 0) {
						adapter = new PanningerMainPageAdapter(
								PanningerMainPageActivity.this,
								moneyList.getGetMoneyPocketItems(),
								PanningerMainPageActivity.this, mController,
								mHandler, sp);
						lv_panninger.setAdapter(adapter);
						toastMessage(PanningerMainPageActivity.this, "加载成功");
					} else {
						toastMessage(PanningerMainPageActivity.this, "暂无数据");
					}
					// Example: total 25, page 0, count 10 gives 25 <= 10, which is false, so the
					// footer stays visible for loading more.
					if (moneyList.getGetMoneyPocketCount() <= ((page + 1) * count)) {
						pdv_panninger.setHideFooter();
					}
				} else {
					toastMessage(PanningerMainPageActivity.this, BaseDao.strError);
				}
				break;
			case 5:
				disWaitingDialog();
				// A refresh replaces the whole list from page 0 and reuses the adapter if one
				// exists.
				moneyList = (GiveMeMoneyList) msg.obj;
				if (moneyList != null) {
					if (moneyList.getGetMoneyPocketCount() > 0) {
						if (adapter == null) {
							adapter = new PanningerMainPageAdapter(
									PanningerMainPageActivity.this,
									moneyList.getGetMoneyPocketItems(),
									PanningerMainPageActivity.this, mController,
									mHandler, sp);
							lv_panninger.setAdapter(adapter);
						} else {
							adapter.setList(moneyList.getGetMoneyPocketItems());
							adapter.notifyDataSetChanged();
						}
						toastMessage(PanningerMainPageActivity.this, "加载成功");
					} else {
						toastMessage(PanningerMainPageActivity.this, "暂无数据");
					}
					if (moneyList.getGetMoneyPocketCount() <= ((page + 1) * count)) {
						pdv_panninger.setHideFooter();
					}
				} else {
					toastMessage(PanningerMainPageActivity.this, BaseDao.strError);
				}
				
				pdv_panninger.RefreshComplete();
				// Shows the footer again after a refresh resets page, because an earlier load-more
				// may have hidden it; a failed refresh also shows it.
				if (moneyList == null || moneyList.getGetMoneyPocketCount() > ((page + 1) * count)) {
					pdv_panninger.setShowFooter();
				}
				break;
			case 6:
				disWaitingDialog();
				if (moreSeq != loadSeq) {
					// A refresh started after this load-more, so its page is not applied.
					pdv_panninger.notifyDidMore();
					break;
				}
				// From here on the reply belongs to the current refresh and is appended to the
				// list.
				moneyList = (GiveMeMoneyList) msg.obj;
				if (moneyList != null) {
					if (moneyList.getGetMoneyPocketCount() > 0) {
						if (adapter == null) {
							adapter = new PanningerMainPageAdapter(
									PanningerMainPageActivity.this,
									moneyList.getGetMoneyPocketItems(),
									PanningerMainPageActivity.this, mController,
									mHandler, sp);
							lv_panninger.setAdapter(adapter);
						} else {
							Log.d("addList---->", "add "
									+ adapter.getList().size());
							adapter.addList(moneyList.getGetMoneyPocketItems());
							adapter.notifyDataSetChanged();
						}
						toastMessage(PanningerMainPageActivity.this, "加载成功");
						pdv_panninger.notifyDidMore();
						if (moneyList.getGetMoneyPocketCount() <= ((page + 1) * count)) {
							pdv_panninger.setHideFooter();
						}
					} else {
						toastMessage(PanningerMainPageActivity.this, "没有更多数据");
						// Undoes the increment from onMore so the next pull asks for the same page
						// again. Example: page was 2, this reply is empty, page becomes 1, and the
						// next onMore requests 2 again.
						page--;
						pdv_panninger.notifyDidMore();
						pdv_panninger.setHideFooter();
					}
				} else {
					toastMessage(PanningerMainPageActivity.this, BaseDao.strError);
					page--;
					pdv_panninger.notifyDidMore();
				}
				break;
			case 7://取消
				toastMessage(PanningerMainPageActivity.this,"已取消");
				break;
			case 8://分享失败
				toastMessage(PanningerMainPageActivity.this,"分享失败");
				break;
			case 9://规则
				// Opens the rule page with the URL from the last reply; nothing happens until a
				// reply has arrived.
				if (moneyList != null) {
					Intent intent=new Intent(PanningerMainPageActivity.this, PanningerUserAgreementActivity.class);
					intent.putExtra("info_url", moneyList.getRuleUrl());
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panninger_mainpage);
		try {
			// Reads the logged-in phone number from shared preferences; if that fails, mobile
			// stays "" and a login-expired toast is shown.
			sp = UmaiApplication.mSharePre;
			mobile = sp.getString("username", "");
		} catch (Exception e) {
			e.printStackTrace();
			toastMessage(this, "登录已过期，请重新登录！");
		}
		
		mApplication.addActivity(this);
		mProgressDialog = getProgressDialog(this);
		initView();
		// The first load starts only with a network connection; without one the list stays empty
		// until the user pulls to refresh.
		if (isNetworkConnected(this)) {
			new Thread(runnable).start();
			showWaitingDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the pushed city, so a later initQuery uses the user's own city.
		mApplication.lastPushCity = "";
		if (adapter != null) {
			adapter.clearAdapterCache();
		}
		System.gc();
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Called on worker threads; it builds a new Query each time from page and count as they are at
	 * that moment. The pushed city takes priority over the user's city when it is not "".
	 */
	private Query initQuery() {
		query = new Query();
		query.setPage(page);
		query.setCount(count);
		if (mApplication.lastPushCity.equals("")) {
			query.setCity(mApplication.mUserInfo.getCity());
		} else {
        	query.setCity(mApplication.lastPushCity);
        }
		query.setMobile(mobile);
		android.util.Log.d("********mobile********", "mobile: "+mobile);
		android.util.Log.d("********city********", "city: "+query.getCity());
		return query;
	}

	private void initView() {
		rl_building = (RelativeLayout) findViewById(R.id.buildingRl);
		rl_building.setOnClickListener(this);
		// 我的
		rl_my = (RelativeLayout) findViewById(R.id.myRl);
		rl_my.setOnClickListener(this);
		
		orderRl = (RelativeLayout) findViewById(R.id.orderRl);
		orderRl.setOnClickListener(this);
		
		rl_panninger = (RelativeLayout) findViewById(R.id.makeAnAppointmentRl);
		rl_panninger.setOnClickListener(this);
		// 规则
		ll_rule = (LinearLayout) findViewById(R.id.ll_panninger_rule);
		ll_rule.setOnClickListener(this);
		pdv_panninger = (PullDownView) findViewById(R.id.pdv_panninger_mainpage);
		pdv_panninger.setOnPullDownListener(this);
		lv_panninger = pdv_panninger.getListView();
		lv_panninger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有头部视图，位置需减一
				int p = position - 1;
				adapter.getList();
				Intent intent = new Intent(PanningerMainPageActivity.this,
						PanningerInfoActivity.class);

				// Each extra reads the tapped item again by index p; these values feed the detail
				// screen.
				intent.putExtra("info_url", ((GiveMeMoney) adapter.getList().get(p))
						.getShareDetailUrl());
				intent.putExtra("pic_url", ((GiveMeMoney) adapter.getList().get(p))
						.getSharePicUrl());
				intent.putExtra("building_id",((GiveMeMoney) adapter.getList().get(p))
						.getBuildingId());
				intent.putExtra("share_url", ((GiveMeMoney) adapter.getList().get(p))
						.getShareUrl());
				intent.putExtra("share_rule_url", ((GiveMeMoney) adapter.getList().get(p))
						.getShareRuleUrl());
				intent.putExtra("share_id", ((GiveMeMoney) adapter.getList().get(p))
						.getId());
				intent.putExtra("share_title", ((GiveMeMoney) adapter.getList().get(p))
						.getName());
				intent.putExtra("status", ((GiveMeMoney) adapter.getList().get(p))
						.getStatus());
				intent.putExtra("second_share_remark", ((GiveMeMoney) adapter.getList().get(p))
						.getSecondShareRemark());
				intent.putExtra("join_status", ((GiveMeMoney) adapter.getList().get(p))
						.getJoinState());
				
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buildingRl:
			goToActivity(PanningerMainPageActivity.this, CollectionOfJumpActivity.class);
			break;
		case R.id.orderRl:// 订单页面
			// A user who is not logged in goes to LoginActivity with flg "my_order" instead of the
			// order screen.
			if (!mApplication.mUserInfo.isStatus()) {
			Intent logIntent = new Intent(this,LoginActivity.class);
			logIntent.putExtra("flg", "my_order");
			startActivity(logIntent);
			} else {
				goToActivity(PanningerMainPageActivity.this, OrderChangeActivity.class, false, false);
			}		
			break;
			
		case R.id.myRl:
			goToActivity(PanningerMainPageActivity.this,
					MyManagerActivity.class);
			break;

		case R.id.ll_panninger_rule:
			if (moneyList != null) {
				Intent intent=new Intent(PanningerMainPageActivity.this, PanningerUserAgreementActivity.class);
				intent.putExtra("info_url", moneyList.getRuleUrl());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	/**
	 * Raising loadSeq makes any load-more still in flight drop its reply. Without a network
	 * connection, it only stops the pull spinner.
	 */
	private void refresh() {
		if (isNetworkConnected(this)) {
			page = 0;
			loadSeq++;
			new Thread(refreshRunnable).start();
		} else {
			pdv_panninger.RefreshComplete();
		}

	}

	/**
	 * page is raised before the thread starts, so initQuery on the worker sees the next page
	 * index.
	 */
	@Override
	public void onMore() {
		if (isNetworkConnected(this)) {
			page++;
			moreSeq = loadSeq;
			new Thread(moreRunnable).start();
		} else {
			pdv_panninger.notifyDidMore();
		}

	}

	private void showWaitingDialog() {
		mProgressDialog.setMessage("数据加载中，请稍后...");
		mProgressDialog.show();
	}

	private void disWaitingDialog() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		refresh();
	}
}
