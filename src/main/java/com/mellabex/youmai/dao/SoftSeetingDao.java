/*
 * Static helpers that each post form parameters to one server endpoint through
 * HttpGetOrPost.getHttpPost, parse the reply as a JSON object, and let ParsingJsonString.parsing
 * decide whether the call succeeded before any field is read. The methods share the static fields
 * inherited from BaseDao. getTheBestServer stores initKey and the decoded server addresses, getKey
 * decodes desKey with that initKey, and login and register decode their tokens with desKey, so
 * those calls must run in that order. A rejected reply comes back as false or null. Network, JSON
 * and number-format errors propagate to the caller as exceptions.
 */
package com.mellabex.youmai.dao;

import android.util.Log;

import com.mellabex.youmai.modle.AreaInfo;
import com.mellabex.youmai.modle.AreaInfoList;
import com.mellabex.youmai.modle.City;
import com.mellabex.youmai.modle.CityList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.SettingInfo;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.modle.Version;
import com.mellabex.youmai.utils.DES;
import com.mellabex.youmai.utils.HttpGetOrPost;
import com.mellabex.youmai.utils.ParsingJsonString;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gathers the configuration, SMS code, account, profile, region and city requests; it declares no
 * fields of its own and reads and writes only the static state of BaseDao.
 */
public class SoftSeetingDao extends BaseDao{
	/**
	 * 获取最优服务器地址（已解密）
	 * @return true获取最优服务器地址成功；false获取最优服务器地址失败
	 */
	public static boolean getTheBestServer() throws Exception{
		// Stays false unless ParsingJsonString.parsing accepts the reply.
		boolean result = false;
		
		// A null parameter list posts the request with no form fields; the reply string is
		// dereferenced just below, so it must not be null.
		String str = HttpGetOrPost.getHttpPost(URL_GET_THE_BEST_SERVER, null);
		Log.i("-------JSON-------", "------------------------Divider----------------------\n" + URL_GET_THE_BEST_SERVER + str.toString());
		// A body that is not a JSON object throws JSONException here and reaches the caller
		// instead of producing false.
		JSONObject jsonObject = new JSONObject(str);
		
		if (ParsingJsonString.parsing(jsonObject)) {
			// initKey has to be stored before the next three lines, because each of them decodes
			// its value with it; it arrives undecoded in this same reply.
			BaseDao.initKey = jsonObject.optString("initKey");
			BaseDao.serverURL = DES.decodeValue(initKey, jsonObject.optString("serverIp"));
			BaseDao.tcpServerIp = DES.decodeValue(initKey, jsonObject.optString("tcpServerIp"));
			// Integer.valueOf throws NumberFormatException when the decoded text is not a decimal
			// integer, for example "8080" gives 8080. By then initKey, serverURL and tcpServerIp
			// have already been overwritten, so a failure here leaves them changed.
			BaseDao.tcpServerPort = Integer.valueOf(DES.decodeValue(initKey, jsonObject.optString("tcpServerPort")));
			System.out.println("------------------------Divider----------------------\n" + BaseDao.serverURL + "------------------------Divider----------------------\n" + BaseDao.tcpServerIp + ":" + BaseDao.tcpServerPort + "------------------------Divider----------------------\n");
			result = true;
		}else{
			result = false;
		}
		return result;
	}
	
