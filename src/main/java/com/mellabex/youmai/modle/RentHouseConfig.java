/*
 * Adds rent-specific option sets to the inherited SecondHouseConfig. Each set is kept as a raw
 * JSON string, with a getter that converts it on demand through JsonToMap. Nothing is cached:
 * every call to a Map getter or to getRentTypeSelectList parses the stored string again, so
 * setting a new string changes the next result.
 */
package com.mellabex.youmai.modle;

import com.mellabex.youmai.utils.JsonToMap;

import java.util.Map;

public class RentHouseConfig extends SecondHouseConfig {
	private String payType = "";
	private String rentType = "";
	private String sexRequest = "";
	private String houseConfigs = "";
	private String rentTypeSelect = "";
	private RentHouseInfo rentHouseInfo = null;

	public String getPayType() {
		return payType;
	}

	public Map getPayTypeMap() {
		return JsonToMap.getMapFromJson(payType);
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getRentType() {
		return rentType;
	}

	public Map getRentTypeMap() {
		return JsonToMap.getMapFromJson(rentType);
	}

	public void setRentType(String rentType) {
		this.rentType = rentType;
	}

	public String getSexRequest() {
		return sexRequest;
	}

	public Map getSexRequestMap() {
		return JsonToMap.getMapFromJson(sexRequest);
	}

	public void setSexRequest(String sexRequest) {
		this.sexRequest = sexRequest;
	}

	public String getHouseConfigs() {
		return houseConfigs;
	}

	/**
	 * Reads the plural houseConfigs field, while RentHouseInfo keeps its own singular houseConfig
	 * field.
	 */
	public Map getHouseConfigMap() {
		return JsonToMap.getMapFromJson(houseConfigs);
	}

	public void setHouseConfigs(String houseConfigs) {
		this.houseConfigs = houseConfigs;
	}

	public String getRentTypeSelect() {
		return rentTypeSelect;
	}

	/**
	 * Returns an array of strings from JsonToMap.getStringToList instead of a Map, unlike the
	 * other converters here.
	 */
	public String[] getRentTypeSelectList() {
		return JsonToMap.getStringToList(rentTypeSelect);
	}

	public void setRentTypeSelect(String rentTypeSelect) {
		this.rentTypeSelect = rentTypeSelect;
	}

	public RentHouseInfo getRentHouseInfo() {
		return rentHouseInfo;
	}

	public void setRentHouseInfo(RentHouseInfo rentHouseInfo) {
		this.rentHouseInfo = rentHouseInfo;
	}

}
