/*
 * Collects request inputs in one mutable object and turns them into ordered form-parameter lists,
 * one builder per server call. Callers set the fields a call needs and then call its to...()
 * method, which copies the current values into a new LinkedList of BasicNameValuePair. Fields are
 * never cleared, so a value set for one call is sent again by any later builder that reads it.
 * Unset strings go out as empty values rather than missing keys, and ints go out as decimal text.
 * token and memberId are inherited from UserTokenID and appended last whenever a call needs the
 * user.
 */
package com.mellabex.youmai.modle;

import java.util.LinkedList;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数. 每个 to...() 只带该接口用到的字段, token 和 member_id 放在最后.
 */
public class Query extends UserTokenID {

	/**
	 * Sent only by toIosToken, together with iosToken, so both platform identifiers travel in one
	 * request and an unset one goes out as an empty value.
	 */
	private String androidToken = "";// 极光推送注册ID
	private String iosToken = "";
	/**
	 * city is the id read by most list builders; cityName is sent alongside it only in
	 * toHouseQuery.
	 */
	private String city = "";// 城市id
	private String cityName = "";// 城市名
	private String area = "";// 区域id
	/**
	 * areaLimit and areaLowerLimit can only be written here, and they go out only in
	 * toRentHouseList, as area_limit and area_lower_limit.
	 */
	private String areaLimit = "";
	private String areaLowerLimit = "";
	/**
	 * toHouseQuery sends buildingPrice and buildingPrice_id together with price_limit and
	 * price_lower_limit. The name, its id and the numeric range of one price choice should
	 * therefore be set together.
	 */
	private String buildingPrice = "";// 价格名
	private String buildingPrice_id = "";
	private String price_limit = "";
	private String price_lower_limit = "";
	/**
	 * type and type_id follow the same name-plus-id pairing and are read only by toHouseQuery.
	 */
	private String type = "";// 楼盘类型名
	private String type_id = "";
	/**
	 * hotType is sent only by toHouseQuery, as hot_type, and keyword only by toSearchHouse.
	 */
	private String hotType = "";// 热门搜索
	private String keyword = "";// 搜索关键字
	private String buildingId = "";
	private String houseId = "";
	/**
	 * id carries different meanings across calls: the message id in toUpdateRed, and in the
	 * second-hand and rental builders whatever the rental screen stores there.
	 */
	private String id = "";
	/**
	 * collectId and collectType go out together in toCheckCollect, toUserCollectBuilding and
	 * toUserCollectHouse.
	 */
	private String collectId = "";
	private String collectType = "";// 1 楼盘, 2 户型
	private String checkCode = "";// 短信验证码
	/**
	 * checkPhoneNumber is sent alone by toCheckPhoneNumber, with no token or member_id.
	 */
	private String checkPhoneNumber = "";
	/**
	 * mobile serves several calls: the registration and mobile-change SMS requests, both code
	 * checks, the wallet list and the share callback by phone number.
	 */
	private String mobile = "";
	private String smsType = "";// 1 短信, 0 语音
	/**
	 * payPassword is sent as given in toCheckPayPassword; no hashing or masking happens in this
	 * class.
	 */
	private String payPassword = "";
	private String suggest = "";
	private String contact = "";
	private String customerId = "";
	/**
	 * money is kept as text and sent unchanged by toTradeCreate, and its format and range are not
	 * checked here.
	 */
	private String money = "";
	private String qrcode = "";
	private String tradeId = "";
	private String rentType = "";
	private String rooms = "";
	private String shareId = "";
	private String shareType = "";
	/**
	 * page and count are shared by most paged builders. If one Query object is used to switch
	 * lists, the previous list's page carries over unless it is reset.
	 */
	private int page = 0;// 页码, 从0开始
	private int count = 0;// 每页条数
	/**
	 * pageMessage lets the message list page separately from page; toMMessageMessString sends it
	 * under the key page.
	 */
	private int pageMessage = 0;
	/**
	 * The step fields page the sub-lists separately. toMyIssue uses the one and two page-and-count
	 * pairs, while toMyOrder uses the one, two and three pages with the shared count.
	 */
	private int oneStepPage = 0;
	private int oneStepCount = 0;
	private int twoStepPage = 0;
	private int twoStepCount = 0;
	private int threeStepPage = 0;
	private int queryStatus = 0;// 不上传, 取数后发给Handler的消息号

