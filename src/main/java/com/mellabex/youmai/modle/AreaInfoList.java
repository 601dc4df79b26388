/*
 * Holds a city's area list together with a count. The two are set separately and are not kept in
 * step here, and areaInfos is null until it is set.
 */
package com.mellabex.youmai.modle;

import java.util.ArrayList;

/**
 * 城市的区域列表, 第0项为"全部"
 */
public class AreaInfoList {

	private int area_count = 0;
	private ArrayList<AreaInfo> areaInfos = null;

	public int getArea_count() {
		return area_count;
	}

	public void setArea_count(int area_count) {
		this.area_count = area_count;
	}

	public ArrayList<AreaInfo> getAreaInfos() {
		return areaInfos;
	}

	public void setAreaInfos(ArrayList<AreaInfo> areaInfos) {
		this.areaInfos = areaInfos;
	}
}
