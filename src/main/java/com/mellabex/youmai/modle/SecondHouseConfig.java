/*
 * Extends the house bean with option lists for choosing a listing: cities, areas, price and area
 * filter entries, and a room-choice string. The room choice and the inherited elevator string can
 * be read through JsonToMap.getStringToList or by splitting on the comma held in split.
 */
package com.mellabex.youmai.modle;

import com.mellabex.youmai.utils.JsonToMap;

import java.util.ArrayList;

public class SecondHouseConfig extends SecondHouse {

	protected 	String roomSelect;
	/**
	 * Shared delimiter for both array getters; changing it changes how roomSelect and elevator are
	 * cut.
	 */
	private String split=",";
	protected	ArrayList<City> cities = new ArrayList<City>();//城市信息
	protected 	ArrayList<AreaInfo> areas = new ArrayList<AreaInfo>();//区域信息
	protected	ArrayList<FilterInfo> priceSelect = new ArrayList<FilterInfo>();//售价筛选
	protected 	ArrayList<FilterInfo> areaSelect = new ArrayList<FilterInfo>();//面积筛选

	
	//get-set		
	public ArrayList<City> getCities() {
		return cities;
	}
	public void setCities(ArrayList<City> cities) {
		this.cities = cities;
	}
	public ArrayList<AreaInfo> getAreas() {
		return areas;
	}
	public void setAreas(ArrayList<AreaInfo> areas) {
		this.areas = areas;
	}
	public ArrayList<FilterInfo> getPriceSelect() {
		return priceSelect;
	}
	public void setPriceSelect(ArrayList<FilterInfo> priceSelect) {
		this.priceSelect = priceSelect;
	}
	public ArrayList<FilterInfo> getAreaSelect() {
		return areaSelect;
	}
	public void setAreaSelect(ArrayList<FilterInfo> areaSelect) {
		this.areaSelect = areaSelect;
	}
	
	public String getRoomSelect() {
		return roomSelect;
	}
	
	public String[] getRoomSelectList() {
		return JsonToMap.getStringToList(roomSelect);
	}
	public void setRoomSelect(String roomSelect) {
		this.roomSelect = roomSelect;
	}

	/**
	 * Splits roomSelect on commas, e.g. "1,2,3" gives {"1","2","3"}; roomSelect has no
	 * initializer, so this throws NullPointerException until setRoomSelect gets a non-null value.
	 */
	public String[] getRoomSelectArray() {
		String[] str=roomSelect.split(split);
		return str;
		
	}
	public String[] getElevatorArray() {
		String[] str=elevator.split(split);
		return str;
		
	}


	
}
