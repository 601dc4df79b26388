/*
 * Writes a Bitmap to a JPEG file and returns the written path, or an empty string when nothing was
 * saved. savePicToSdcard encodes straight into the file at full quality. saveImageFile encodes at
 * quality 50 into memory first, creates the directory if needed, replaces any existing file and
 * then writes the bytes. saveImageFile also keeps its result in the static pictureDir, which it
 * resets at the start of each call.
 */
package com.mellabex.youmai.utils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtils {

	private static String pictureDir;
	// 将图片保存到指定路径的文件中
	public static String savePicToSdcard(Bitmap b, String path, String name) {
		String filepath = "";
		if (b != null) {
			FileOutputStream fos = null;
			// path and name are joined with no separator, so path must end with one: "/sd/pics/"
			// plus "a.jpg" gives "/sd/pics/a.jpg".
			File file = new File(path+name);
			filepath = path+name;
			try {
				fos = new FileOutputStream(file);
				b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				// If opening, flushing or closing fails, the path is dropped and the caller gets
				// an empty string; a null bitmap also returns empty.
				filepath = "";
			} finally {
				// Closing again here covers the case where compress or flush threw before the
				// close in the try block.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return filepath;
	 }
	
	/**
	 * 保存图片返回图片路径
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String saveImageFile(Bitmap bitmap,String path,String fileName) {

	        pictureDir = "";
	        FileOutputStream fos = null;
	        ByteArrayOutputStream baos =null;
	        BufferedOutputStream bos = null;

	        try
	        {
	            baos = new ByteArrayOutputStream();
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
	            byte[] dataString  = baos.toByteArray();

	            File file = new File(path);

	            // mkdir creates only the last directory level, so parent directories must already
	            // exist.
	            if(!file.exists()){
	                file.mkdir();
	            }

	            file = new File(path, fileName); 
	           

	            // The file is deleted first so that an existing file is replaced.
	            file.delete();

	            if (!file.exists()){
	                file.createNewFile();
	            }

	            fos = new FileOutputStream(file);
	            bos = new BufferedOutputStream(fos);

	            bos.write(dataString); 
	            // The path is recorded before the buffer is flushed; closing bos below flushes it,
	            // and if that close fails the result goes back to empty.
	            pictureDir=file.getPath();
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        finally
	        {
	            if (baos != null)
	            {
	                try
	                {
	                    baos.close();
	                }
	                catch (Exception e)
	                {
	                    e.printStackTrace();
	                }
	            }
	            
	            if (bos != null) {
	                try
	                {
	                    bos.close();
	                }
	                catch (Exception e)
	                {
	                    pictureDir = "";
	                    e.printStackTrace();
	                }
	            }

	            if (fos != null)
	            {
	                try
	                {
	                    fos.close();
	                }
	                catch (Exception e)
	                {
	                    e.printStackTrace();
	                }
	            }
	        }

	    return pictureDir;
	}

}
