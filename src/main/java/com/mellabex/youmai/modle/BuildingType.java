/*
 * Building type filter option made of an id and a display name, both empty strings until set.
 */
package com.mellabex.youmai.modle;

/**
 * 楼盘类型筛选项
 */
public class BuildingType {

	private String type_id = "";
	private String name = "";

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
