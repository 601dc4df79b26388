/*
 * Shows a web page whose address comes from the "info_url" intent extra and lets the user accept
 * it once, storing acceptance as the "deal_agreed" flag in the application's shared preferences.
 * onCreate loads the page, keeps link clicks inside the WebView, and hides the agree bar when
 * isAgreed finds the flag already set. onClick either just closes the screen or writes the flag
 * and then closes.
 */
package com.mellabex.youmai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;

/**
 * @Description: (服务条款与隐私政策类)
 */
public class PanningerUserAgreementActivity extends BaseActivity {
	private String info_url = null;

	private ImageView iv_back;
	private WebView wv_agreement;
	private TextView tv_agree;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);

		info_url = getIntent().getStringExtra("info_url");

		iv_back = (ImageView) findViewById(R.id.iv_user_agreement_back);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		wv_agreement = (WebView) findViewById(R.id.wv_user_agreement);
		wv_agreement.getSettings().setJavaScriptEnabled(true);
		wv_agreement.loadUrl(info_url);
		wv_agreement.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the clicked link in this same view and returning true keeps navigation
				// inside the WebView instead of passing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});

		if (isAgreed()) {
			findViewById(R.id.rl_usr_agreement_agree)
					.setVisibility(View.GONE);
		}

		// event
		iv_back.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
	}

	private boolean isAgreed() {
		boolean flag = false;
		// The default of true is only reached after contains() has confirmed the key exists, so
		// this is true only when "deal_agreed" is stored and true.
		if (UmaiApplication.mSharePre.contains("deal_agreed")
				&& UmaiApplication.mSharePre.getBoolean("deal_agreed", true)) {
			flag = true;
		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_agreement_back:
			finish();
			break;
		case R.id.tv_agree:
			SharedPreferences.Editor editor = UmaiApplication.mSharePre.edit();
			editor.putBoolean("deal_agreed", true);
			// commit() writes synchronously before finish(), so the next opening of this screen
			// already sees the flag and hides the agree bar.
			editor.commit();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
