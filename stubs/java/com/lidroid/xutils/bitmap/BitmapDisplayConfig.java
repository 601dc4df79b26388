/*
 * Stand-in for the xUtils image loader's display settings (com.lidroid.xutils is not in the
 * registry). Holds the decode settings BitmapUtils.display(view, uri, config) uses: the pixel
 * format and the largest size a picture is decoded to.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.util.Size;

public class BitmapDisplayConfig {

	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	/** null: decode at full size */
	private Size bitmapMaxSize;

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}

	public Size getBitmapMaxSize() {
		return bitmapMaxSize;
	}

	public void setBitmapMaxSize(Size bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}
}
