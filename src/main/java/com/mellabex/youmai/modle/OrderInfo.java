/*
 * Holds one order's fields as strings and turns parts of them into ordered name/value parameter
 * lists for requests. Values are filled through setters. Every field starts as the empty string,
 * so a field never set is sent as an empty value rather than left out. Each builder reads the
 * current field values when it is called. Every list ends with token and member_id, so these two
 * fields feed every request.
 */
package com.mellabex.youmai.modle;

import android.util.Log;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderInfo {

	private String customerName = "";// 购房人姓名
	private String customerMobile = "";// 联系电话
	private String city = "";// 城市id
	private String buildingId = "";// 楼盘id
	private String token = "";// 用户已登录的token
	private String memberId = "";// 会员id
	private String orderId = "";// 订单ID
	/**
	 * The fields from here down are only held for get and set. None of them is sent by the
	 * parameter builders below.
	 */
	private String status = "";
	private String checkStatus = "";
	private String closed = "";
	private String addTime = "";
	private String lookTime = "";
	private String doneTime = "";
	private String commissionTime = "";
	private String closeTime = "";
	private String leftKeepDays = "";
	private String orderNumber = "";
	private String buildingName = "";
	private String orderSn = "";
	private String lookHouseTime = "";
	private String statusDate = "";
	private String statusTime = "";
	private String customerInfo = "";
	private String boardingLocation = "";
	private String house = "";

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerMobile() {
		return customerMobile;
	}

	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getHouse() {
		return house;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	/**
	 * Reads and writes the same memberId field as getMemberId and setMemberId, so the two accessor
	 * pairs are interchangeable.
	 */
	public String getMemeberId() {
		return memberId;
	}

	public void setMemeberId(String memeberId) {
		this.memberId = memeberId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getLookHouseTime() {
		return lookHouseTime;
	}

	public void setLookHouseTime(String lookHouseTime) {
		this.lookHouseTime = lookHouseTime;
	}

	public String getBoardingLocation() {
		return boardingLocation;
	}

	public void setBoardingLocation(String boardingLocation) {
		this.boardingLocation = boardingLocation;
	}

	public String getStatusDate() {
		return statusDate;
	}

	public void setStatusDate(String statusDate) {
		this.statusDate = statusDate;
	}

	public String getStatusTime() {
		return statusTime;
	}

	public void setStatusTime(String statusTime) {
		this.statusTime = statusTime;
	}

	public String getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(String customerInfo) {
		this.customerInfo = customerInfo;
	}

	public OrderInfo(String memberId, String customerName, String buildingName,
			String lookHouseTime, String customerInfo, String status,
			String customerMobile, String statusDate) {

	}

	/**
	 * Leaves every field at its empty-string default; the order is filled through the setters.
	 */
	public OrderInfo() {

	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getLookTime() {
		return lookTime;
	}

	public void setLookTime(String lookTime) {
		this.lookTime = lookTime;
	}

	public String getDoneTime() {
		return doneTime;
	}

	public void setDoneTime(String doneTime) {
		this.doneTime = doneTime;
	}

	public String getCommissionTime() {
		return commissionTime;
	}

	public void setCommissionTime(String commissionTime) {
		this.commissionTime = commissionTime;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getLeftKeepDays() {
		return leftKeepDays;
	}

	public void setLeftKeepDays(String leftKeepDays) {
		this.leftKeepDays = leftKeepDays;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * Builds the pairs in a fixed order: customer_name, customer_mobile, city_id, building_id,
	 * token, member_id. For example, name A, mobile 1 and city 3 with nothing else set give
	 * (customer_name,A), (customer_mobile,1), (city_id,3), (building_id,""), (token,""),
	 * (member_id,"").
	 */
	public LinkedList<NameValuePair> toCreateOrder() {
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("customer_name", customerName));
		list.add(new BasicNameValuePair("customer_mobile", customerMobile));
		// String.valueOf turns a null passed to setCity into the text "null". customerName and
		// customerMobile above are passed as they are, so a null there stays a null value.
		list.add(new BasicNameValuePair("city_id", String.valueOf(city)));
		list.add(new BasicNameValuePair("building_id", String.valueOf(buildingId)));
		list.add(new BasicNameValuePair("token", String.valueOf(token)));
		list.add(new BasicNameValuePair("member_id", String.valueOf(memberId)));
		return list;
	}

	/**
	 * Builds three pairs, order_id, token and member_id, which address one order. It also writes
	 * order_id and member_id to the debug log under the tag OrderInfo, but not the token.
	 */
	public LinkedList<NameValuePair> toCloseString() {
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("order_id", orderId));
		list.add(new BasicNameValuePair("token", String.valueOf(token)));
		list.add(new BasicNameValuePair("member_id", String.valueOf(memberId)));
		Log.d("OrderInfo", "----订单详情参数表：");
		Log.d("OrderInfo", "----Order_id: " + orderId);
		Log.d("OrderInfo", "----Member_id: " + memberId);
		return list;
	}

	/**
	 * Has the same shape as the create list, but sends order_id in place of city_id and
	 * building_id. The customer name and mobile come first, then order_id, then token and
	 * member_id.
	 */
	public LinkedList<NameValuePair> toUpdateOrderString() {
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("customer_name", customerName));
		list.add(new BasicNameValuePair("customer_mobile", String.valueOf(customerMobile)));
		list.add(new BasicNameValuePair("order_id", String.valueOf(orderId)));
		list.add(new BasicNameValuePair("token", String.valueOf(token)));
		list.add(new BasicNameValuePair("member_id", String.valueOf(memberId)));
		return list;
	}
}
