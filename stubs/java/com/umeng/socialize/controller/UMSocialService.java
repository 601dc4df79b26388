/*
 * Stand-in for the Umeng share SDK's controller (the real one posts to social networks).
 * getConfig().getSsoHandler(requestCode) gives null: no sign-on runs here.
 *
 * Sharing, added here (nothing leaves the machine):
 *   void setShareContent(String text)      the text to share (kept)
 *   void setShareMedia(String imageUrl)    the picture to share (kept)
 *   void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener)
 * postShare calls listener.onStart() at once, then listener.onComplete(platform,
 * SnsPostListener.SUCCESS), i.e. 200, posted to the main thread.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

	public static class Config {
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}

	private final Config config = new Config();
	private String shareContent;
	private String shareMedia;

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String text) {
		shareContent = text;
	}

	public void setShareMedia(String imageUrl) {
		shareMedia = imageUrl;
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SnsPostListener listener) {
		android.util.Log.d("UMSocialService", "share to " + platform + ": " + shareContent + " "
				+ shareMedia);
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform,
				SnsPostListener.SUCCESS));
	}
}
