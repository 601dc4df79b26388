/*
 * Serializable customer record holding contact details, a pinyin index code used to group and jump
 * the customer list, and the customer's orders. Two methods build parameter lists for the create
 * and update requests, appending the token and memberId fields it inherits from UserTokenID.
 */
package com.mellabex.youmai.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户
 */
public class CustomerInfo extends UserTokenID implements Serializable {

	private String id = "";// 客户id
	private String name = "";
	private String mobile = "";
	private String remark = "";
	private String avatarImg = "";
	private String orderCount = "";
	/**
	 * CustomerInfoadapter uppercases this code and matches it against the index letters by prefix,
	 * so an empty code matches no letter.
	 */
	private String c_pycode = "";// 索引字母
	/**
	 * Null until setOrderInfos is called.
	 */
	private ArrayList<OrderInfo> orderInfos = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAvatarImg() {
		return avatarImg;
	}

	public void setAvatarImg(String avatarImg) {
		this.avatarImg = avatarImg;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}

	public String getC_pycode() {
		return c_pycode;
	}

	public void setC_pycode(String c_pycode) {
		this.c_pycode = c_pycode;
	}

	public ArrayList<OrderInfo> getOrderInfos() {
		return orderInfos;
	}

	public void setOrderInfos(ArrayList<OrderInfo> orderInfos) {
		this.orderInfos = orderInfos;
	}

	/**
	 * 添加客户
	 */
	public LinkedList<NameValuePair> toCreateCustomer() {
		// Pairs keep their insertion order, and values are the current field strings, so unset
		// fields are sent as empty strings.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("remark", remark));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 修改客户
	 */
	public LinkedList<NameValuePair> toUpdateCustomer() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Same fields as creation, with id added first to name the customer being changed.
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("remark", remark));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}
}
