/*
 * Share sheet that sends the app name followed by BaseDao.BASE_URL. WeChat, moments, Sina and
 * Tencent go through one UMSocialService, and the screen closes when the post reports completion.
 * SMS and copy-link close right after handing off.
 */
package com.mellabex.youmai.view.custom;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.umeng.socialize.controller.SHARE_MEDIA;
import com.umeng.socialize.controller.SnsPostListener;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 软件分享面板：微信、朋友圈、新浪微博、腾讯微博(友盟)、短信、复制链接
 */
public class ShareActivity extends BaseActivity {

	/**
	 * One social service per activity instance, looked up by its descriptor string.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private String shareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Built once; every channel except copy-link sends this text.
		shareText = getString(R.string.app_name) + " " + BaseDao.BASE_URL;
		// Every entry, cancel included, uses the activity as its listener, so all taps reach
		// onClick.
		int[] ids = { R.id.cancelRl, R.id.weixinRl, R.id.friendRl, R.id.xinlangRl,
				R.id.tengxunRl, R.id.messageRl, R.id.linkRl };
		for (int id : ids)
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.weixinRl:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.friendRl:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.xinlangRl:
			share(SHARE_MEDIA.SINA);
			break;
		case R.id.tengxunRl:
			share(SHARE_MEDIA.TENCENT);
			break;
		case R.id.messageRl:
			// An smsto: address with no number opens the composer with the body filled in and no
			// recipient.
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			sms.putExtra("sms_body", shareText);
			startActivity(sms);
			finish();
			break;
		case R.id.linkRl:
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Only the URL goes to the clipboard, without the app name.
			cm.setPrimaryClip(ClipData.newPlainText("link", BaseDao.BASE_URL));
			toastMessage(this, "链接已复制");
			finish();
			break;
		case R.id.cancelRl:
			finish();
			break;
		}
	}

	private void share(SHARE_MEDIA platform) {
		mController.setShareContent(shareText);
		// The screen stays open until the callback. onComplete reports success only for
		// SnsPostListener.SUCCESS; any other status counts as failure.
		mController.postShare(this, platform, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int statusCode) {
				toastMessage(ShareActivity.this,
						statusCode == SnsPostListener.SUCCESS ? "分享成功" : "分享失败");
				finish();
			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
