/*
 * Stand-in for the Baidu map SDK's start-up call (the map SDK needs a device and its native
 * renderer): initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
