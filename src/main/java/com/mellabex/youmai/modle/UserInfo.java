/*
 * Describes the current user and doubles as the source of request parameters for account actions.
 * Each to* method reads the fields as they are at call time and returns a fresh LinkedList of
 * name/value pairs in a fixed order, so callers set the needed fields first. Requests that need a
 * login end with token and member_id, where member_id is taken from id. setUserInfo merges a
 * response object into this one: profile fields are always overwritten, but the login identity and
 * the logged-in flag survive when the source leaves them empty. The class is Serializable, so
 * every field here travels with the object.
 */
package com.mellabex.youmai.modle;

import java.io.Serializable;
import java.util.LinkedList;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 当前用户, 也用作用户相关请求的参数. 请求里 id 作为 member_id 上传.
 */
public class UserInfo implements Serializable {

	private String id = "";// 会员id, 上传时为 member_id
	private String token = "";
	private boolean status = false;// 是否已登录
	private String username = "";// 登录手机号
	private String password = "";
	/**
	 * No getter exists; only toMyString reads this value, as old_password.
	 */
	private String oldPassword = "";
	private String payPassword = "";// 登录返回 set_pay_password; 请求时为交易密码
	/**
	 * No getter exists; only toResetPayPassword reads it, as old_pay_password.
	 */
	private String oldPayPassword = "";
	private String cashPayPassword = "";
	/**
	 * Sent as check_code by toRegister and toForgetPassword.
	 */
	private String checkCode = "";
	private String nickname = "";
	private String mobile = "";
	private String finishedMoney = "";
	private String commissionType = "";
	private String auth = "";// 1 已实名认证
	private String customerServiceName = "";
	private String customerServiceMobile = "";
	private String receiveMoneyName = "";
	private String bankCard = "";
	private String accountBank = "";
	private String question = "";
	private String answer = "";
	private String identifyImg = "";
	private String avatarImg = "";
	private String role = "";
	private String qrcodeUrl = "";
	private String leftMoney = "";
	private String money = "";
	private String payType = "";
	/**
	 * Sent as city only by toRegister.
	 */
	private String city = "";// 当前城市id
	private String cityName = "";
	private String orderCity = "";
	private String orderCityId = "";
	private String area = "";
	private String area_id = "";
	private String price = "";
	private String price_id = "";
	private String price_limit = "";
	private String price_lower_limit = "";
	private String type = "";
	private String type_id = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public void setOldPayPassword(String oldPayPassword) {
		this.oldPayPassword = oldPayPassword;
	}

	public String getCashPayPassword() {
		return cashPayPassword;
	}

