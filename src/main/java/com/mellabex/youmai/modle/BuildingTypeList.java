/*
 * Pairs a count with the building type list; the list is null until setBuildingTypes is called,
 * and the count is set on its own.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 楼盘类型列表
 */
public class BuildingTypeList {

	private int count = 0;
	private ArrayList<BuildingType> buildingTypes = null;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<BuildingType> getBuildingTypes() {
		return buildingTypes;
	}

	public void setBuildingTypes(ArrayList<BuildingType> buildingTypes) {
		this.buildingTypes = buildingTypes;
	}
}
