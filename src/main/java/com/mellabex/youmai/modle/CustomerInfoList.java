/*
 * Pairs a customer count with a list of CustomerInfo entries.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 客户端
 */
public class CustomerInfoList {
	private int customerCount = 0; // 客户端的数量
	/**
	 * Starts null and is set separately from customerCount, so the count need not equal the list
	 * size.
	 */
	private ArrayList<CustomerInfo> customerInfos=null;
	public int getCustomerCount() {
		return customerCount;
	}
	public void setCustomerCount(int customerCount) {
		this.customerCount = customerCount;
	}
	public ArrayList<CustomerInfo> getCustomerInfos() {
		return customerInfos;
	}
	public void setCustomerInfos(ArrayList<CustomerInfo> customerInfos) {
		this.customerInfos = customerInfos;
	}

}
