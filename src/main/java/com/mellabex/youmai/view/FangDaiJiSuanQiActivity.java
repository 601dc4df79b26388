/*
 * Hosts a single WebView that loads BaseDao.FDJSQ_URL with JavaScript enabled and UTF-8 as the
 * default text encoding, and finishes after setGo(true) when the back button is pressed.
 */
package com.mellabex.youmai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;

/**
 * 房贷计算器：服务器的计算器网页(BaseDao.FDJSQ_URL)
 */
public class FangDaiJiSuanQiActivity extends BaseActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fdjsq);
		findViewById(R.id.backBtn).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);// 运行前端JS
		webSetting.setDefaultTextEncodingName("utf-8");// 文字编码
		// 页面内的链接仍在本WebView中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView the app has handled the URL, so the loadUrl
				// call above is the only load and navigation stays inside this view.
				return true;
			}
		});
		webView.loadUrl(BaseDao.FDJSQ_URL);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
