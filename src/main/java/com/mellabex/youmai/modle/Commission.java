/*
 * Wallet record holding id, type, title, amount, date and status, plus a style field that tells
 * list rows from month headings; every field is a string that defaults to empty.
 */
package com.mellabex.youmai.modle;

/**
 * 钱包记录
 */
public class Commission {

	/**
	 * The id can only be set; this class has no getter for it.
	 */
	private String commissionId = "";
	private String type = "";
	private String title = "";
	private String price = "";// 金额
	private String data = "";// 日期
	private String commissionStatus = "";
	private String style = "";// 0 普通行, 其他为月份标题

	public void setCommissionId(String commissionId) {
		this.commissionId = commissionId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getCommissionStatus() {
		return commissionStatus;
	}

	public void setCommissionStatus(String commissionStatus) {
		this.commissionStatus = commissionStatus;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
