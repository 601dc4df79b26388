/*
 * Shows a shared listing page inside a WebView, with controls to go back, read the rules, share,
 * and open the listing's building details. onCreate copies the Intent extras into fields, and
 * initView then loads info_url and hides controls according to flag, building_id and the
 * JPUSH_FLAG extra. Sharing is allowed only after the stored "deal_agreed" preference is true.
 * Otherwise mHandler opens the agreement page. PanningerShare receives mController and mHandler,
 * and mHandler turns messages 1 to 3 into the share-result screen.
 */
package com.mellabex.youmai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.utils.PanningerShare;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;

public class PanningerInfoActivity extends BaseActivity {
	private ImageView iv_back;
	private LinearLayout ll_deal, ll_share, ll_building;
	private WebView wv;
	// 首先在您的Activity中添加如下成员变量
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * getStringExtra returns null for an absent extra, so the "" defaults of status,
	 * second_share_remark and join_status are replaced by null when the caller omits them.
	 */
	private String pic_url = null, share_url = null, info_url = null,
			building_id = null, share_rule_url = null, share_title = null,
			share_id = null, status = "", second_share_remark = "",
			join_status = "";
	private SharedPreferences sp = null;
	private String share_detail_url = "";
	/**
	 * When flag is true, the share bar and the rules entry are hidden. When isJPush is true, the
	 * share bar is hidden as well.
	 */
	private boolean flag = false;
	private boolean isJPush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panninger_share);
		Intent intent = getIntent();
		share_detail_url = intent.getStringExtra("share_detail_url");
		flag = intent.getBooleanExtra("flag", false);
		pic_url = intent.getStringExtra("pic_url");
		info_url = intent.getStringExtra("info_url");
		share_url = intent.getStringExtra("share_url");
		building_id = intent.getStringExtra("building_id");
		share_rule_url = intent.getStringExtra("share_rule_url");
		share_id = intent.getStringExtra("share_id");
		share_title = intent.getStringExtra("share_title");
		status = intent.getStringExtra("status");
		join_status = intent.getStringExtra("join_status");
		second_share_remark = intent.getStringExtra("second_share_remark");
		isJPush = intent.getBooleanExtra("JPUSH_FLAG", false);

		// sp is read by the share click, so it has to be taken from the application here, before
		// any click can happen.
		try {
			sp = UmaiApplication.mSharePre;
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	// 初始化UI
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_panninger_share_back);
		ll_deal = (LinearLayout) findViewById(R.id.ll_panninger_rule);
		wv = (WebView) findViewById(R.id.wv_panninger_share_content);
		if (flag) {
			findViewById(R.id.ll_share).setVisibility(View.GONE);
			ll_deal.setVisibility(View.GONE);
		}
		ll_share = (LinearLayout) findViewById(R.id.ll_panninger_share);
		ll_building = (LinearLayout) findViewById(R.id.ll_panninger_share_building);

		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(info_url);
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		iv_back.setOnClickListener(this);
		ll_deal.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		ll_building.setOnClickListener(this);

		// Hiding the building entry when the id is missing or "0" means the building click only
		// fires with a usable id.
		if (TextUtils.isEmpty(building_id) || building_id.equals("0")) {
			ll_building.setVisibility(View.GONE);
		}

		if (isJPush) {
			findViewById(R.id.ll_share).setVisibility(View.GONE);
		}
	}

	// 点击事件集中处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 去楼盘详情Activity
		case R.id.ll_panninger_share_building:
			// An empty join_status ignores the click. "0" or a value ending in "1" opens
			// LoupanxiangqingActivity, and "2" opens LoupanDetailsActivity. Both receive the same
			// building_id.
			if (!TextUtils.isEmpty(join_status)) {
				Intent intent_building = new Intent();
				if (join_status.equals("0") || join_status.endsWith("1")) {
					intent_building.setClass(PanningerInfoActivity.this,
							LoupanxiangqingActivity.class);
				} else if (join_status.equals("2")) {
					intent_building
							.setClass(PanningerInfoActivity.this,
									LoupanDetailsActivity.class);
				}
				intent_building.putExtra("buildingId", building_id);
				intent_building.putExtra("buildingTitle", "");
				startActivity(intent_building);
			}
			break;

		// 返回上一个Activity
		case R.id.iv_panninger_share_back:
			finish();
			break;
		// 调用分享功能
		case R.id.ll_panninger_share:
			// contains() makes sure the key exists, so the default of true only matters when it is
			// present. Without agreement, message 4 sends the user to the rules page from
			// share_rule_url instead.
			if (sp.contains("deal_agreed")
					&& sp.getBoolean("deal_agreed", true)) {
				// When status equals the same label as the positive button, the user first
				// confirms a non-cancelable dialog showing second_share_remark. Any other status
				// shares at once.
				if (status.equals("分享")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(second_share_remark).setCancelable(false)
							.setPositiveButton("分享", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									new PanningerShare(PanningerInfoActivity.this,
											PanningerInfoActivity.this, share_url,
											pic_url, share_title, mController,
											mHandler, share_id).shareConfig();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();

				} else {
					new PanningerShare(PanningerInfoActivity.this,
							PanningerInfoActivity.this, share_url, pic_url,
							share_title, mController, mHandler, share_id)
							.shareConfig();
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
			break;
		// 打开协议
		case R.id.ll_panninger_rule:
			Intent intent_rul = new Intent(PanningerInfoActivity.this,
					PanningerUserAgreementActivity.class);
			intent_rul.putExtra("info_url", share_rule_url);
			startActivity(intent_rul);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			Log.d("share callBack--->", "requestCode:" + requestCode
					+ "\n resultCode: " + resultCode + "\n data:" + data);
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	// 设置分享成功后跳转到分享结果Activity
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 分享成功，微信朋友圈
				Intent intent_weixinCircle = new Intent(
						PanningerInfoActivity.this,
						PanningerShareSucceedActivity.class);
				intent_weixinCircle.putExtra("share_type", "1");
				intent_weixinCircle.putExtra("share_id", share_id);
				startActivity(intent_weixinCircle);
				break;
			case 2:
				// 分享成功，新浪
				Intent intent_sina = new Intent(PanningerInfoActivity.this,
						PanningerShareSucceedActivity.class);
				intent_sina.putExtra("share_type", "2");
				intent_sina.putExtra("share_id", share_id);
				startActivity(intent_sina);
				break;
			case 3:
				// 分享成功，QQ空间
				Intent intent_qzone = new Intent(PanningerInfoActivity.this,
						PanningerShareSucceedActivity.class);
				intent_qzone.putExtra("share_type", "3");
				intent_qzone.putExtra("share_id", share_id);
				startActivity(intent_qzone);
				break;
			case 4:
				Intent intent_rul2 = new Intent(PanningerInfoActivity.this,
						PanningerUserAgreementActivity.class);
				intent_rul2.putExtra("info_url", share_rule_url);
				startActivity(intent_rul2);
				break;
			default:
				break;
			}
		}

	};
}
