/*
 * Holds one page of rent listings from a list response: the listing items plus a total count and a
 * page count. It has plain getters and setters and no logic.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 租房列表
 */
public class RentHouseList {

	private int count = 0;
	private int allpage = 0;
	/**
	 * Stays null until a caller sets it, so readers must null-check it before iterating.
	 */
	private ArrayList<RentHouseInfo> rentHouseInfos = null;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getAllpage() {
		return allpage;
	}

	public void setAllpage(int allpage) {
		this.allpage = allpage;
	}

	public ArrayList<RentHouseInfo> getRentHouseInfos() {
		return rentHouseInfos;
	}

	public void setRentHouseInfos(ArrayList<RentHouseInfo> rentHouseInfos) {
		this.rentHouseInfos = rentHouseInfos;
	}
}
