/*
 * Wraps the city list, which is null until set; city_count can be written but has no getter in
 * this class.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 城市列表
 */
public class CityList {

	private int city_count = 0;
	private ArrayList<City> cities = null;

	public void setCity_count(int city_count) {
		this.city_count = city_count;
	}

	public ArrayList<City> getCities() {
		return cities;
	}

	public void setCities(ArrayList<City> cities) {
		this.cities = cities;
	}
}
