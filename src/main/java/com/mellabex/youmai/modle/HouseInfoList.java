/*
 * Holds one building list response: a status string, two int counts and the list of items. The
 * counts default to 0 and the list to null, so an object that was never filled reads as zero with
 * no list at all.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 楼盘列表
 */
public class HouseInfoList {

	private String status = "";
	private int allPage = 0;
	private int houseCount = 0;
	private ArrayList<HouseInfo> houseInfos = null;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getAllPage() {
		return allPage;
	}

	public void setAllPage(int allPage) {
		this.allPage = allPage;
	}

	public int getHouseCount() {
		return houseCount;
	}

	public void setHouseCount(int houseCount) {
		this.houseCount = houseCount;
	}

	public ArrayList<HouseInfo> getHouseInfos() {
		return houseInfos;
	}

	public void setHouseInfos(ArrayList<HouseInfo> houseInfos) {
		this.houseInfos = houseInfos;
	}
}
