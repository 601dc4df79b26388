/*
 * Groups orders into three separate lists, each paired with its own step count, plus an overall
 * orderCount. Counts and lists are set independently and are never computed from list sizes, so
 * code that replaces a list must also update its count. All three lists start as null rather than
 * empty, so readers must check for null before iterating.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

public class OrderInfoList {
	private int oneStepCount = 0;
	private ArrayList<OrderInfo> orderInfoListsOne = null;
	private int twoStepCount = 0;
	private ArrayList<OrderInfo> orderInfoListsTwo = null;
	private int threeStepCount = 0;
	private ArrayList<OrderInfo> orderInfoListsThree = null;
	private int orderCount = 0;

	public int getOneStepCount() {
		return oneStepCount;
	}

	public void setOneStepCount(int oneStepCount) {
		this.oneStepCount = oneStepCount;
	}

	/**
	 * Works the same as getOrderInfoListsOne: both accessor pairs read and write
	 * orderInfoListsOne. Lists two and three have no such unnumbered accessor.
	 */
	public ArrayList<OrderInfo> getOrderInfoLists() {
		return orderInfoListsOne;
	}

	public void setOrderInfoLists(ArrayList<OrderInfo> orderInfoLists) {
		this.orderInfoListsOne = orderInfoLists;
	}

	public int getTwoStepCount() {
		return twoStepCount;
	}

	public void setTwoStepCount(int twoStepCount) {
		this.twoStepCount = twoStepCount;
	}

	public int getThreeStepCount() {
		return threeStepCount;
	}

	public void setThreeStepCount(int threeStepCount) {
		this.threeStepCount = threeStepCount;
	}

	public ArrayList<OrderInfo> getOrderInfoListsOne() {
		return orderInfoListsOne;
	}

	public void setOrderInfoListsOne(ArrayList<OrderInfo> orderInfoListsOne) {
		this.orderInfoListsOne = orderInfoListsOne;
	}

	public ArrayList<OrderInfo> getOrderInfoListsTwo() {
		return orderInfoListsTwo;
	}

	public void setOrderInfoListsTwo(ArrayList<OrderInfo> orderInfoListsTwo) {
		this.orderInfoListsTwo = orderInfoListsTwo;
	}

	public ArrayList<OrderInfo> getOrderInfoListsThree() {
		return orderInfoListsThree;
	}

	public void setOrderInfoListsThree(ArrayList<OrderInfo> orderInfoListsThree) {
		this.orderInfoListsThree = orderInfoListsThree;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

}
