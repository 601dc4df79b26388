/*
 * Holds one range filter choice as text: an id, a display name and its upper and lower bounds.
 * Every field starts as an empty string, so getters return null only after null is set.
 */
package com.mellabex.youmai.modle;

/**
 * 价格或面积的区间筛选项
 */
public class FilterInfo {

	private String id = "";
	private String name = "";
	private String limit = "";// 上限
	private String lowerLimit = "";// 下限

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(String lowerLimit) {
		this.lowerLimit = lowerLimit;
	}
}