	/**
	 * 获取加密解密的key
	 * @return true获取加密解密的key成功；false获取加密解密的key失败
	 */
	public static boolean getKey() throws Exception{
		boolean result = false;
		
		// Takes no parameters and relies on BaseDao.initKey, which an earlier successful
		// getTheBestServer sets.
		String str = HttpGetOrPost.getHttpPost(URL_GET_KEY, null);
		Log.i("-------JSON-------", "------------------------Divider----------------------\n" + str.toString());
		JSONObject jsonObject = new JSONObject(str);
		
		if (ParsingJsonString.parsing(jsonObject)) {
			// login and register later use desKey to decode tokens; when parsing rejects the
			// reply, the previous desKey value is kept.
			BaseDao.desKey = DES.decodeValue(initKey, jsonObject.optString("key"));
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * 登陆接口
	 * @param queryUserInfo 需要的数据如下
	 * @param queryUserInfo.user：手机号,必填
	 * @param queryUserInfo.password：密码,必填
	 * @param queryUserInfo.system：Android/IOS/PC, <span style='color:red'>必填</span>
	 * @return 返回null，登陆失败；否则成功
	 * @throws Exception
	 */
	public static UserInfo login(UserInfo queryUserInfo) throws Exception{
		UserInfo userInfo = null;
		// A null argument is replaced with an empty UserInfo so that toLogin can still build
		// parameters, and the request is still sent.
		if (queryUserInfo == null) queryUserInfo = new UserInfo();
		String str = HttpGetOrPost.getHttpPost(URL_LOGIN, queryUserInfo.toLogin());
		Log.d("", "----登录返回： " + str);
		Log.i("-------JSON-------", "------------------------Divider----------------------\n" + str.toString());
		JSONObject jsonObject = new JSONObject(str);
		
		if (ParsingJsonString.parsing(jsonObject)) {
			// The caller's own object is filled in and returned, not a copy, so the fields it sent
			// stay on it and the caller's instance is changed.
			userInfo = queryUserInfo;
			userInfo.setId(jsonObject.optString("id"));
			// The token is decoded with desKey, so getKey must have succeeded before login is
			// called.
			userInfo.setToken(DES.decodeValue(BaseDao.desKey, jsonObject.optString("token")));
			userInfo.setPayPassword(jsonObject.optString("set_pay_password"));
			userInfo.setStatus(true);
		}
		
		return userInfo;
	}
	
	/**
	 * Returns null without any request when query is null, and also when the server rejects the
	 * call; optString turns a missing version or url key into "".
	 */
	public static Version version(Query query) throws Exception{
		Version version = null;
		if (query != null) {
			String str = HttpGetOrPost.getHttpPost(URL_VRESION, query.toVersion());
			JSONObject jsonObject = new JSONObject(str);
			if (ParsingJsonString.parsing(jsonObject)) {
				version = new Version();
				version.setVersion(jsonObject.optString("version"));
				version.setUrl(jsonObject.optString("url"));
			}
		}
		return version;
	}
	
	/**
	 * 意见反馈接口
	 * @param query 需要的数据如下
	 * @param query.user：手机号
	 * @param query.suggest：意见
	 * @return true意见反馈成功，false意见反馈失败
	 * @throws Exception
	 */
	public static boolean suggest(Query query) throws Exception{
		boolean result = false;
		if (query != null) {
			// Only the verdict of parsing matters; no field of the reply is read.
			String str = HttpGetOrPost.getHttpPost(URL_SUGGEST, query.toSuggest());
			JSONObject jsonObject = new JSONObject(str);
			if (ParsingJsonString.parsing(jsonObject)) {
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}

	/**
	 * 取区域列表
	 * @param city	城市
	 * @throws Exception 
	 */
	public static AreaInfoList area(String city) throws Exception{
		AreaInfoList areaInfos = null;
		// A null city returns null without a request, while an empty string is still sent.
		if (city != null) {
			LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("city", city));
			String str = HttpGetOrPost.getHttpPost(URL_AREA, params);
			
			JSONObject jsonObject = new JSONObject(str);
			if (ParsingJsonString.parsing(jsonObject)) {
				areaInfos = new AreaInfoList();
				ArrayList<AreaInfo> list = new ArrayList<AreaInfo>();
				
				// area_count is copied from the server as given and is not derived from the number
				// of entries in areas.
				areaInfos.setArea_count(jsonObject.optInt("area_count"));
				// getJSONArray throws JSONException when "areas" is missing, even after parsing
				// has accepted the reply, unlike the optString fields that fall back to "".
				JSONArray jsonArray = jsonObject.getJSONArray("areas");
				
				// Entries are appended in the server's order, so list positions match the array
				// indexes.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					AreaInfo areaInfo = new AreaInfo();
					areaInfo.setAreaId(jsonObject2.optString("area_id"));
					areaInfo.setArea(jsonObject2.optString("area"));
					list.add(areaInfo);
				}
				areaInfos.setAreaInfos(list);
			}
		}
		return areaInfos;
	}
	
	/**
	 * 请求短信验证码接口
	 * @param query 请求参数
	 * @return true请求成功，false请求失败
	 * @throws Exception 
	 */
	public static boolean requestMessage(Query query) throws Exception{
		// query is dereferenced with no null check, so it must be non-null. It sends the same
		// toRegisterMessage parameters as registerMessage, but to a different URL.
		String str = HttpGetOrPost.getHttpPost(URL_REQUEST_MESSAGE, query.toRegisterMessage());
		JSONObject jsonObject = new JSONObject(str);
		return ParsingJsonString.parsing(jsonObject);
	}
	
	/**
	 * 校验短信验证码接口
	 * @param query 需要的数据如下
	 * @param query.user：手机号
	 * @param query.registercode：注册短信获取下来的验证码
	 * @return true短信验证码成功，false短信验证码失败
	 * @throws Exception
	 */
	public static boolean checkMessage(Query query) throws Exception{
		boolean result = false;
		if (query != null) {
			// Sends the same toRegisterCheck parameters that checkRegisterMessage sends, but to
			// URL_CHECK_MESSAGE.
			String str = HttpGetOrPost.getHttpPost(URL_CHECK_MESSAGE, query.toRegisterCheck());
			JSONObject jsonObject = new JSONObject(str);
			if (ParsingJsonString.parsing(jsonObject)) {
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 注册短信验证码接口
	 * @param query 需要的数据如下
	 * @param query.user：手机号
	 * @return true短信验证码成功，false短信验证码失败
	 * @throws Exception
	 */
	public static boolean registerMessage(Query query) throws Exception{
		boolean result = false;
		if (query != null) {
			String str = HttpGetOrPost.getHttpPost(URL_REGISTER_MESSAGE, query.toRegisterMessage());
			Log.e("", "----短信验证码请求返回：" + str);
			JSONObject jsonObject = new JSONObject(str);
			if (ParsingJsonString.parsing(jsonObject)) {
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 校验注册短信验证码接口
	 * @param query 需要的数据如下
	 * @param query.mobiecode：手机号
	 * @param query.registercode：短信验证码
	 * @return true短信验证码成功，false短信验证码失败
	 * @throws Exception
	 */
	public static boolean checkRegisterMessage(Query query) throws Exception{
		boolean result = false;
		if (query != null) {
			String str = HttpGetOrPost.getHttpPost(URL_CHECK_REGISTER_MESSAGE, query.toRegisterCheck());
			JSONObject jsonObject = new JSONObject(str);
			if (ParsingJsonString.parsing(jsonObject)) {
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}
	
	
	/**
	 * 获取个人信息接口
	 * @param query 需要的数据如下
	 * @param query.user：手机号
	 * @param query.token：密钥,登录取到的密钥
	 * @return 成功返回userInfo对象，失败返回null
	 * @throws Exception
	 */
	public static UserInfo getMyInfo(Query query) throws Exception{
		UserInfo userInfo = null;
		if (query != null) {
			String str = HttpGetOrPost.getHttpPost(URL_GET_MY_INFO, query.toGetMyInfo());
			JSONObject jsonObject = new JSONObject(str);
			
			if (ParsingJsonString.parsing(jsonObject)) {
				// A fresh UserInfo is built rather than merged into an existing one; every field
				// is copied as a string and is "" when its key is absent.
				userInfo = new UserInfo();
				userInfo.setNickname(jsonObject.optString("nickname"));
				userInfo.setMobile(jsonObject.optString("mobile"));
				userInfo.setPassword(jsonObject.optString("password"));
				userInfo.setFinishedMoney(jsonObject.optString("finish_money"));
				userInfo.setCommissionType(jsonObject.optString("commission_type"));
				userInfo.setAuth(jsonObject.optString("auth"));
				userInfo.setCustomerServiceName(jsonObject.optString("customer_service_name"));
				userInfo.setCustomerServiceMobile(jsonObject.optString("customer_service_mobile"));
				userInfo.setReceiveMoneyName(jsonObject.optString("receive_money_name"));	
				userInfo.setBankCard(jsonObject.optString("bank_card"));
				userInfo.setAccountBank(jsonObject.optString("account_bank"));
				userInfo.setQuestion(jsonObject.optString("question"));
				userInfo.setAnswer(jsonObject.optString("answer"));
				userInfo.setIdentifyImg(jsonObject.optString("identify_img"));
				userInfo.setAvatarImg(jsonObject.optString("avatar_img"));
				userInfo.setRole(jsonObject.optString("role"));
				userInfo.setQrcodeUrl(jsonObject.optString("qrcode_url"));
			}
		}
		
		return userInfo;
	}

	/**
	 * 注册接口
	 * @param queryUserInfo 需要的数据如下
	 * @param queryUserInfo.user：手机号
	 * @param queryUserInfo.password：密码
	 * @param queryUserInfo.question：密保问题, 必填
	 * @param queryUserInfo.answer：密保答案, 必填
	 * @return 返回null，注册失败；否则成功
	 * @throws Exception
	 */
	public static UserInfo register(UserInfo queryUserInfo) throws Exception {
		UserInfo userInfo = null;
		if (queryUserInfo != null) {
			// Unlike login, the result is a new object, so the phone number and password given in
			// queryUserInfo are not carried into the returned UserInfo.
			String str = HttpGetOrPost.getHttpPost(URL_REGISTER, queryUserInfo.toRegister());
			JSONObject jsonObject = new JSONObject(str);
			if (ParsingJsonString.parsing(jsonObject)) {
				userInfo = new UserInfo();
				userInfo.setId(jsonObject.optString("id"));
				// The token is decoded with desKey in the same way as in login, so getKey must
				// have run first.
				userInfo.setToken(DES.decodeValue(BaseDao.desKey, jsonObject.optString("token")));
				userInfo.setStatus(true);
			}
		}
		return userInfo;
	}

	public static CityList getCityList() throws Exception {
		CityList cityList = null;
		// Posts with no parameters, just as getTheBestServer does.
		String str = HttpGetOrPost.getHttpPost(URL_CITY_LIST, null);
		JSONObject jsonObject = new JSONObject(str);
		if (ParsingJsonString.parsing(jsonObject)) {
			cityList = new CityList();
			ArrayList<City> garbageCity = new ArrayList<City>();
			cityList.setCity_count(jsonObject.optInt("city_count"));
			JSONArray jsonArray = jsonObject.getJSONArray("cities");
			for (int i = 0; i < jsonArray.length(); i++) {
				City city = new City();
				// getString throws JSONException for a missing city_id or city, so one incomplete
				// entry aborts the whole list and nothing is returned.
				city.setCity_id(jsonArray.getJSONObject(i).getString("city_id"));
				city.setCityName(jsonArray.getJSONObject(i).getString("city"));
				garbageCity.add(city);
			}
			cityList.setCities(garbageCity);
		}
		return cityList;
	}
	
	/**
	 * 效验手机号唯一性接口
	 * @param query 需要的数据如下
	 * @param query.user：手机号
	 * @return null查询错误，否则返回手机号码的状态
	 * @throws Exception
	 */
	public static String checkPhoneNumber(Query query) throws Exception {
		String status = null; 
		if (query != null) {
			String str = HttpGetOrPost.getHttpPost(URL_CHECK_PHONENUMBER, query.toCheckPhoneNumber());
			JSONObject jsonObject = new JSONObject(str);
			// status is read before the parsing check, so the returned value does not depend on
			// that check; it is "" when the key is absent, and null only when query is null.
			status = jsonObject.optString("status");
			if (ParsingJsonString.parsing(jsonObject)) {
				
			}
		}
		return status;
	}
	
	/**
	 * 修改手机号验证短信验证码接口
	 * @param query 需要的数据如下
	 * @param query.newMobile：新手机号
	 * @return true操作成功，false操作失败
	 * @throws Exception
	 */
	public static boolean changeSms(Query query) throws Exception {
		boolean result = false;
		if (query != null) {
			String str = HttpGetOrPost.getHttpPost(URL_CHECK_ANSWER, query.toChangeMobileSms());
			JSONObject jsonObject = new JSONObject(str);
			if (ParsingJsonString.parsing(jsonObject)) {
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 请求修改手机号接口
	 * @param query 需要的数据如下
	 * @param query.newMobile：新手机号
	 * @return true操作成功，false操作失败
	 * @throws Exception
	 */
	public static boolean updateMobileSms(Query query) throws Exception {
		boolean result = false;
		if (query != null) {
			// Builds the same toChangeMobileSms parameters as changeSms and differs only in the
			// endpoint.
			String str = HttpGetOrPost.getHttpPost(URL_UPDATE_MOBILE_SMS, query.toChangeMobileSms());
			JSONObject jsonObject = new JSONObject(str);
			if (ParsingJsonString.parsing(jsonObject)) {
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 修改手机号接口
	 * @param query 需要的数据如下
	 * @param query.newMobile：新手机号
	 * @param query.mobiecode：手机验证码
	 * @return true操作成功，false操作失败
	 * @throws Exception
	 */
	public static boolean updateMobile(Query query) throws Exception {
		boolean result = false;
		if (query != null) {
			// Sends toCheckMessage parameters; success means the server accepted the new number
			// together with its code.
			String str = HttpGetOrPost.getHttpPost(URL_UPDATE_MOBILE, query.toCheckMessage());
			JSONObject jsonObject = new JSONObject(str);
			if (ParsingJsonString.parsing(jsonObject)) {//true校验正确，false校验错误
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 校验交易密码接口
	 * @param query 需要的数据如下
	 * @param query.user：手机号
	 * @param query.token：令牌
	 * @param query.paypassword：密码
	 * @return true校验正确，false校验错误
	 * @throws Exception
	 */
	public static boolean CheckPayPassword(Query query) throws Exception {
		// Unlike most methods here, a null query throws a RuntimeException instead of returning
		// false, and no request is made.
		if (query == null) throw new RuntimeException("query is null");
		String str = HttpGetOrPost.getHttpPost(URL_CHECK_PAY_PASSWORD, query.toCheckPayPassword());
		JSONObject jsonObject = new JSONObject(str);
		return ParsingJsonString.parsing(jsonObject);
	}
	
	/**
	 * IOS更新推送消息标识接口
	 * @param query 需要的数据如下
	 * @param query.user：手机号
	 * @param query.device_token: 要保存的token值	
	 * @return true校验正确，false校验错误
	 * @throws Exception
	 */
	public static boolean IosToken(Query query) throws Exception {
		// Shares the null check and the parsing verdict of CheckPayPassword; only the endpoint and
		// the toIosToken parameters differ.
		if (query == null) throw new RuntimeException("query is null");
		String str = HttpGetOrPost.getHttpPost(URL_IOSTOKEN, query.toIosToken());
		JSONObject jsonObject = new JSONObject(str);
		return ParsingJsonString.parsing(jsonObject);
	}

	/**
	 * 取最后隐私操作接口
	 * @param query 需要的数据如下
	 * @param query.user：手机号
	 * @return null，取值失败，SettingInfo，成功
	 * @throws Exception
	 */
	public static SettingInfo LastPushOperation(Query query) throws Exception {
		if (query == null) throw new RuntimeException("query is null");
		String str = HttpGetOrPost.getHttpPost(URL_LASTPUSHOPERATION, query.toLastPushOperation());
		JSONObject jsonObject = new JSONObject(str);
		SettingInfo settingInfo = null;
		
		// SettingInfo stays null when parsing rejects the reply; otherwise all three values are
		// copied as strings, with "" for any missing key.
		if(ParsingJsonString.parsing(jsonObject)){
			settingInfo = new SettingInfo();
			settingInfo.setLastNumber(jsonObject.optString("last_number"));
			settingInfo.setOpeartion(jsonObject.optString("operation"));
			settingInfo.setOption(jsonObject.optString("option"));
		}
		
		return settingInfo;
	}
}
