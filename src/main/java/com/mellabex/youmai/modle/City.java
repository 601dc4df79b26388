/*
 * City record with an id and a name; CityAdapter shows the name, and both default to empty
 * strings.
 */
package com.mellabex.youmai.modle;

/**
 * 城市
 */
public class City {

	private String city_id = "";
	private String cityName = "";

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
