/*
 * Stand-in for the xUtils image loader's helper: getScreenSize gives the screen size in pixels,
 * the value BitmapDisplayConfig.setBitmapMaxSize takes.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

public class BitmapCommonUtils {

	public static Size getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Size(dm.widthPixels, dm.heightPixels);
	}
}