	public void setAndroidToken(String androidToken) {
		this.androidToken = androidToken;
	}

	public void setIosToken(String iosToken) {
		this.iosToken = iosToken;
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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAreaLimit(String areaLimit) {
		this.areaLimit = areaLimit;
	}

	public void setAreaLowerLimit(String areaLowerLimit) {
		this.areaLowerLimit = areaLowerLimit;
	}

	public String getBuildingPrice() {
		return buildingPrice;
	}

	public void setBuildingPrice(String buildingPrice) {
		this.buildingPrice = buildingPrice;
	}

	public void setBuildingPrice_id(String buildingPrice_id) {
		this.buildingPrice_id = buildingPrice_id;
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

	public void setHotType(String hotType) {
		this.hotType = hotType;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	public void setCollectType(String collectType) {
		this.collectType = collectType;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public void setCheckPhoneNumber(String checkPhoneNumber) {
		this.checkPhoneNumber = checkPhoneNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getRentType() {
		return rentType;
	}

	public void setRentType(String rentType) {
		this.rentType = rentType;
	}

	public String getRooms() {
		return rooms;
	}

	public void setRooms(String rooms) {
		this.rooms = rooms;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPageMessage() {
		return pageMessage;
	}

	public void setPageMessage(int pageMessage) {
		this.pageMessage = pageMessage;
	}

	public int getOneStepPage() {
		return oneStepPage;
	}

	public void setOneStepPage(int oneStepPage) {
		this.oneStepPage = oneStepPage;
	}

	public int getOneStepCount() {
		return oneStepCount;
	}

	public void setOneStepCount(int oneStepCount) {
		this.oneStepCount = oneStepCount;
	}

	public int getTwoStepPage() {
		return twoStepPage;
	}

	public void setTwoStepPage(int twoStepPage) {
		this.twoStepPage = twoStepPage;
	}

	public int getTwoStepCount() {
		return twoStepCount;
	}

	public void setTwoStepCount(int twoStepCount) {
		this.twoStepCount = twoStepCount;
	}

	public int getThreeStepPage() {
		return threeStepPage;
	}

	public void setThreeStepPage(int threeStepPage) {
		this.threeStepPage = threeStepPage;
	}

	public int getQueryStatus() {
		return queryStatus;
	}

	public void setQueryStatus(int queryStatus) {
		this.queryStatus = queryStatus;
	}

	/**
	 * 轮播图
	 */
	public LinkedList<NameValuePair> toBannerQuery() {
		// Only the city id is sent, with no user fields, so the result depends on the city alone.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		return params;
	}

	/**
	 * 楼盘列表
	 */
	public LinkedList<NameValuePair> toHouseQuery() {
		// Sends every list filter at once, each as text, and with all filters unset the keys still
		// go out with empty values. For example, page 2 and count 10 produce page=2 and count=10.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("city_name", cityName));
		params.add(new BasicNameValuePair("area", area));
		params.add(new BasicNameValuePair("building_price", buildingPrice));
		params.add(new BasicNameValuePair("building_price_id", buildingPrice_id));
		params.add(new BasicNameValuePair("price_limit", price_limit));
		params.add(new BasicNameValuePair("price_lower_limit", price_lower_limit));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("type_id", type_id));
		params.add(new BasicNameValuePair("hot_type", hotType));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 户型列表
	 */
	public LinkedList<NameValuePair> toHome() {
		// Pages the plans of one building. building_id must be set, and city, page and count are
		// read from the shared fields as they stand.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("building_id", buildingId));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 预约可选的楼盘
	 */
	public LinkedList<NameValuePair> toHouse() {
		// Unlike toHouseQuery, this sends no filters or paging: only city and the user pair.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 是否已收藏楼盘或户型
	 */
	public LinkedList<NameValuePair> toCheckCollect() {
		// Sends both building_id and house_id as well as collect_type and collect_id. Whichever id
		// is not relevant still goes out, either empty or left over from an earlier call.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("collect_type", collectType));
		params.add(new BasicNameValuePair("collect_id", collectId));
		params.add(new BasicNameValuePair("building_id", buildingId));
		params.add(new BasicNameValuePair("house_id", houseId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 收藏楼盘
	 */
	public LinkedList<NameValuePair> toUserCollectBuilding() {
		// Matches toUserCollectHouse except that it sends building_id where that method sends
		// house_id.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("collect_type", collectType));
		params.add(new BasicNameValuePair("collect_id", collectId));
		params.add(new BasicNameValuePair("building_id", buildingId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 收藏户型
	 */
	public LinkedList<NameValuePair> toUserCollectHouse() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("collect_type", collectType));
		params.add(new BasicNameValuePair("collect_id", collectId));
		params.add(new BasicNameValuePair("house_id", houseId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 个人信息
	 */
	public LinkedList<NameValuePair> toGetMyInfo() {
		// Sends only the user pair. toLastPushOperation, toMyCustomerString and toMySelf build the
		// same two-entry list.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 推送标识
	 */
	public LinkedList<NameValuePair> toIosToken() {
		// Both push identifiers are sent on every call, so if only one is set, the other goes out
		// with its current value, which is empty by default.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("ios_token", iosToken));
		params.add(new BasicNameValuePair("android_token", androidToken));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 最后隐私操作
	 */
	public LinkedList<NameValuePair> toLastPushOperation() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 手机号唯一性
	 */
	public LinkedList<NameValuePair> toCheckPhoneNumber() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("check_phone_number", checkPhoneNumber));
		return params;
	}

	/**
	 * 请求短信验证码
	 */
	public LinkedList<NameValuePair> toRegisterMessage() {
		// No user fields are sent here, just mobile and sms_type.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("sms_type", smsType));
		return params;
	}

	/**
	 * 校验短信验证码
	 */
	public LinkedList<NameValuePair> toRegisterCheck() {
		// Unlike toRegisterMessage, this adds token and member_id. toCheckMessage sends exactly
		// the same keys.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("check_code", checkCode));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 修改手机号的短信验证码, mobile 为新手机号
	 */
	public LinkedList<NameValuePair> toChangeMobileSms() {
		// Uses the same keys as toRegisterMessage plus the user pair, so the request names both
		// the new number and the member.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("sms_type", smsType));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 修改手机号, mobile 为新手机号
	 */
	public LinkedList<NameValuePair> toCheckMessage() {
		// Builds the same four keys, in the same order, as toRegisterCheck.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("check_code", checkCode));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 校验交易密码
	 */
	public LinkedList<NameValuePair> toCheckPayPassword() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("pay_password", payPassword));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 意见反馈
	 */
	public LinkedList<NameValuePair> toSuggest() {
		// Feedback sends only suggest and contact, with no token or member_id.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("suggest", suggest));
		params.add(new BasicNameValuePair("contact", contact));
		return params;
	}

	/**
	 * 版本检查
	 */
	public LinkedList<NameValuePair> toVersion() {
		// Returns a new empty list; the version check sends no parameters.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		return params;
	}

	/**
	 * 我的客户列表
	 */
	public LinkedList<NameValuePair> toMyCustomerString() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 客户详情
	 */
	public LinkedList<NameValuePair> toCustomerInfo() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Pages one customer's details using the shared page and count.
		params.add(new BasicNameValuePair("customer_id", customerId));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 删除客户
	 */
	public LinkedList<NameValuePair> toDelCustomer() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id", customerId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 我的推荐
	 */
	public LinkedList<NameValuePair> toMySelf() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 我收藏的楼盘/户型
	 */
	public LinkedList<NameValuePair> toMyCollectString() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Sends no collect type, only paging and the user pair.
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 我的发布: one 二手房, two 租房
	 */
	public LinkedList<NameValuePair> toMyIssue() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Each sub-list has its own page and count, so one call can request page 0 of one list and
		// page 3 of the other.
		params.add(new BasicNameValuePair("one_step_page", oneStepPage + ""));
		params.add(new BasicNameValuePair("one_step_count", oneStepCount + ""));
		params.add(new BasicNameValuePair("two_step_page", twoStepPage + ""));
		params.add(new BasicNameValuePair("two_step_count", twoStepCount + ""));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 我的订单
	 */
	public LinkedList<NameValuePair> toMyOrder() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Sends page, three step pages and a single count, so every sub-list shares one page size.
		// With count 10, each sub-list is requested 10 items at a time.
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("one_step_page", oneStepPage + ""));
		params.add(new BasicNameValuePair("two_step_page", twoStepPage + ""));
		params.add(new BasicNameValuePair("three_step_page", threeStepPage + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 通知
	 */
	public LinkedList<NameValuePair> toMMessageString() {
		// Uses the same keys as toMMessageMessString, but the page value comes from page instead
		// of pageMessage.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 消息, 按 pageMessage 翻页
	 */
	public LinkedList<NameValuePair> toMMessageMessString() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Reads pageMessage, not page, so message and notice paging advance independently. For
		// example, page 4 with pageMessage 1 sends page=1.
		params.add(new BasicNameValuePair("page", pageMessage + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 标记为已读, id 为消息id
	 */
	public LinkedList<NameValuePair> toUpdateRed() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// id must hold the message id when this is called; otherwise a value left over from a
		// rental detail call is sent instead.
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 我的钱包
	 */
	public LinkedList<NameValuePair> toMyWallet() {
		// A plain paged list with the user pair, the same shape as toTradeMyList.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 扫码得到的用户
	 */
	public LinkedList<NameValuePair> toQRcode() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// qrcode is forwarded as the scanned text, with no decoding here.
		params.add(new BasicNameValuePair("qrcode", qrcode));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 转账交易创建
	 */
	public LinkedList<NameValuePair> toTradeCreate() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Pairs customer_id with money, both sent as text, so an empty money field goes out as an
		// empty value.
		params.add(new BasicNameValuePair("customer_id", customerId));
		params.add(new BasicNameValuePair("money", money));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 个人交易列表
	 */
	public LinkedList<NameValuePair> toTradeMyList() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 确认付款
	 */
	public LinkedList<NameValuePair> toTradePayMoney() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// No amount is sent here; only trade_id names the trade.
		params.add(new BasicNameValuePair("trade_id", tradeId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 钱包列表
	 */
	public LinkedList<NameValuePair> toMoneyPocketList() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Sends city, mobile and paging but no token or member_id, so this list is selected by
		// mobile rather than by the user pair.
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		return params;
	}

	/**
	 * 分享回调
	 */
	public LinkedList<NameValuePair> toSendShareOk() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Sends share_id and share_type plus the user pair; toSendShareOkByMobile replaces the
		// user pair with mobile.
		params.add(new BasicNameValuePair("share_id", shareId));
		params.add(new BasicNameValuePair("share_type", shareType));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 分享回调(按手机号)
	 */
	public LinkedList<NameValuePair> toSendShareOkByMobile() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("share_id", shareId));
		params.add(new BasicNameValuePair("share_type", shareType));
		params.add(new BasicNameValuePair("mobile", mobile));
		return params;
	}

	/**
	 * 二手房列表
	 */
	public LinkedList<NameValuePair> toSecondHandHouseList() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Uses the same price_limit and price_lower_limit fields as toHouseQuery, so bounds set
		// for the new-building list carry over here unless they are reset.
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("area", area));
		params.add(new BasicNameValuePair("price_limit", price_limit));
		params.add(new BasicNameValuePair("price_lower_limit", price_lower_limit));
		params.add(new BasicNameValuePair("rooms", rooms));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		return params;
	}

	/**
	 * 租房列表
	 */
	public LinkedList<NameValuePair> toRentHouseList() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Filters on area_limit and area_lower_limit instead of price bounds. rent_type and the
		// range are sent even when they are empty.
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("area", area));
		params.add(new BasicNameValuePair("area_limit", areaLimit));
		params.add(new BasicNameValuePair("area_lower_limit", areaLowerLimit));
		params.add(new BasicNameValuePair("rent_type", rentType));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		return params;
	}

	/**
	 * 二手房/租房详情; 租房界面把会员id放在 id 里
	 */
	public LinkedList<NameValuePair> toSecondHouseInfoId() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// Builds the same four keys as toCollectAddSecondhandHouse and
		// toCollectAddSecondhandHouseCheck, and all three read houseId and id as they stand.
		params.add(new BasicNameValuePair("house_id", houseId));
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 收藏二手房/租房
	 */
	public LinkedList<NameValuePair> toCollectAddSecondhandHouse() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("house_id", houseId));
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 二手房/租房是否已收藏
	 */
	public LinkedList<NameValuePair> toCollectAddSecondhandHouseCheck() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("house_id", houseId));
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("member_id", memberId));
		return params;
	}

	/**
	 * 搜索
	 */
	public LinkedList<NameValuePair> toSearchHouse() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// keyword comes first, then city and paging. No user fields are sent, and hot_type is not
		// included.
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		return params;
	}
}
