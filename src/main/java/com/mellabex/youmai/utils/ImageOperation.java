/*
 * Encodes a Bitmap as a quality-50 JPEG in memory and returns the bytes as a Base64 string.
 */
package com.mellabex.youmai.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageOperation {

	public static String getImageStream(Bitmap photo) {

		String imageStream = null;
		
		ByteArrayOutputStream myStream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 50, myStream);
		byte[] myCopybyte = myStream.toByteArray();

		int myLength = myCopybyte.length;

		// The flag value 0 is Base64.DEFAULT, which breaks the output into lines.
		imageStream = Base64.encodeToString(myCopybyte, 0, myLength, 0);
		return imageStream;
	}
	
}
