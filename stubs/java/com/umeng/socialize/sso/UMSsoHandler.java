/*
 * Stand-in for the Umeng share SDK's single-sign-on handler. The stand-in's config has no
 * handler (getSsoHandler gives null), so authorizeCallBack does nothing.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
