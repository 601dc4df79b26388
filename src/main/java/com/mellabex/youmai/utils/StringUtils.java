/*
 * Checks whether text is a plain decimal number.
 */
package com.mellabex.youmai.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 是否为数字(可带小数), 空串不是
	 */
	public static boolean isNum(String str) {
		// "12" and "12.5" pass; ".5", "1.", "-1" and "" fail.
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}
}
