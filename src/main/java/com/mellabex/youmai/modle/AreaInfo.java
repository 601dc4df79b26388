/*
 * Plain holder for one area's id and name; both default to empty strings rather than null.
 */
package com.mellabex.youmai.modle;

/**
 * 区域
 */
public class AreaInfo {

	private String areaId = "";// 区域id
	private String area = "";// 区域名

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
