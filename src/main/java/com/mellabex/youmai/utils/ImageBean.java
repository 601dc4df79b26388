/*
 * Describes one album folder for an image picker: its name, the path of the image used as its
 * cover, and how many images it holds.
 */
package com.mellabex.youmai.utils;

/**
 * 相册文件夹
 */
public class ImageBean {

	private String folderName = "";
	private String topImagePath = "";// 第一张图片
	/**
	 * Starts at 0 and is never counted here; whoever scans the folder sets it.
	 */
	private int imageCounts = 0;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}
}
