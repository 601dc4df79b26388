/*
 * shareConfig must run on a thread that can show dialogs. It sets the share text and image on the
 * controller, then lets the user pick a platform, and the pick posts the share with mListener. On
 * success the listener starts a worker thread that reports the share to the server and only then
 * messages the handler, so the handler's looper receives the result. All state comes from the
 * constructor.
 */
package com.mellabex.youmai.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.GiveMeMoneyDao;
import com.mellabex.youmai.modle.Query;
import com.umeng.socialize.controller.SHARE_MEDIA;
import com.umeng.socialize.controller.SnsPostListener;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 淘金客分享：选择微信朋友圈、新浪微博或QQ空间，经友盟分享，成功时用 GiveMeMoneyDao.sendShareOk 上报，
 * 再把结果发给handler：
 * 1 朋友圈成功，2 新浪成功，3 QQ空间成功(均带"share_id")，7 取消，8 失败。
 */
public class PanningerShare {

	private Context context;
	private Activity activity;
	private String shareUrl, picUrl, title, shareId;
	private UMSocialService mController;
	private Handler mHandler;

	/**
	 * NAMES and MEDIAS are parallel arrays: the index of the chosen dialog item picks the
	 * platform, so their order must match.
	 */
	private static final String[] NAMES = { "微信朋友圈", "新浪微博", "QQ空间" };
	private static final SHARE_MEDIA[] MEDIAS = { SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
			SHARE_MEDIA.QZONE };

	public PanningerShare(Context context, Activity activity, String shareUrl, String picUrl,
			String title, UMSocialService controller, Handler handler, String shareId) {
		this.context = context;
		this.activity = activity;
		this.shareUrl = shareUrl;
		this.picUrl = picUrl;
		this.title = title;
		this.mController = controller;
		this.mHandler = handler;
		this.shareId = shareId;
	}

	public void shareConfig() {
		// The posted text is the title, a space, then the link.
		mController.setShareContent(title + " " + shareUrl);
		mController.setShareMedia(picUrl);
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(NAMES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mController.postShare(context, MEDIAS[which], mListener);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// This fires on the back key or a touch outside the dialog; picking an
						// item dismisses the dialog without calling it.
						mHandler.sendEmptyMessage(7);
					}
				}).show();
	}

	private SnsPostListener mListener = new SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(final SHARE_MEDIA platform, int statusCode) {
			// A failed post only messages the handler; nothing is reported to the server.
			if (statusCode != SnsPostListener.SUCCESS) {
				mHandler.sendEmptyMessage(8);
				return;
			}
			// 分享成功：先用 sendShareOK 上报服务器，再通知 handler
			new Thread(new Runnable() {
				public void run() {
					Message msg = new Message();
					// Any platform other than the circle or Sina maps to 3, and the same number is
					// sent as the share type.
					msg.what = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? 1
							: platform == SHARE_MEDIA.SINA ? 2 : 3;
					Query query = new Query();
					query.setShareId(shareId);
					query.setShareType(String.valueOf(msg.what));
					// Reads the global logged-in user, so a share reported without a session sends
					// whatever token and id that object holds.
					query.setToken(UmaiApplication.mUserInfo.getToken());
					query.setMemberId(UmaiApplication.mUserInfo.getId());
					// A failed report is only logged, and the handler still gets the success code.
					try {
						GiveMeMoneyDao.sendShareOk(query);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Bundle data = new Bundle();
					data.putString("share_id", shareId);
					msg.setData(data);
					// Handler.sendMessage is allowed from this worker thread; handleMessage runs
					// on the handler's own looper.
					mHandler.sendMessage(msg);
				}
			}).start();
		}
	};
}
