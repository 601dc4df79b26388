/*
 * Turns the status code of a server JSON reply into a pass or fail result and, on failure, into a
 * Chinese error message. parsing reads the reply's "request" name and integer "status". A status
 * of 0 or 1 passes; anything else is logged and handed to setStrError. setStrError walks a long
 * if/else chain on the request name and, inside the first matching branch, switches on the status
 * to write the chosen text into the shared static field BaseDao.strError. The message is not
 * returned, so code that wants it must read BaseDao.strError after parsing returns false, before a
 * later failing reply overwrites it.
 */
package com.mellabex.youmai.utils;

import android.util.Log;

import com.mellabex.youmai.dao.BaseDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static constants and static methods with no state of its own. Its one side effect is
 * the assignment to BaseDao.strError, which every caller shares.
 */
public class ParsingJsonString {

	// 服务器返回错误
	private static final String STR_CONN_SEVICE = "提交失败，请联系客服";
	// 网络不畅通
	private static final String STR_ERRORDATA = "当前网络不畅通，请检查网络";
	// 后台参数错误
	private static final String STR_HTERRORDATA = "后台参数错误";
	// 获取key失败
	private static final String STR_NOKEY = "获取Key失败,请重新打开应用";
	// 未获取到城市ID
	private static final String STR_NOCITYID = "获取不到城市ID";
	// 未成功返回数据
	private static final String STR_NODATA = "连接服务器失败,请检查网络后再试";
	// 用户未登录
	private static final String STR_NOLOGIN = "请登录后执行操作";
	// 当前状态不支持该操作
	private static final String STR_NOSTATUS = "当前状态不支持该操作";
	// 该订单不存在或无权查看
	private static final String STR_NOORDERLOOK = "订单不存在或无权查看";
	// 数据未改变
	private static final String STR_NOCHANGE = "修改失败";
	// 编辑订单日志
	private static final String STR_NOEDITORDER = "写订单日志失败";
	// 登录过期
	private static final String STR_AGLOGIN = "登录已过期，请重新登录";

	/**
	 * 公共解析
	 * 
	 * @throws JSONException
	 */
	public static boolean parsing(JSONObject obj) throws JSONException {
		// Starts as success and is flipped only when the status falls outside 0..1. The request
		// name alone never causes a failure.
		boolean success = true;
		// optString gives an empty string when "request" is absent, so strRequest is never null
		// and the equals calls in setStrError cannot throw. An empty name matches no branch, so no
		// message is set for it.
		String strRequest = obj.optString("request");
		// optInt gives 0 when "status" is missing or cannot be read as a number. Such a reply
		// therefore counts as a success. The opt accessors return defaults instead of throwing
		// JSONException.
		int status = obj.optInt("status");
		// Only 0 and 1 pass. For example, status 1 returns true and logs nothing. Status 203 on a
		// "login" reply returns false and sets the password-mismatch text. Negative values also
		// fail, but no branch below maps a negative code, so they leave strError as it was.
		if (status > 1 || status < 0) {
			// Both lines log at debug level before any mapping. A failing reply whose name or code
			// has no case below still leaves a trace of what the server sent.
			Log.d("TAG----->BaseError:::::", "strRequest :: " + strRequest);
			Log.d("TAG----->BaseError:::::", "status :: " + status);
			// The message is set before the method returns, so by the time a caller sees false,
			// BaseDao.strError already holds the text for this reply, when a case matched.
			setStrError(strRequest, status);
			success = false;
		}
		// The boolean is the only return value; the error text reaches callers only through
		// BaseDao.strError.
		return success;
	}

