/*
 * Extends the inherited SecondHouse listing with rent terms and builds ordered name/value
 * parameter lists for a rental listing. Most values sent, such as photos, areaName, rooms, token
 * and memberId, are inherited fields. This class adds rentPrice, payType, rentType, sexRequest and
 * houseConfig. The create and edit lists carry the same keys in the same order, with edit adding
 * id first. Delete reuses the inherited toDeleteSecondHouse unchanged.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RentHouseInfo extends SecondHouse {

	private String rentPrice = "";
	private String payType = "";
	private String rentType = "";
	private String sexRequest = "";
	private String houseConfig = "";
	/**
	 * Held only for get, set and toString; neither builder sends it.
	 */
	private String detail = "";
	/**
	 * Holds nested RentHouseInfo entries and starts empty. The builders ignore it, and only
	 * toString prints it.
	 */
	private ArrayList<RentHouseInfo> rentHouseInfos = new ArrayList<RentHouseInfo>();

	public String getRentPrice() {
		return rentPrice;
	}

	public void setRentPrice(String rentPrice) {
		this.rentPrice = rentPrice;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getRentType() {
		return rentType;
	}

	public void setRentType(String rentType) {
		this.rentType = rentType;
	}

	public String getSexRequest() {
		return sexRequest;
	}

	public void setSexRequest(String sexRequest) {
		this.sexRequest = sexRequest;
	}

	public String getHouseConfig() {
		return houseConfig;
	}

	public void setHouseConfig(String houseConfig) {
		this.houseConfig = houseConfig;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public ArrayList<RentHouseInfo> getRentHouseInfos() {
		return rentHouseInfos;
	}

	public void setRentHouseInfos(ArrayList<RentHouseInfo> rentHouseInfos) {
		this.rentHouseInfos = rentHouseInfos;
	}

	/**
	 * Calls photos.toString(), so photos must be non-null here or a NullPointerException is
	 * thrown. Only token and memberId go through String.valueOf, which renders a null reference as
	 * the text "null"; other values are passed as they are.
	 */
	public LinkedList<NameValuePair> toCreateRentHouse() {
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("photos", photos.toString()));
		list.add(new BasicNameValuePair("area_name", areaName));
		list.add(new BasicNameValuePair("address", address));
		list.add(new BasicNameValuePair("city", city));
		list.add(new BasicNameValuePair("city_name", cityName));
		list.add(new BasicNameValuePair("area", area));
		list.add(new BasicNameValuePair("rent_price", rentPrice));
		list.add(new BasicNameValuePair("pay_type", payType));
		list.add(new BasicNameValuePair("rent_type", rentType));
		list.add(new BasicNameValuePair("sex_request", sexRequest));
		list.add(new BasicNameValuePair("building_area", buildingArea));
		list.add(new BasicNameValuePair("rooms", rooms));
		list.add(new BasicNameValuePair("halls", halls));
		list.add(new BasicNameValuePair("guards", guards));
		list.add(new BasicNameValuePair("floor", floor));
		list.add(new BasicNameValuePair("floor_total", floorTotal));
		list.add(new BasicNameValuePair("elevator", elevator));
		list.add(new BasicNameValuePair("orientations", orientations));
		list.add(new BasicNameValuePair("decoration", decoration));
		list.add(new BasicNameValuePair("residence_type", residenceType));
		// The key is plural house_configs, while the value comes from this class's singular
		// houseConfig field.
		list.add(new BasicNameValuePair("house_configs", houseConfig));
		list.add(new BasicNameValuePair("title", title));
		list.add(new BasicNameValuePair("description", description));
		list.add(new BasicNameValuePair("contacts", contacts));
		list.add(new BasicNameValuePair("mobile", mobile));
		list.add(new BasicNameValuePair("publisher_type", publisherType));
		list.add(new BasicNameValuePair("token", String.valueOf(token)));
		list.add(new BasicNameValuePair("member_id", String.valueOf(memberId)));
		return list;
	}

	public LinkedList<NameValuePair> toEditRentHouse() {
		LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
		// This is the only difference from the create list: the listing is named by the inherited
		// houseId, sent as id at the head of the list. Keep the remaining keys in step with
		// toCreateRentHouse when adding a field.
		list.add(new BasicNameValuePair("id", houseId));
		list.add(new BasicNameValuePair("photos", photos.toString()));
		list.add(new BasicNameValuePair("area_name", areaName));
		list.add(new BasicNameValuePair("address", address));
		list.add(new BasicNameValuePair("city", city));
		list.add(new BasicNameValuePair("city_name", cityName));
		list.add(new BasicNameValuePair("area", area));
		list.add(new BasicNameValuePair("rent_price", rentPrice));
		list.add(new BasicNameValuePair("pay_type", payType));
		list.add(new BasicNameValuePair("rent_type", rentType));
		list.add(new BasicNameValuePair("sex_request", sexRequest));
		list.add(new BasicNameValuePair("building_area", buildingArea));
		list.add(new BasicNameValuePair("rooms", rooms));
		list.add(new BasicNameValuePair("halls", halls));
		list.add(new BasicNameValuePair("guards", guards));
		list.add(new BasicNameValuePair("floor", floor));
		list.add(new BasicNameValuePair("floor_total", floorTotal));
		list.add(new BasicNameValuePair("elevator", elevator));
		list.add(new BasicNameValuePair("orientations", orientations));
		list.add(new BasicNameValuePair("decoration", decoration));
		list.add(new BasicNameValuePair("residence_type", residenceType));
		list.add(new BasicNameValuePair("house_configs", houseConfig));
		list.add(new BasicNameValuePair("title", title));
		list.add(new BasicNameValuePair("description", description));
		list.add(new BasicNameValuePair("contacts", contacts));
		list.add(new BasicNameValuePair("mobile", mobile));
		list.add(new BasicNameValuePair("publisher_type", publisherType));
		list.add(new BasicNameValuePair("token", String.valueOf(token)));
		list.add(new BasicNameValuePair("member_id", String.valueOf(memberId)));
		return list;
	}

	public LinkedList<NameValuePair> toDeleteRentHouse() {
		// Sends whatever toDeleteSecondHouse builds from the inherited fields, with nothing
		// rent-specific added.
		return toDeleteSecondHouse();
	}

	@Override
	public String toString() {
		return "RentHouseInfo [rentPrice=" + rentPrice + ", payType=" + payType + ", rentType=" + rentType + ", sexRequest=" + sexRequest + ", houseConfig=" + houseConfig + ", detail=" + detail + ", rentHouseInfos=" + rentHouseInfos + "]";
	}

}
