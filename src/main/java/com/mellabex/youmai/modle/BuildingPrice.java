/*
 * Price filter option with an id, a display name and upper and lower bounds, all kept as strings
 * that default to empty.
 */
package com.mellabex.youmai.modle;

/**
 * 楼盘价格筛选项
 */
public class BuildingPrice {

	/**
	 * Values are stored as given; the bounds are not parsed or ordered here.
	 */
	private String price_id = "";
	private String name = "";
	private String priceLimit = "";// 上限
	private String priceLowerLimit = "";// 下限

	public String getPrice_id() {
		return price_id;
	}

	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPriceLimit() {
		return priceLimit;
	}

	public void setPriceLimit(String priceLimit) {
		this.priceLimit = priceLimit;
	}

	public String getPriceLowerLimit() {
		return priceLowerLimit;
	}

	public void setPriceLowerLimit(String priceLowerLimit) {
		this.priceLowerLimit = priceLowerLimit;
	}
}
