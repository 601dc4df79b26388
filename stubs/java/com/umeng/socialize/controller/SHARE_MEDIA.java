/*
 * Stand-in for the Umeng share SDK: the platforms the app shares to (see UMSocialService).
 */
package com.umeng.socialize.controller;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, TENCENT, SMS
}
