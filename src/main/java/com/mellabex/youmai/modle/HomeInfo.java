/*
 * Carries one floor plan's listing data as a serializable value object with plain getters and
 * setters. Prices, areas, times and counts stay as text, and nothing here parses, checks or
 * relates them. All string fields start empty, but the picture list starts null, so callers must
 * null-check that list before iterating it. Because the class is Serializable, serializing an
 * instance with a non-null list also writes each list element, which must itself be serializable.
 */
package com.mellabex.youmai.modle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 户型
 */
public class HomeInfo implements Serializable {

	/**
	 * id names the plan itself, while buildingId links it to its building. Both are independent
	 * strings, and nothing checks that they agree.
	 */
	private String id = "";
	private String name = "";
	private String houseName = "";
	private String picUrl = "";
	/**
	 * costPrice, salePrice and commission are free text. Any comparison or sum needs parsing by
	 * the caller, and an empty string marks a value that was never set.
	 */
	private String costPrice = "";
	private String salePrice = "";
	private String commission = "";
	private String description = "";
	/**
	 * only is stored and returned exactly as given; no code here interprets its value.
	 */
	private String only = "";
	private String buildingId = "";
	private String buildingName = "";
	private String buildingAddress = "";
	private String buildingArea = "";
	private String buildingType = "";
	private String houseArea = "";
	private String houseType = "";
	private String houseContent = "";
	private String decorateType = "";
	private String developer = "";
	private String greeningrate = "";
	private String marketTime = "";
	private String othersTime = "";
	private String preferentialInfo = "";
	/**
	 * priceLimit and priceLowerLimit form an upper and lower bound pair like the limits in
	 * FilterInfo. Nothing ensures that the lower bound is below the upper one.
	 */
	private String priceLimit = "";
	private String priceLowerLimit = "";
	private String propertyCompany = "";
	private String propertyDeadline = "";
	private String propertyType = "";
	private String saleBuildingPhone = "";
	/**
	 * Defaults to 0 and is written only through setUrlCount.
	 */
	private int urlCount = 0;
	/**
	 * Starts null rather than empty, unlike the string fields. The list passed to setPicImageInfos
	 * is stored by reference, so later changes to that list show through getPicImageInfos.
	 */
	private ArrayList<PicImageInfo> picImageInfos = null;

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

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOnly() {
		return only;
	}

	public void setOnly(String only) {
		this.only = only;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getBuildingAddress() {
		return buildingAddress;
	}

	public void setBuildingAddress(String buildingAddress) {
		this.buildingAddress = buildingAddress;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public void setBuildingArea(String buildingArea) {
		this.buildingArea = buildingArea;
	}

	public String getBuildingType() {
		return buildingType;
	}

	public void setBuildingType(String buildingType) {
		this.buildingType = buildingType;
	}

	public String getHouseArea() {
		return houseArea;
	}

	public void setHouseArea(String houseArea) {
		this.houseArea = houseArea;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getHouseContent() {
		return houseContent;
	}

	public void setHouseContent(String houseContent) {
		this.houseContent = houseContent;
	}

	public String getDecorateType() {
		return decorateType;
	}

	public void setDecorateType(String decorateType) {
		this.decorateType = decorateType;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public String getGreeningrate() {
		return greeningrate;
	}

	public void setGreeningrate(String greeningrate) {
		this.greeningrate = greeningrate;
	}

	public String getMarketTime() {
		return marketTime;
	}

	public void setMarketTime(String marketTime) {
		this.marketTime = marketTime;
	}

	public String getOthersTime() {
		return othersTime;
	}

	public void setOthersTime(String othersTime) {
		this.othersTime = othersTime;
	}

	public String getPreferentialInfo() {
		return preferentialInfo;
	}

	public void setPreferentialInfo(String preferentialInfo) {
		this.preferentialInfo = preferentialInfo;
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

	public String getPropertyCompany() {
		return propertyCompany;
	}

	public void setPropertyCompany(String propertyCompany) {
		this.propertyCompany = propertyCompany;
	}

	public String getPropertyDeadline() {
		return propertyDeadline;
	}

	public void setPropertyDeadline(String propertyDeadline) {
		this.propertyDeadline = propertyDeadline;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getSaleBuildingPhone() {
		return saleBuildingPhone;
	}

	public void setSaleBuildingPhone(String saleBuildingPhone) {
		this.saleBuildingPhone = saleBuildingPhone;
	}

	public void setUrlCount(int urlCount) {
		this.urlCount = urlCount;
	}

	/**
	 * Returns the stored list itself, or null if none was set, so a caller that modifies it
	 * changes this object's state.
	 */
	public ArrayList<PicImageInfo> getPicImageInfos() {
		return picImageInfos;
	}

	public void setPicImageInfos(ArrayList<PicImageInfo> picImageInfos) {
		this.picImageInfos = picImageInfos;
	}
}
