/*
 * Holds one page of second-hand house listings from a list response: the items plus a total count
 * and a page count. It has plain getters and setters and no logic.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 二手房列表
 */
public class SecondHouseList {

	private int count = 0;
	private int allpage = 0;
	/**
	 * Stays null until set, so code that loops over it must check for null first.
	 */
	private ArrayList<SecondHouse> secondHandHouses = null;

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

	public ArrayList<SecondHouse> getSecondHandHouses() {
		return secondHandHouses;
	}

	public void setSecondHandHouses(ArrayList<SecondHouse> secondHandHouses) {
		this.secondHandHouses = secondHandHouses;
	}
}
