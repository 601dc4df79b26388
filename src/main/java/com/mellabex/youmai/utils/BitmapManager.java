/*
 * Decodes a drawable resource at a reduced size to save memory.
 */
package com.mellabex.youmai.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码
 */
public class BitmapManager {

	/**
	 * 按需要的大小缩小采样解码图片资源
	 */
	public static Bitmap decodeSampledBitmapFromXml(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int inSampleSize = 1;
		// Doubles the factor while the halved image still covers both required sizes. For example,
		// 2000x1500 with 400x300 required gives 2 (1000x750), then 4 (500x375); 8 would give 250 <
		// 400, so the result is 4.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		// The flag must be reset, or the second call would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
