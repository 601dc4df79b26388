/*
 * Serializable holder for a building's descriptive text: name, times, types, sale address,
 * deadline, developer, company, areas, households, parking, plot ratio and greening rate. Each
 * value is read and written through a plain getter and setter pair. All values are Strings, so
 * numbers and dates arrive and leave as text, with no parsing or validation.
 */
package com.mellabex.youmai.modle;

import java.io.Serializable;

/**
 * 楼盘的具体信息
 */
public class BuildingInfo implements Serializable {
	/**
	 * Fixed version tag for Java serialization. Changing it makes instances that were serialized
	 * earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as an empty String rather than null, so getters return "" until set.
	 * Setters store whatever they are given, including null, without checks.
	 */
	private String name = "", marketTime = "", othersTime = "",
			propertyType = "", buildingtype = "", decorateType = "",
			saleBuildingAddress = "", propertyDeadline = "", developer = "",
			propertyCompany = "", planningArea = "", buildingArea = "",
			planningHouseHolds = "", carAreaNumber = "", plotRatio = "",
			greeningRate = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	/**
	 * This accessor and its setter spell the name with a lowercase 't'; callers must use that
	 * exact spelling.
	 */
	public String getBuildingtype() {
		return buildingtype;
	}

	public void setBuildingtype(String buildingtype) {
		this.buildingtype = buildingtype;
	}

	public String getDecorateType() {
		return decorateType;
	}

	public void setDecorateType(String decorateType) {
		this.decorateType = decorateType;
	}

	public String getSaleBuildingAddress() {
		return saleBuildingAddress;
	}

	public void setSaleBuildingAddress(String saleBuildingAddress) {
		this.saleBuildingAddress = saleBuildingAddress;
	}

	public String getPropertyDeadline() {
		return propertyDeadline;
	}

	public void setPropertyDeadline(String propertyDeadline) {
		this.propertyDeadline = propertyDeadline;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public String getPropertyCompany() {
		return propertyCompany;
	}

	public void setPropertyCompany(String propertyCompany) {
		this.propertyCompany = propertyCompany;
	}

	public String getPlanningArea() {
		return planningArea;
	}

	public void setPlanningArea(String planningArea) {
		this.planningArea = planningArea;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public void setBuildingArea(String buikdingArea) {
		this.buildingArea = buikdingArea;
	}

	public String getPlanningHouseHolds() {
		return planningHouseHolds;
	}

	public void setPlanningHouseHolds(String planningHouseHolds) {
		this.planningHouseHolds = planningHouseHolds;
	}

	public String getCarAreaNumber() {
		return carAreaNumber;
	}

	public void setCarAreaNumber(String carAreaNumber) {
		this.carAreaNumber = carAreaNumber;
	}

	public String getPlotRatio() {
		return plotRatio;
	}

	public void setPlotRatio(String plotRatio) {
		this.plotRatio = plotRatio;
	}

	public String getGreeningRate() {
		return greeningRate;
	}

	public void setGreeningRate(String greeningRate) {
		this.greeningRate = greeningRate;
	}
}
