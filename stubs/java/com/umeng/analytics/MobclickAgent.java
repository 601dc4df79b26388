/*
 * Stand-in for the Umeng analytics SDK (the real one reports page visits to the vendor's
 * servers): onResume/onPause record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
