/*
 * Bundles a title, a page total held as text, a house count and a list of HomeInfo entries.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 租房信息列表
 */
public class HomeInfoList {
	/**
	 * allPage is a String, so a page total must be parsed before numeric use. Both fields default
	 * to "".
	 */
	private String homeTitle="",allPage="";
	/**
	 * Null until set. houseCount is stored separately and is never derived from this list.
	 */
	private ArrayList<HomeInfo> homeInfos=null;
	private int houseCount=0;
	public String getHomeTitle() {
		return homeTitle;
	}
	public void setHomeTitle(String homeTitle) {
		this.homeTitle = homeTitle;
	}
	public String getAllPage() {
		return allPage;
	}
	public void setAllPage(String allPage) {
		this.allPage = allPage;
	}
	public ArrayList<HomeInfo> getHomeInfos() {
		return homeInfos;
	}
	public void setHomeInfos(ArrayList<HomeInfo> homeInfos) {
		this.homeInfos = homeInfos;
	}
	public int getHouseCount() {
		return houseCount;
	}
	public void setHouseCount(int houseCount) {
		this.houseCount = houseCount;
	}

}
