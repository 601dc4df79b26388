package com.mellabex.youmai.utils;

/**
 * 输入校验
 */
public class RegularVerification {

	/**
	 * 大陆手机号: 11位, 1开头, 第二位3-9
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * 密码: 6-16个数字或英文
	 */
	public static boolean isPasswordVer(String password) {
		return password.matches("[0-9A-Za-z]{6,16}");
	}
}