	/**
	 * Compares strRequest against each name from top to bottom, and only the first matching
	 * branch's switch runs. None of the switches has a default and the chain has no final else. An
	 * unknown name or an unlisted code therefore leaves BaseDao.strError holding whatever an
	 * earlier call or its initial value put there. Codes are defined per request, so the same
	 * number can mean different things in different branches.
	 */
	private static void setStrError(String strRequest, int status) {
		// Only code 201 is mapped for this request; any other failing code keeps the previous
		// message.
		if (strRequest.equals("getTheBestServer")) {// 获取服务器连接IP
			switch (status) {
			case 201:
				BaseDao.strError = "获取最优服务器失败";
				break;
			}
		} else if (strRequest.equals("getKey")) {// 获取Key
			// Code 201 here uses the same key-failure text that "login" uses for 202. Callers
			// cannot tell which code produced the text from the text alone.
			switch (status) {
			case 201:
				BaseDao.strError = STR_NOKEY;
				break;
			}
		} else if (strRequest.equals("login")) {// 登录/注册
			// Login maps the 10x codes to input problems and the 20x codes to server-side
			// failures. For example, 103 gives the phone-not-registered text and 203 the
			// phone/password mismatch text.
			switch (status) {
			case 101:
				BaseDao.strError = STR_ERRORDATA;
				break;
			case 102:
				BaseDao.strError = "手机号格式不正确";
				break;
			case 103:
				BaseDao.strError = "手机号未注册";
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NOKEY;
				break;
			case 203:
				BaseDao.strError = "手机号与密码不匹配";
				break;
			case 204:
				BaseDao.strError = "更新账号失败";
				break;
			case 205:
				BaseDao.strError = "由iphone换成android清除iso_token失败";
				break;
			}
		} else if (strRequest.equals("buildingList")) {// 楼盘列表
			// The 10x codes cover missing inputs such as the network, city ID, area and price
			// type. Code 202 reuses STR_NODATA, the connection-failed text.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "获取不到城市ID";
				break;
			case 103:
				BaseDao.strError = "获取不到区域";
				break;
			case 104:
				BaseDao.strError = "获取不到价格类型";
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("banners")) {// banner列表
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "获取不到城市ID";
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("buildingSingle")) {// 楼盘图片列表
			// This request, "buildingInfo" and "houseList" share the same two-entry table: 101
			// gives the network text and 202 gives STR_NODATA.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("buildingInfo")) {// 楼盘详情
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("houseList")) {// 楼盘户型列表
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("houseSingle")) {// 楼盘户型图片列表
			// Same as the branch above with 201 added for the backend-parameter text; "houseInfo"
			// below has the identical table.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("houseInfo")) {// 楼盘户型详情
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("forgetPasswordSms")) {// 忘记密码短信验证码
			// In this family of SMS requests, 100 maps to the network text and 101 to
			// STR_NOEDITORDER. In branches such as addCollectBuilding, 100 instead means not
			// logged in. Any new code must go into the branch of the request that returns it.
			switch (status) {
			case 100:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 101:
				BaseDao.strError = STR_NOEDITORDER;
				break;
			case 102:
				BaseDao.strError = "请输入11位手机号码";
				break;
			// Code 109 maps to STR_AGLOGIN, the login-expired text, in most branches that handle a
			// logged-in session.
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			// Codes 201 and 202 both give the backend-parameter text, so the two cannot be told
			// apart by message.
			case 202:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 203:
				BaseDao.strError = "今天的免费短信用完了，明天再试试吧";
				break;
			case 204:
				BaseDao.strError = "验证码发送过于频繁，请稍后操作";
				break;
			case 205:
				BaseDao.strError = "写入日志失败";
				break;
			case 206:
				BaseDao.strError = "写入统计表失败";
				break;
			// Code 1001 is the only four-digit code. It still passes the greater-than-1 test in
			// parsing, so it reaches this switch. It gives the code-expired text.
			case 1001:
				BaseDao.strError = "验证码已过期";
				break;

			}
		} else if (strRequest.equals("forgetPasswordCheck")) {// 忘记密码校验短信验证码
			// All three 20x codes produce the same wrong-code text. For example, a 202 reply and a
			// 203 reply both leave "验证码输入错误".
			switch (status) {
			case 100:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 101:
				BaseDao.strError = STR_NOEDITORDER;
				break;
			case 102:
				BaseDao.strError = "请输入11位手机号码";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = "验证码输入错误";
				break;
			case 202:
				BaseDao.strError = "验证码输入错误";
				break;
			case 203:
				BaseDao.strError = "验证码输入错误";
				break;
			case 1001:
				BaseDao.strError = "验证码已过期";
				break;
			}
		} else if (strRequest.equals("registerSms")) {// 注册短信验证码
			// This table matches forgetPasswordSms case for case, and updateMobileSms further down
			// repeats it again. A change to one SMS table is not picked up by the others.
			switch (status) {
			case 100:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 101:
				BaseDao.strError = STR_NOEDITORDER;
				break;
			case 102:
				BaseDao.strError = "请输入11位手机号码";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 203:
				BaseDao.strError = "今天的免费短信用完了，明天再试试吧";
				break;
			case 204:
				BaseDao.strError = "验证码发送过于频繁，请稍后操作";
				break;
			case 205:
				BaseDao.strError = "写入日志失败";
				break;
			case 206:
				BaseDao.strError = "写入统计表失败";
				break;
			case 1001:
				BaseDao.strError = "验证码已过期";
				break;
			}
		} else if (strRequest.equals("registerCheck")) {// 注册校验短信验证码
			// Unlike forgetPasswordCheck, code 201 here gives the backend-parameter text, while
			// 202 and 203 give the wrong-code text. Code 204 reuses the sent-too-often text.
			switch (status) {
			case 100:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 101:
				BaseDao.strError = STR_NOEDITORDER;
				break;
			case 102:
				BaseDao.strError = "请输入11位手机号码";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = "验证码错误";
				break;
			case 203:
				BaseDao.strError = "验证码错误";
				break;
			case 204:
				BaseDao.strError = "验证码发送过于频繁，请稍后操作";
				break;
			case 1001:
				BaseDao.strError = "验证码已过期";
				break;
			}
		} else if (strRequest.equals("customerInfo")) {// 获取客户信息
			// Code 202 gives a plain "no data" text rather than STR_NODATA, so an empty customer
			// record reads differently from an empty list elsewhere.
			switch (status) {
			case 100:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 101:
				BaseDao.strError = STR_NOEDITORDER;
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 202:
				BaseDao.strError = "无数据";
				break;
			}
		} else if (strRequest.equals("addCollectBuilding")) {// 收藏楼盘
			// Here 100 means not logged in and 101 is the network text, the reverse of the SMS
			// branches. Code 202 reports an existing favourite and 203 a failed save.
			// "addCollectHouse" below has the identical table.
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = "已经收藏过了";
				break;
			case 203:
				BaseDao.strError = "收藏失败";
				break;
			}
		} else if (strRequest.equals("addCollectHouse")) {// 收藏户型
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = "已经收藏过了";
				break;
			case 203:
				BaseDao.strError = "收藏失败";
				break;
			}
		} else if (strRequest.equals("order_add")) {// 添加预约
			// Code 100 gives a prompt to log in to finish the booking. Codes 202 to 207 cover
			// booking rules the server enforces, for example 204 for the open-booking limit and
			// 205 for a client already shown the building by another agent.
			switch (status) {
			case 100:
				BaseDao.strError = "马上登录完成预约";
				break;
			case 101:
				BaseDao.strError = "参数错误";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = "该楼盘合作期已过，不能预约";
				break;
			case 203:
				BaseDao.strError = "已为该客户在该楼盘下创建过预约";
				break;
			case 204:
				BaseDao.strError = "未完成的预约数量已达到最大数";
				break;
			case 205:
				BaseDao.strError = "客户已被其他经纪人带看该楼盘，请选择其他楼盘";
				break;
			case 206:
				BaseDao.strError = "创建客户失败，请重新操作";
				break;
			case 207:
				BaseDao.strError = "创建预约失败，请重新操作";
				break;
			}
		} else if (strRequest.equals("getBuilding")) {// 获取楼盘信息
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "获取不到城市ID";
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("order_list")) {// 预约订单
			// Only login, network, session and parameter codes are mapped. A 202 on this list
			// request leaves the previous message in place.
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			}
		} else if (strRequest.equals("closeOrder")) {// 关闭订单
			// Code 202 shares STR_NOORDERLOOK with orderSingle, updateOrder and againOrder. Code
			// 203 shares STR_NOSTATUS for an order whose state forbids the action. Code 206 reuses
			// STR_NOEDITORDER, the order-log write failure.
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NOORDERLOOK;
				break;
			case 203:
				BaseDao.strError = STR_NOSTATUS;
				break;
			case 204:
				BaseDao.strError = "订单已被关闭";
				break;
			case 205:
				BaseDao.strError = "关闭订单失败";
				break;
			case 206:
				BaseDao.strError = STR_NOEDITORDER;
				break;
			}
		} else if (strRequest.equals("orderSingle")) {// 预约订单详情
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NOORDERLOOK;
				break;
			}
		} else if (strRequest.equals("updateOrder")) {// 编辑预约订单
			// Code 204 gives STR_NOCHANGE, the update-failed text. "againOrder" below repeats this
			// table and adds 205.
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NOORDERLOOK;
				break;
			case 203:
				BaseDao.strError = STR_NOSTATUS;
				break;
			case 204:
				BaseDao.strError = STR_NOCHANGE;
				break;
			}
		} else if (strRequest.equals("againOrder")) {// 再次预约
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NOORDERLOOK;
				break;
			case 203:
				BaseDao.strError = STR_NOSTATUS;
				break;
			case 204:
				BaseDao.strError = STR_NOCHANGE;
				break;
			case 205:
				BaseDao.strError = STR_NOEDITORDER;
				break;
			}
		} else if (strRequest.equals("addCustomer")) {// 添加客户
			// Writes an error-level log line whenever this branch is reached, whatever the status,
			// before the switch picks the text.
			Log.e("", "----编辑客户信息----");
			switch (status) {
			// Code 101 here asks for the client remark rather than reporting the network. Code 202
			// reports an already added client.
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "请填写客户备注信息";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = "您已添加该客户";
				break;
			case 203:
				BaseDao.strError = "添加失败，请重新添加";
				break;
			}
		} else if (strRequest.equals("myCustomer")) {// 我的客户列表
			// The same five-entry table appears for myCollectHouse, myCollectBuilding and
			// myCommission. 202 gives STR_NODATA, so an empty list surfaces as a
			// connection-failure message.
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("myCollectHouse")) {// 我的收藏户型列表
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("myCollectBuilding")) {// 我的收藏楼盘列表
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("myMessage")) {// 我的短信列表
			// This branch and "myNotice" below have no 101 case, so a 101 reply to either keeps
			// the previous message.
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("myNotice")) {// 我的公告
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("myCommission")) {// 我的佣金
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("my")) {// 我的资料
			// The largest per-request table, covering profile, password, avatar and
			// payout-password codes. Code 202 uses a literal with the same text as STR_NOKEY, and
			// 213 reports a wrong payout password.
			switch (status) {
			case 100:
				BaseDao.strError = STR_NOLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "获取不到城市ID";
				break;
			case 103:
				BaseDao.strError = "获取不到省份ID";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = "获取Key失败,请重新打开应用";
				break;
			case 203:
				BaseDao.strError = "密码错误";
				break;
			case 204:
				BaseDao.strError = "更新密码失败";
				break;
			case 205:
				BaseDao.strError = "写日志失败";
				break;
			case 210:
				BaseDao.strError = "更新问题答案失败";
				break;
			case 211:
				BaseDao.strError = "已审核变为未审核失败";
				break;
			case 212:
				BaseDao.strError = "上传头像失败";
				break;
			case 213:
				BaseDao.strError = "提现密码不正确";
				break;
			}
		} else if (strRequest.equals("addSuggest")) {// 返回意见
			// Code 202 asks the user to submit the feedback again.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = "提交失败，请重新提交";
				break;
			}
		} else if (strRequest.equals("version")) {// 检测版本
			// Code 202 asks the user to tap again to fetch the version.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = "请重新点击获取";
				break;
			}
		} else if (strRequest.equals("area")) {// 板块
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("buildingPrice")) {// 价格
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("buildingType")) {// 类型
			// Only 101 is mapped, so every other failing code for this request keeps the previous
			// message.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			}
		} else if (strRequest.equals("getMyInfo")) {// 获取我的信息
			// There is no not-logged-in case; only the expired-session code 109 and the empty-data
			// code 202 are handled.
			switch (status) {
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 202:
				BaseDao.strError = STR_NODATA;
				break;
			}
		} else if (strRequest.equals("updateMobileSms")) {// 修改绑定手机号码短信验证码
			switch (status) {
			case 100:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 101:
				BaseDao.strError = STR_NOEDITORDER;
				break;
			case 102:
				BaseDao.strError = "请输入11位手机号码";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 203:
				BaseDao.strError = "今天的免费短信用完了，明天再试试吧";
				break;
			case 204:
				BaseDao.strError = "验证码发送过于频繁，请稍后操作";
				break;
			case 205:
				BaseDao.strError = "写入日志失败";
				break;
			case 206:
				BaseDao.strError = "写入统计表失败";
				break;
			case 1001:
				BaseDao.strError = "验证码已过期";
				break;
			}
		} else if (strRequest.equals("updateMobileCheck")) {// 修改绑定手机号码校验验证码
			switch (status) {
			case 100:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 101:
				BaseDao.strError = STR_NOEDITORDER;
				break;
			case 102:
				BaseDao.strError = "请输入11位手机号码";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = "验证码错误";
				break;
			case 203:
				BaseDao.strError = "验证码错误";
				break;
			}
		} else if (strRequest.equals("updateMobile")) {// 修改绑定手机号码
			// Like the SMS tables up to 203, then 205 for a number already in use, 206 for a
			// failed update and 207 for a failed log write. Code 204 has no case.
			switch (status) {
			case 100:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 101:
				BaseDao.strError = STR_NOEDITORDER;
				break;
			case 102:
				BaseDao.strError = "请输入11位手机号码";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 203:
				BaseDao.strError = "验证码不正确";
				break;
			case 205:
				BaseDao.strError = "该手机号已被使用";
				break;
			case 206:
				BaseDao.strError = "更新手机号失败";
				break;
			case 207:
				BaseDao.strError = "写日志失败";
				break;
			}
		} else if (strRequest.equals("delCustomer")) {// 删除客户
			// Code 202 means the client does not exist and 203 that it was already deleted. Code
			// 204 has no case.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "请输入11位手机号码";
				break;
			case 109:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 201:
				BaseDao.strError = STR_HTERRORDATA;
				break;
			case 202:
				BaseDao.strError = "该客户不存在";
				break;
			case 203:
				BaseDao.strError = "该客户已经被删除";
				break;
			case 205:
				BaseDao.strError = "删除客户失败";
				break;
			}
		} else if (strRequest.equals("register")) {// 注册登录
			// Codes 201 and 202 both give the backend-parameter literal. Codes 208 and 209 cover
			// login after a successful registration, and 1001 gives the expired-code text as in
			// the SMS branches.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "请输入11位手机号码";
				break;
			case 103:
				BaseDao.strError = "获取不到城市ID";
				break;
			case 104:
				BaseDao.strError = "获取省份失败";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			case 202:
				BaseDao.strError = "后台参数错误";
				break;
			case 203:
				BaseDao.strError = "验证码错误";
				break;
			case 205:
				BaseDao.strError = "该手机号已被注册";
				break;
			case 207:
				BaseDao.strError = "注册失败";
				break;
			case 208:
				BaseDao.strError = "登录失败，请重新登录";
				break;
			case 209:
				BaseDao.strError = "注册后登录更新数据库失败";
				break;
			case 210:
				BaseDao.strError = "由iphone换为android清除iso_token失败";
				break;
			case 1001:
				BaseDao.strError = "验证码已过期";
				break;
			}
		} else if (strRequest.equals("checkMobile")) {// 校验手机号码
			// Code 202 reports an already registered number. A check that finds the number taken
			// therefore comes back from parsing as false with that message set.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "请输入11位手机号码";
				break;
			case 202:
				BaseDao.strError = "该手机号已被注册";
				break;
			}
		} else if (strRequest.equals("collectCheck")) {// 校验收藏
			// Both 100 and 102 give login-expired wording here, one from STR_AGLOGIN and one from
			// a literal without the comma. Code 202 reports that the listing or building is
			// already saved.
			switch (status) {
			case 100:
				BaseDao.strError = STR_AGLOGIN;
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "登录已过期请重新登录";
				break;
			case 202:
				BaseDao.strError = "该房源、楼盘已被收藏";
				break;

			}
		} else if (strRequest.equals("updateCustomer")) {// 修改客户
			// Codes 100 and 109 both give the login-expired literal. Code 202 reports a client
			// already added for that phone number.
			switch (status) {
			case 100:
				BaseDao.strError = "登录已过期，请重新登录";
				break;
			case 101:
				BaseDao.strError = "请填写客户备注信息";
				break;
			case 109:
				BaseDao.strError = "登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			case 202:
				BaseDao.strError = "您已添加该手机号对应的客户";
				break;
			case 203:
				BaseDao.strError = "修改失败，请重新修改";
				break;
			}
		} else if (strRequest.equals("createSecondhandHouse")) {
			// Code 202 reports operations sent too often, and 203 a failed add.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "参数格式不正确";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			case 202:
				BaseDao.strError = "操作过于频繁，请稍后再试";
				break;
			case 203:
				BaseDao.strError = "添加失败，请重新操作";
				break;
			}
		} else if (strRequest.equals("uploadSecondhandHouse")) {
			// Codes 102 and 103 report a wrong image format and an image that is too large. Both
			// come from the server's reply; nothing here checks the file.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "图片格式不正确";
				break;
			case 103:
				BaseDao.strError = "图片太大";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			case 202:
				BaseDao.strError = "图片上传失败，请重新操作";
				break;
			}
		} else if (strRequest.equals("editSecondhandHouse")) {
			switch (status) {
			// Code 100 uses a literal equal in text to STR_NOLOGIN rather than the constant. The
			// delete branch below does the same.
			case 100:
				BaseDao.strError = "请登录后执行操作";
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError = "参数格式不正确";
				break;
			case 109:
				BaseDao.strError = "登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			case 202:
				BaseDao.strError = "编辑失败请重新操作";
				break;
			}
		} else if (strRequest.equals("deleteSecondhandHouse")) {
			switch (status) {
			case 100:
				BaseDao.strError = "请登录后执行操作";
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = "登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			case 202:
				BaseDao.strError = "该房源不存在";
				break;
			case 203:
				BaseDao.strError = "该房源已经被删除";
				break;
			case 204:
				BaseDao.strError = "删除失败，请重新操作";
				break;
			}
		} else if (strRequest.equals("getSecondhandHouseList")) {
			// Only 101 and 201 are mapped for this list request.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;

			}
		} else if (strRequest.equals("get_money_pocket_List")) {
			// Only the login, network and expired-session codes are mapped.
			switch (status) {
			case 100:
				BaseDao.strError = "请登录后执行操作";
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = "登录已过期，请重新登录";
				break;
			}
		} else if (strRequest.equals("sendShareOK")) {// 分享领取红包
			// Code 202 gives a generic system-error text for a failed share reward.
			switch (status) {
			case 100:
				BaseDao.strError = "请登录后执行操作";
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = "登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			case 202:
				BaseDao.strError = "系统异常";
				break;
			}
		} else if (strRequest.equals("giveMeMoney")) {// 获取提现金额
			// Codes 101, 201 and 205 all give the contact-support text. For example, status 207
			// leaves the insufficient-balance text and 204 asks the user to set a payout password.
			// The amount rule in 202 is reported by the server and not checked here.
			switch (status) {
			case 100:
				BaseDao.strError = "请登录后执行操作";
				break;
			case 101:
				BaseDao.strError = "提交失败，请联系客服";
				break;
			case 109:
				BaseDao.strError = "登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError = "提交失败，请联系客服";
				break;
			case 202:
				BaseDao.strError = "提现金额必须大于100且为100的倍数";
				break;
			case 203:
				BaseDao.strError = "为了您的账户安全，请先进行实名认证";
				break;
			case 204:
				BaseDao.strError = "请设置提现密码";
				break;
			case 205:
				BaseDao.strError = "提交失败，请联系客服";
				break;
			case 206:
				BaseDao.strError = "提现密码错误";
				break;
			case 207:
				BaseDao.strError = "账户余额不足";
				break;

			}
		} else if (strRequest.equals("setPayPassword")) {// 设置提现密码
			// This table and the reset branch below differ only at 203: a wrong login password
			// here, a wrong old payout password there.
			switch (status) {
			case 100:
				BaseDao.strError = "请登录后执行操作";
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = "登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			case 202:
				BaseDao.strError = "获取key失败";
				break;
			case 203:
				BaseDao.strError = "登录密码不正确";
				break;
			case 204:
				BaseDao.strError = "系统异常";
				break;

			}
		} else if (strRequest.equals("resetPayPassword")) {// 重置提现密码
			switch (status) {
			case 100:
				BaseDao.strError = "请登录后执行操作";
				break;
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError = "登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			case 202:
				BaseDao.strError = "获取key失败";
				break;
			case 203:
				BaseDao.strError = "旧提现密码不正确";
				break;
			case 204:
				BaseDao.strError = "系统异常";
				break;
			}
		} else if (strRequest.equals("getAuth")) {// 判断是否有操作房源权限
			// Only 100, 109 and 201 are mapped for the permission check.
			switch (status) {
			case 100:
				BaseDao.strError = "请登录后执行操作";
				break;
			case 109:
				BaseDao.strError = "登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			}
		} else if (strRequest.equals("searchShareCode")) {// 搜索分享码用户信息
			// Code 202 reports a wrong share code or one with no user behind it.
			switch (status) {
			case 101:
				BaseDao.strError = "当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError = "后台参数错误";
				break;
			case 202:
				BaseDao.strError = "识别码错误或无识别信息";
				break;
			}
		}
		else if (strRequest.equals("secondhandhouse_config")||strRequest.equals("renthouse_config")){
			switch (status){
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			}
		}else if (strRequest.equals("secondhandhouse_create")||strRequest.equals("renthouse_create")){//发布
			// Same codes as createSecondhandHouse, with the 203 text using an ASCII comma.
			switch (status){
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError="参数格式不正确";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="操作过于频繁，请稍后再试";
				break;
			case 203:
				BaseDao.strError="添加失败,请重新操作";
				break;

			}
		}
		else if (strRequest.equals("secondhandhouse_upload")||strRequest.equals("renthouse_upload")){//发布图片
			// The 102 and 103 texts spell out the accepted image formats and the 8M size limit.
			// Both are reported by the server, not checked in this class.
			switch (status){
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError="请上传jpg、png、gif、bmp等格式的图片";
				break;
			case 103:
				BaseDao.strError="图片大小不能超过8M";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="图片上传失败，请重新操作";
				break;

			}
		}
		else if (strRequest.equals("secondhandhouse_edit")||strRequest.equals("renthouse_edit")){//编辑
			// Code 203 reports an attempt to edit a listing published by someone else.
			switch (status){
			case 100:
				BaseDao.strError="请登录后执行操作";
				break;
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError="参数格式不正确";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="编辑失败,请重新操作";
				break;
			case 203:
				BaseDao.strError="无权编辑他人发布的房源";
				break;

			}

		}
		else if (strRequest.equals("secondhandhouse_delete")||strRequest.equals("renthouse_delete")){//删除
			switch (status){
			// Matches deleteSecondhandHouse but adds 102 for a bad parameter format.
			case 100:
				BaseDao.strError="请登录后执行操作";
				break;
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError="参数格式不正确";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="该房源不存在";
				break;
			case 203:
				BaseDao.strError="该房源已经被删除";
				break;
			case 204:
				BaseDao.strError="删除失败,请重新操作";
				break;
			}
		}
		else if (strRequest.equals("secondhandhouse_list")||strRequest.equals("renthouse_list")){//列表
			switch (status){
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			}
		}
		else if (strRequest.equals("secondhandhouse_info")||strRequest.equals("renthouse_info")){//房源详情
			// Code 202 covers both a missing and a deleted listing with one text.
			switch (status){
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="该房源不存在或已删除";
				break;
			}
		}
		else if (strRequest.equals("complain_addSecondhandHouse")||strRequest.equals("complain_addRenthouse")){//投诉
			// Code 202 reports that the phone number has passed the daily complaint limit.
			switch (status){
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError="手机号格式不正确";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="该手机号已经超过一天投诉数量，请明天再投诉";
				break;
			case 203:
				BaseDao.strError="添加失败，请重新操作";
				break;
			}
		}
		else if (strRequest.equals("collect_addSecondhandhouse")||strRequest.equals("collect_addRenthouse")){//收藏
			// Code 202 reports a duplicate favourite and 203 a failed save.
			switch (status){
			case 100:
				BaseDao.strError="请登录后执行操作";
				break;
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 102:
				BaseDao.strError="参数格式不正确";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="已收藏，不可重复收藏";
				break;
			case 203:
				BaseDao.strError="收藏失败";
				break;
			}
		}else if (strRequest.equals("collect_secondhandhouseCheck")||strRequest.equals("collect_rentHouseCheck")){//校验收藏
			switch (status){
			case 100:
				BaseDao.strError="请登录后执行操作";
				break;
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			}
		}else if (strRequest.equals("member_myIssue")){//我的发布
			// Only the login, network, session and parameter codes are mapped.
			switch (status){
			case 100:
				BaseDao.strError="请登录后执行操作";
				break;
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			}
		}else if (strRequest.equals("search_secondhandHouse")||strRequest.equals("search_rentHouse")||strRequest.equals("search_building")){//搜索
			// Three request names share this two-entry table.
			switch (status){
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			}
		}else if (strRequest.equals("checkPayPassword")){//检验提现密码
			// Code 202 has no case. 203 reports a wrong payout password and 204 one that has not
			// been set.
			switch (status){
			case 100:
				BaseDao.strError="请登录后执行操作";
				break;
			case 101:
				BaseDao.strError="当前网络不畅通，请检查网络";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 203:
				BaseDao.strError="提现密码不正确";
				break;
			case 204:
				BaseDao.strError="你还没有设置提现密码";
				break;

			}
		}else if (strRequest.equals("checkMobile")){//校验手机号码
			switch (status){
			case 101:
				BaseDao.strError="参数错误";
				break;
			case 102:
				BaseDao.strError="请输入11位手机号码";
				break;
			case 202:
				BaseDao.strError="该手机号已被注册";
				break;
			}
		}else if (strRequest.equals("sendShareOKByMobile")){//分享获得红包
			// Here 100 gives a short not-logged-in literal rather than STR_NOLOGIN. The same holds
			// for the QR-code and trade branches below.
			switch (status){
			case 100:
				BaseDao.strError="未登录";
				break;
			case 101:
				BaseDao.strError="参数错误";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			}
		}else if (strRequest.equals("member_myQRCode")){//我的二维码
			// Code 202 reports scanning one's own code and 203 a failed lookup.
			switch (status){
			case 100:
				BaseDao.strError="未登录";
				break;
			case 101:
				BaseDao.strError="参数错误";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="自己不能扫自己";
				break;
			case 203:
				BaseDao.strError="获取信息失败";
				break;
			}
		}else if (strRequest.equals("trade_create")){//创建交易
			// Code 102 reports a badly formatted amount and 202 a buyer balance that is too low.
			switch (status){
			case 100:
				BaseDao.strError="未登录";
				break;
			case 101:
				BaseDao.strError="参数错误";
				break;
			case 102:
				BaseDao.strError="您输入的金额格式不正确";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="买家余额不足";
				break;
			case 203:
				BaseDao.strError="创建交易失败";
				break;
			}
		}else if (strRequest.equals("trade_payMoney")){//交易付款
			// Code 202 reports a trade that does not exist or belongs to another buyer. 203 to 205
			// cover a trade already paid, an expired trade and a low balance.
			switch (status){
			case 100:
				BaseDao.strError="未登录";
				break;
			case 101:
				BaseDao.strError="参数错误";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="交易号不存在或trade_id和买家member_id不符";
				break;
			case 203:
				BaseDao.strError="已完成支付，不能重复支付";
				break;
			case 204:
				BaseDao.strError="该交易已过期，不能支付";
				break;
			case 205:
				BaseDao.strError="你的余额不足";
				break;
			case 206:
				BaseDao.strError="支付失败";
				break;
			}
		}else if (strRequest.equals("trade_myList")){//交易记录
			switch (status){
			case 100:
				BaseDao.strError="未登录";
				break;
			case 101:
				BaseDao.strError="参数错误";
				break;
			case 109:
				BaseDao.strError="登录已过期，请重新登录";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			}
		}else if (strRequest.equals("getLastPushOperation")){//消息推送何决定显示页面
			// Code 204 says last_number is already the newest. Because it is above 1, parsing
			// still returns false for it.
			switch (status){
			case 101:
				BaseDao.strError="参数错误";
				break;
			case 201:
				BaseDao.strError="后台参数错误";
				break;
			case 202:
				BaseDao.strError="根据token没有查到用户信息，请稍后再试";
				break;
			case 203:
				BaseDao.strError="该手机目前还没有收到推送消息";
				break;
			case 204:
				BaseDao.strError="last_number已经是最新的";
				break;
			}
		}else if (strRequest.equals("newMyWallet")){//返回最新数据
			// Only the expired-session code 109 is mapped, using STR_AGLOGIN.
			switch (status){
			case 109:
				BaseDao.strError=STR_AGLOGIN;
				break;
			}
		}
	}
}
