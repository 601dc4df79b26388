/*
 * Stand-in for the Umeng share SDK: told the result of UMSocialService.postShare, on the main
 * thread; statusCode SUCCESS (200) means shared.
 */
package com.umeng.socialize.controller;

public interface SnsPostListener {

	int SUCCESS = 200;

	void onStart();

	void onComplete(SHARE_MEDIA platform, int statusCode);
}