	public void setCashPayPassword(String cashPayPassword) {
		this.cashPayPassword = cashPayPassword;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFinishedMoney() {
		return finishedMoney;
	}

	public void setFinishedMoney(String finishedMoney) {
		this.finishedMoney = finishedMoney;
	}

	public String getCommissionType() {
		return commissionType;
	}

	public void setCommissionType(String commissionType) {
		this.commissionType = commissionType;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getCustomerServiceName() {
		return customerServiceName;
	}

	public void setCustomerServiceName(String customerServiceName) {
		this.customerServiceName = customerServiceName;
	}

	public String getCustomerServiceMobile() {
		return customerServiceMobile;
	}

	public void setCustomerServiceMobile(String customerServiceMobile) {
		this.customerServiceMobile = customerServiceMobile;
	}

	public String getReceiveMoneyName() {
		return receiveMoneyName;
	}

	public void setReceiveMoneyName(String receiveMoneyName) {
		this.receiveMoneyName = receiveMoneyName;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getAccountBank() {
		return accountBank;
	}

	public void setAccountBank(String accountBank) {
		this.accountBank = accountBank;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getIdentifyImg() {
		return identifyImg;
	}

	public void setIdentifyImg(String identifyImg) {
		this.identifyImg = identifyImg;
	}

	public String getAvatarImg() {
		return avatarImg;
	}

	public void setAvatarImg(String avatarImg) {
		this.avatarImg = avatarImg;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getQrcodeUrl() {
		return qrcodeUrl;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}

	public String getLeftMoney() {
		return leftMoney;
	}

	public void setLeftMoney(String leftMoney) {
		this.leftMoney = leftMoney;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getOrderCity() {
		return orderCity;
	}

	public void setOrderCity(String orderCity) {
		this.orderCity = orderCity;
	}

	public String getOrderCityId() {
		return orderCityId;
	}

	public void setOrderCityId(String orderCityId) {
		this.orderCityId = orderCityId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_id() {
		return price_id;
	}

	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}

	public String getPrice_limit() {
		return price_limit;
	}

	public void setPrice_limit(String price_limit) {
		this.price_limit = price_limit;
	}

	public String getPrice_lower_limit() {
		return price_lower_limit;
	}

	public void setPrice_lower_limit(String price_lower_limit) {
		this.price_lower_limit = price_lower_limit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	/**
	 * 复制个人信息. token/id/payPassword 为空、status 为 false 时不覆盖登录状态.
	 */
	public void setUserInfo(UserInfo userInfo) {
		// Profile fields are copied without condition, overwriting whatever this instance held,
		// including password on the next lines.
		nickname = userInfo.getNickname();
		mobile = userInfo.getMobile();
		password = userInfo.getPassword();
		finishedMoney = userInfo.getFinishedMoney();
		commissionType = userInfo.getCommissionType();
		auth = userInfo.getAuth();
		customerServiceName = userInfo.getCustomerServiceName();
		customerServiceMobile = userInfo.getCustomerServiceMobile();
		receiveMoneyName = userInfo.getReceiveMoneyName();
		bankCard = userInfo.getBankCard();
		accountBank = userInfo.getAccountBank();
		question = userInfo.getQuestion();
		answer = userInfo.getAnswer();
		identifyImg = userInfo.getIdentifyImg();
		avatarImg = userInfo.getAvatarImg();
		role = userInfo.getRole();
		qrcodeUrl = userInfo.getQrcodeUrl();
		// The id is replaced only when the source has a non-empty one, so a profile reply without
		// an id keeps the logged-in id. A null id in the source throws NullPointerException here,
		// and the same goes for token and payPassword below.
		if (!userInfo.getId().equals("")) {
			id = userInfo.getId();
		}
		// The token follows the same rule, so later requests keep using the current token unless
		// the response supplies a new one.
		if (!userInfo.getToken().equals("")) {
			token = userInfo.getToken();
		}
		// The payPassword is replaced only when the source has one.
		if (!userInfo.getPayPassword().equals("")) {
			payPassword = userInfo.getPayPassword();
		}
		// This only raises the flag to true; the method never clears it, so a source with status
		// false leaves the current login state alone.
		if (userInfo.isStatus()) {
			status = true;
		}
	}

	/**
	 * 登录
	 */
	public LinkedList<NameValuePair> toLogin() {
		// No token or member_id is sent, since the user has no session yet; "system" is always the
		// fixed text "Android".
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("system", "Android"));
		return params;
	}

	/**
	 * 注册
	 */
	public LinkedList<NameValuePair> toRegister() {
		// The login phone goes in as "username", next to the chosen nickname, password, city and
		// verification code.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("check_code", checkCode));
		return params;
	}

	/**
	 * 忘记密码
	 */
	public LinkedList<NameValuePair> toForgetPassword() {
		// Identifies the account by mobile, not username, so the mobile field must be set for this
		// request.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("check_code", checkCode));
		return params;
	}

	/**
	 * 修改昵称或登录密码
	 */
	public LinkedList<NameValuePair> toMyString() {
		// Nickname and both passwords go in one request, so fields the user did not change are
		// still sent with their current values.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("old_password", oldPassword));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", id));
		return params;
	}

	/**
	 * 认证及银行卡信息
	 */
	public LinkedList<NameValuePair> toGetAuth() {
		// Carries only the session pair; the response is what fills the auth and bank fields.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", id));
		return params;
	}

	/**
	 * 提现
	 */
	public LinkedList<NameValuePair> toGiveMeMoney() {
		// Here payPassword must hold the trading password the user typed, not the value the login
		// reply put into that field.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("money", money));
		params.add(new BasicNameValuePair("pay_type", payType));
		params.add(new BasicNameValuePair("pay_password", payPassword));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", id));
		return params;
	}

	/**
	 * 设置交易密码, password 为登录密码
	 */
	public LinkedList<NameValuePair> toPayPassword() {
		// Sends the new trading password together with the login password, which the server
		// presumably uses to confirm the user.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("pay_password", payPassword));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", id));
		return params;
	}

	/**
	 * 修改交易密码
	 */
	public LinkedList<NameValuePair> toResetPayPassword() {
		// The old trading password comes from oldPayPassword, set only through setOldPayPassword.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("old_pay_password", oldPayPassword));
		params.add(new BasicNameValuePair("pay_password", payPassword));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", id));
		return params;
	}
}
