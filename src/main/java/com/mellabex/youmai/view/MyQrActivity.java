/*
 * Shows the signed-in user's QR code. The URL in the application's user info is loaded twice: as
 * an image into an ImageView through BitmapUtils, and as a page into a WebView with JavaScript and
 * zoom controls enabled. The back button closes the screen and the save button opens
 * MyListActivity.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

/**
 * 二维码
 * 
 */
public class MyQrActivity extends BaseActivity {

	private ImageButton backBtn;
	private WebView webUrlWv;
	private Button saveBtn;
	private ImageView qrUrlIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myqr);

		// initUI must run first, because initData reads settings from the WebView that initUI
		// looks up.
		initUI();
		initData();
	}

	private void initData() {
		WebSettings settings = webUrlWv.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setBuiltInZoomControls(true);

		// 使用lidroid.xutils包提供的BitmapUtils的display方法自动加载图片
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.display(qrUrlIv, mApplication.mUserInfo.getQrcodeUrl());
		webUrlWv.loadUrl(mApplication.mUserInfo.getQrcodeUrl());
	}

	private void initUI() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		webUrlWv = (WebView) findViewById(R.id.webUrlWv);
		saveBtn = (Button) findViewById(R.id.saveBtn);
		qrUrlIv = (ImageView) findViewById(R.id.qrUrlIv);

		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			setGo(true);
			break;
		case R.id.saveBtn:
			goToActivity(this, MyListActivity.class, false, false);
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
