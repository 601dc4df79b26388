/*
 * Posts request parameters to server endpoints and turns the JSON replies into model objects for
 * building lists, building details, floor plans, banners, price ranges, types and collection
 * status. Each static method builds its parameters, waits for HttpGetOrPost.getHttpPost to return
 * the reply string, parses it with JSONObject, and asks ParsingJsonString.parsing whether to
 * accept it before copying fields into the models. Most methods return null for a null argument or
 * a rejected reply. Malformed JSON or a missing required key throws, and the exception propagates
 * to the caller. The only shared state read is UmaiApplication.mUserInfo in singleHome, and the
 * methods can be called in any order.
 */
package com.mellabex.youmai.dao;

import android.util.Log;

import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.modle.BuildingInfo;
import com.mellabex.youmai.modle.BuildingPrice;
import com.mellabex.youmai.modle.BuildingPriceList;
import com.mellabex.youmai.modle.BuildingType;
import com.mellabex.youmai.modle.BuildingTypeList;
import com.mellabex.youmai.modle.HomeInfo;
import com.mellabex.youmai.modle.HomeInfoList;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.HouseInfoList;
import com.mellabex.youmai.modle.PicImageInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.utils.HttpGetOrPost;
import com.mellabex.youmai.utils.ParsingJsonString;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; the URL_* and *_URL endpoint constants it posts to are
 * inherited from BaseDao.
 */
public class BuildingDao extends BaseDao {
	/** 得到所有楼盘 */
	public static HouseInfoList house(Query query) throws Exception {
		// Stays null when query is null or the reply is not accepted, so callers must check for
		// null before reading the list.
		HouseInfoList houseInfos = null;
		if (query != null) {
			// query.toHouseQuery() supplies the form parameters; a reply that is not valid JSON
			// makes the JSONObject constructor throw JSONException.
			String result = HttpGetOrPost.getHttpPost(URL_HOUSE,
					query.toHouseQuery());
			JSONObject jsonObject = new JSONObject(result);
			if (ParsingJsonString.parsing(jsonObject)) {
				houseInfos = new HouseInfoList();
				ArrayList<HouseInfo> houses = new ArrayList<HouseInfo>();
				// optInt yields 0 when all_page is missing or not numeric, so a missing page count
				// reads as zero pages.
				houseInfos.setAllPage(jsonObject.optInt("all_page"));
				houseInfos.setStatus(jsonObject.optString("status"));
				// getJSONArray throws if "data" is absent or not an array, so an accepted reply
				// without a list aborts the whole call instead of giving an empty list.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				HouseInfo houseInfo = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					houseInfo = new HouseInfo();
					houseInfo.setId(jo.optString("id"));
					houseInfo.setBuildingUrl(jo.optString("building_url"));
					houseInfo.setBuildingName(jo.optString("building_name"));

					houseInfo.setAveragePrice(jo.optString("average_price"));
					// building_address and preferential_info use getString while the neighbouring
					// fields use optString, so one item lacking either key throws and discards
					// every item parsed so far.
					houseInfo.setBuildingAddress(jo
							.getString("building_address"));
					houseInfo.setPreferentialInfo(jo
							.getString("preferential_info"));
					houseInfo.setHouse_count_info(jo
							.optString("house_count_info"));
					houses.add(houseInfo);
					Log.e("", "--------Count: " + houses.size());
				}
				// The list is attached only after the loop; an empty "data" array gives a non-null
				// HouseInfoList holding an empty list.
				houseInfos.setHouseInfos(houses);
				Log.e("", "----HourseList is Null ? " + (houseInfos == null));
			}
		}
		return houseInfos;
	}
	
	
	/** 得到合作楼盘 */
	public static HouseInfoList getCoorHouses(String cityId) throws Exception {
		// Parses like house() but sends cityId as the single city_id parameter and reads two more
		// fields per item; a null cityId returns null without any request.
		HouseInfoList houseInfos = null;
		if (cityId != null) {
			LinkedList<NameValuePair> mList= new LinkedList<NameValuePair>();
			mList.add(new BasicNameValuePair("city_id", cityId));
			Log.e("","------------>合作楼盘列表请求参数： id = "+cityId);
			String result = HttpGetOrPost.getHttpPost(COOR_HOUSES_URL, mList);
			Log.e("","----合作楼盘列表Url： "+COOR_HOUSES_URL);
			Log.e("","----合作楼盘列表返回： "+result);
			JSONObject jsonObject = new JSONObject(result);
			if (ParsingJsonString.parsing(jsonObject)) {
				houseInfos = new HouseInfoList();
				ArrayList<HouseInfo> houses = new ArrayList<HouseInfo>();
				houseInfos.setAllPage(jsonObject.optInt("all_page"));
				houseInfos.setStatus(jsonObject.optString("status"));
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				HouseInfo houseInfo = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					houseInfo = new HouseInfo();
					houseInfo.setId(jo.optString("id"));
					houseInfo.setBuildingUrl(jo.optString("building_url"));
					houseInfo.setBuildingName(jo.optString("building_name"));

					houseInfo.setAveragePrice(jo.optString("average_price"));
					houseInfo.setBuildingAddress(jo
							.getString("building_address"));
					houseInfo.setPreferentialInfo(jo
							.getString("preferential_info"));
					houseInfo.setHouse_count_info(jo
							.optString("house_count_info"));
					// highest_commission and is_new are required, because getString and getInt
					// throw when the key is missing, and getInt also throws when is_new cannot be
					// coerced to an int.
					houseInfo.setCommisionH(jo.getString("highest_commission"));
					houseInfo.setIsNew(jo.getInt("is_new"));
					houses.add(houseInfo);
					Log.e("", "--------Count: " + houses.size());
				}
				houseInfos.setHouseInfos(houses);
				Log.e("", "----HourseList is Null ? " + (houseInfos == null));
			}
		}
		return houseInfos;
	}

	/** 得到轮播图 */
	public static ArrayList<PicImageInfo> banner(Query query) throws Exception {
		// Null for a null query or a rejected reply; an accepted reply with an empty banners array
		// gives an empty, non-null list.
		ArrayList<PicImageInfo> picImages = null;
		if (query != null) {
			String result = HttpGetOrPost.getHttpPost(URL_BANNER,
					query.toBannerQuery());
			JSONObject jsonObject = new JSONObject(result);
			Log.e("", "----轮播图地址： " + result);
			if (ParsingJsonString.parsing(jsonObject)) {
				picImages = new ArrayList<PicImageInfo>();
				// Banner items come from "banners", not "data", and getJSONArray throws if that
				// key is missing.
				JSONArray jsonArray = jsonObject.getJSONArray("banners");
				PicImageInfo picImageInfo = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					picImageInfo = new PicImageInfo();
					picImageInfo.setBannerUrl(jo.optString("banner_url"));
					picImageInfo.setType(jo.optString("type"));
					picImageInfo.setOption(jo.optString("option"));
					// The reply's join_status key is stored through setStatus; every banner field
					// uses optString, so a missing key becomes an empty string, not an exception.
					picImageInfo.setStatus(jo.optString("join_status"));
					picImages.add(picImageInfo);

				}
			}
		}
		return picImages;
	}

	/** 得到单个楼盘 */
	public static HouseInfo singleHouse(String id) throws Exception {
		// Starts as an empty HouseInfo that is replaced by null for a null id or a rejected reply,
		// so the caller gets either a filled object or null, never a half-filled one.
		HouseInfo houseInfo = new HouseInfo();
		if (id == null) {
			houseInfo = null;
		} else {
			LinkedList<NameValuePair> mList = new LinkedList<NameValuePair>();
			mList.add(new BasicNameValuePair("id", id));
			String result = HttpGetOrPost.getHttpPost(URL_SINGLE_HOUSE, mList);
			Log.e("", "----HouseInfo_Url: " + URL_SINGLE_HOUSE);
			Log.e("", "----HouseInfo参数： id = " + id);
			Log.e("", "----HouseInfo返回： " + result);
			JSONObject jsonObject = new JSONObject(result);
			// Every top-level field here uses optString, optInt or optDouble, so absent keys give
			// "", 0 or NaN rather than an exception; only non-object array elements can still
			// throw.
			if (ParsingJsonString.parsing(jsonObject)) {
				houseInfo.setAveragePrice(jsonObject.optString("average_price"));
				houseInfo.setJoinStatus(jsonObject.optInt("join_status"));

				houseInfo.setBuildingAddress(jsonObject
						.optString("building_address"));
				// optDouble returns NaN, not 0, when longitude or latitude is missing, so map code
				// using these values must handle NaN.
				houseInfo.setLongitude(jsonObject.optDouble("longitude"));
				houseInfo.setLatitude(jsonObject.optDouble("latitude"));
				houseInfo.setSaleBuildingPhone(jsonObject
						.optString("sale_building_phone"));
				houseInfo.setPreferentialInfo(jsonObject
						.optString("preferential_info"));
				houseInfo.setSale_status(jsonObject.optString("sale_status"));
				houseInfo.setHoumeDescribe(jsonObject
						.optString("house_description"));
				Log.d("house_description---->", jsonObject
						.optString("house_description"));

				houseInfo.setSalePrice(jsonObject.optString("sale_price"));
				houseInfo.setHouseCount(jsonObject.optString("house_count"));
				houseInfo.setMarketTime(jsonObject.optString("market_time"));
				houseInfo.setOthersTime(jsonObject.optString("others_time"));
				houseInfo
						.setPropertyType(jsonObject.optString("property_type"));
				houseInfo.setBuildingType(jsonObject
						.optString("building_type"));
				houseInfo.setDecorateType(jsonObject
						.optString("decorate_type"));
				houseInfo.setBuildingIntroduction(jsonObject
						.optString("building_introduction"));
				houseInfo.setMapUrl(jsonObject.optString("map_url"));
				houseInfo.setMetro(jsonObject.optString("metro"));
				houseInfo.setBus(jsonObject.optString("bus"));
				houseInfo.setBussnessCircle(jsonObject
						.optString("bussness_circle"));

				// optJSONArray returns null when "houses" is absent or not an array; substituting
				// an empty array makes the loop run zero times and leaves an empty floor-plan list
				// instead of null.
				JSONArray jsonArray = jsonObject.optJSONArray("houses");
				if (jsonArray == null) {
					jsonArray = new JSONArray();
				}
				HomeInfo homeInfo = null;
				ArrayList<HomeInfo> homes = new ArrayList<HomeInfo>();
				Log.d("jsonArray.length()----->",
						jsonArray.length() + "");
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws JSONException if an element of the array is not a JSON
					// object.
					JSONObject jo = jsonArray.getJSONObject(i);
					homeInfo = new HomeInfo();
					homeInfo.setPicUrl(jo.optString("house_url"));
					homeInfo.setHouseType(jo.optString("house_type"));
					homeInfo.setDescription(jo.optString("house_description"));
					homeInfo.setOnly(jo.optString("only"));
					Log.d("Base-->only---->", jo.optString("only"));
					homes.add(homeInfo);
				}
				houseInfo.setHomeInfos(homes);

				// The jsonArray variable is reused for building_banners; each banner keeps only
				// its "url" value, stored as bannerUrl.
				jsonArray = jsonObject.optJSONArray("building_banners");
				if (jsonArray == null) {
					jsonArray = new JSONArray();
				}
				PicImageInfo picImageInfo = null;
				ArrayList<PicImageInfo> pics = new ArrayList<PicImageInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					picImageInfo = new PicImageInfo();
					picImageInfo.setBannerUrl(jo.optString("url"));
					pics.add(picImageInfo);
				}
				houseInfo.setPicImageInfos(pics);
			} else {
				houseInfo = null;
			}
		}
		return houseInfo;
	}
	
	/** 得到单个合作楼盘 */
	public static HouseInfo getCoorSingleHouse(String id) throws Exception {
		// Sends the id to SINGLE_COOR_HOUSE_URL and parses the same detail fields as singleHouse,
		// plus the building name and the cooperation terms; null id or a rejected reply gives
		// null.
		HouseInfo houseInfo = new HouseInfo();
		if (id == null) {
			houseInfo = null;
		} else {
			LinkedList<NameValuePair> mList = new LinkedList<NameValuePair>();
			mList.add(new BasicNameValuePair("id", id));
			String result = HttpGetOrPost.getHttpPost(SINGLE_COOR_HOUSE_URL, mList);
			Log.e("", "----合作楼盘信息_Url: " + SINGLE_COOR_HOUSE_URL);
			Log.e("", "----合作楼盘信息_参数： id = " + id);
			Log.e("", "----合作楼盘信息_返回： " + result);
			JSONObject jsonObject = new JSONObject(result);
			if (ParsingJsonString.parsing(jsonObject)) {
				houseInfo.setAveragePrice(jsonObject.optString("average_price"));
				houseInfo.setJoinStatus(jsonObject.optInt("join_status"));

				houseInfo.setBuildingAddress(jsonObject
						.optString("building_address"));
				houseInfo.setLongitude(jsonObject.optDouble("longitude"));
				houseInfo.setLatitude(jsonObject.optDouble("latitude"));
				houseInfo.setSaleBuildingPhone(jsonObject
						.optString("sale_building_phone"));
				houseInfo.setPreferentialInfo(jsonObject
						.optString("preferential_info"));
				houseInfo.setSale_status(jsonObject.optString("sale_status"));
				houseInfo.setHoumeDescribe(jsonObject
						.optString("house_description"));
				Log.d("house_description---->", jsonObject
						.optString("house_description"));

				houseInfo.setSalePrice(jsonObject.optString("sale_price"));
				houseInfo.setHouseCount(jsonObject.optString("house_count"));
				houseInfo.setMarketTime(jsonObject.optString("market_time"));
				houseInfo.setOthersTime(jsonObject.optString("others_time"));
				houseInfo
						.setPropertyType(jsonObject.optString("property_type"));
				houseInfo.setBuildingType(jsonObject
						.optString("building_type"));
				houseInfo.setDecorateType(jsonObject
						.optString("decorate_type"));
				houseInfo.setBuildingIntroduction(jsonObject
						.optString("building_introduction"));
				houseInfo.setMapUrl(jsonObject.optString("map_url"));
				houseInfo.setMetro(jsonObject.optString("metro"));
				houseInfo.setBus(jsonObject.optString("bus"));
				houseInfo.setBussnessCircle(jsonObject
						.optString("bussness_circle"));
				houseInfo.setBuildingName(jsonObject
						.optString("building_name"));
				// These six cooperation fields use getString, so a reply missing any of
				// highest_commission, commission_rule, join_date, order_keep_days,
				// development_rule or other_join_rule throws, and the fields already filled above
				// are lost with the object.
				houseInfo.setCommisionH(jsonObject.getString("highest_commission"));
				houseInfo.setCommisionRule(jsonObject.getString("commission_rule"));
				houseInfo.setCoorDate(jsonObject.getString("join_date"));
				houseInfo.setorderProtectDate(jsonObject.getString("order_keep_days"));
				houseInfo.setDeveloperRule(jsonObject.getString("development_rule"));
				houseInfo.setOtherInfo(jsonObject.getString("other_join_rule"));

				// Same fallback as in singleHouse: a missing houses or building_banners array
				// becomes an empty list rather than null.
				JSONArray jsonArray = jsonObject.optJSONArray("houses");
				if (jsonArray == null) {
					jsonArray = new JSONArray();
				}
				HomeInfo homeInfo = null;
				ArrayList<HomeInfo> homes = new ArrayList<HomeInfo>();
				Log.d("jsonArray.length()----->",
						jsonArray.length() + "");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					homeInfo = new HomeInfo();
					homeInfo.setPicUrl(jo.optString("house_url"));
					homeInfo.setHouseType(jo.optString("house_type"));
					homeInfo.setDescription(jo.optString("house_description"));
					homeInfo.setOnly(jo.optString("only"));
					Log.d("Base-->only---->", jo.optString("only"));
					homes.add(homeInfo);
				}
				houseInfo.setHomeInfos(homes);

				jsonArray = jsonObject.optJSONArray("building_banners");
				if (jsonArray == null) {
					jsonArray = new JSONArray();
				}
				PicImageInfo picImageInfo = null;
				ArrayList<PicImageInfo> pics = new ArrayList<PicImageInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					picImageInfo = new PicImageInfo();
					picImageInfo.setBannerUrl(jo.optString("url"));
					pics.add(picImageInfo);
				}
				houseInfo.setPicImageInfos(pics);
			} else {
				houseInfo = null;
			}
		}
		return houseInfo;
	}

	/** 楼盘介绍 */
	public static BuildingInfo buildingInfo(String id) throws Exception {
		// Same null convention as singleHouse: null for a null id or a rejected reply, otherwise a
		// filled object.
		BuildingInfo buildingInfo = new BuildingInfo();
		if (id == null) {
			buildingInfo = null;
		} else {
			LinkedList<NameValuePair> mList = new LinkedList<NameValuePair>();
			mList.add(new BasicNameValuePair("id", id));
			String result = HttpGetOrPost.getHttpPost(URL_BUILDING_INFO, mList);
			Log.e("", "----BuildingInfo_Url: " + URL_BUILDING_INFO);
			Log.e("", "----BuildingInfo请求参数: id = " + id);
			Log.e("", "----BuildingInfo返回： " + result);
			JSONObject jsonObject = new JSONObject(result);
			// All building fields use optString, so an accepted reply missing any key still
			// returns an object with that field set to "".
			if (ParsingJsonString.parsing(jsonObject)) {
				buildingInfo.setName(jsonObject.optString("name"));
				buildingInfo
						.setMarketTime(jsonObject.optString("market_time"));
				buildingInfo
						.setOthersTime(jsonObject.optString("others_time"));
				buildingInfo.setPropertyType(jsonObject
						.optString("property_type"));
				buildingInfo.setBuildingtype(jsonObject
						.optString("building_type"));
				buildingInfo.setDecorateType(jsonObject
						.optString("decorate_type"));
				buildingInfo.setSaleBuildingAddress(jsonObject
						.optString("sale_building_address"));
				buildingInfo.setPropertyDeadline(jsonObject
						.optString("property_deadline"));
				buildingInfo.setDeveloper(jsonObject.optString("developer"));
				buildingInfo.setPropertyCompany(jsonObject
						.optString("property_company"));
				buildingInfo.setPlanningArea(jsonObject
						.optString("planning_area"));
				buildingInfo.setBuildingArea(jsonObject
						.optString("building_area"));
				buildingInfo.setPlanningHouseHolds(jsonObject
						.optString("planning_households"));
				buildingInfo.setCarAreaNumber(jsonObject
						.optString("car_area_number"));
				buildingInfo.setPlotRatio(jsonObject.optString("plot_ratio"));
				buildingInfo.setGreeningRate(jsonObject
						.optString("greening_rate"));
			} else {
				buildingInfo = null;
			}
		}
		return buildingInfo;
	}

	/** 获取户型列表 */
	public static HomeInfoList home(Query query) throws Exception {
		// Null for a null query or a rejected reply; the parameters come from query.toHome().
		HomeInfoList homeInfos = null;
		if (query != null) {
			String result = HttpGetOrPost.getHttpPost(URL_HOME,
					query.toHome());
			JSONObject jsonObject = new JSONObject(result);
			if (ParsingJsonString.parsing(jsonObject)) {
				homeInfos = new HomeInfoList();
				ArrayList<HomeInfo> homes = new ArrayList<HomeInfo>();
				homeInfos.setHomeTitle(jsonObject.optString("building_name"));
				// all_page is kept as a string here, read with optString, whereas house() and
				// getCoorHouses() read it with optInt; a missing value becomes "" rather than 0.
				homeInfos.setAllPage(jsonObject.optString("all_page"));
				// "data" is required; getJSONArray throws when it is missing.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				HomeInfo homeInfo = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					homeInfo = new HomeInfo();
					homeInfo.setId(jo.optString("id"));
					homeInfo.setPicUrl(jo.optString("pic_url"));
					homeInfo.setHouseName(jo.optString("house_name"));
					homeInfo.setCostPrice(jo.optString("cost_price"));
					homeInfo.setSalePrice(jo.optString("sale_price"));
					homeInfo.setDescription(jo.optString("description"));
					homes.add(homeInfo);
				}
				homeInfos.setHomeInfos(homes);
			}
		}
		return homeInfos;
	}

	/** 得到单个户型 */
	public static HomeInfo singleHome(String id) throws Exception {
		// Null for a null id or a rejected reply; UmaiApplication.mUserInfo must be non-null
		// because isStatus() is called on it for every non-null id.
		HomeInfo homeInfo = null;
		if (id != null) {
			LinkedList<NameValuePair> mList = new LinkedList<NameValuePair>();
			mList.add(new BasicNameValuePair("id", id));
			// When isStatus() is true the user's id and token are sent; otherwise member_id and
			// token are sent as empty strings, so the request always carries all three keys.
			if (UmaiApplication.mUserInfo.isStatus()) {
				mList.add(new BasicNameValuePair("member_id",
						UmaiApplication.mUserInfo.getId()));
				mList.add(new BasicNameValuePair("token",
						UmaiApplication.mUserInfo.getToken()));
			} else {
				mList.add(new BasicNameValuePair("member_id", ""));
				mList.add(new BasicNameValuePair("token", ""));
			}
			String result = HttpGetOrPost.getHttpPost(URL_SINGL_HOME,
					mList);
			JSONObject jsonObject = new JSONObject(result);
			if (ParsingJsonString.parsing(jsonObject)) {
				homeInfo = new HomeInfo();
				homeInfo.setHouseName(jsonObject.optString("house_name"));
				homeInfo.setSalePrice(jsonObject.optString("sale_price"));
				homeInfo.setCostPrice(jsonObject.optString("cost_price"));
				homeInfo.setCommission(jsonObject.optString("commission"));
				homeInfo.setPreferentialInfo(jsonObject
						.optString("preferential_info"));
				homeInfo.setHouseContent(jsonObject.optString("house_content"));
				homeInfo.setId(jsonObject.optString("id"));
				homeInfo.setBuildingId(jsonObject.optString("building_id"));
				homeInfo.setBuildingName(jsonObject.optString("building_name"));
				// The reply's house_location goes into houseArea and its area into buildingArea;
				// the model names differ from the JSON keys.
				homeInfo.setHouseArea(jsonObject.optString("house_location"));
				homeInfo.setHouseType(jsonObject.optString("house_type"));
				homeInfo.setBuildingArea(jsonObject.optString("area"));
				homeInfo.setDecorateType(jsonObject.optString("decorate_type"));
				homeInfo.setSaleBuildingPhone(jsonObject
						.optString("sale_building_phone"));
				// url_count is stored as sent and is not derived from the length of the urls
				// array, so the two can differ.
				homeInfo.setUrlCount(jsonObject.optInt("url_count"));
				// Unlike the optional arrays in singleHouse, "urls" is required and each entry
				// must hold a "url" string, so a reply without a gallery throws instead of
				// returning an empty list.
				JSONArray pics = jsonObject.getJSONArray("urls");
				PicImageInfo picImageInfo = null;
				ArrayList<PicImageInfo> picImageInfos = new ArrayList<PicImageInfo>();
				for (int i = 0; i < pics.length(); i++) {
					picImageInfo = new PicImageInfo();
					JSONObject jo = pics.getJSONObject(i);
					picImageInfo.setBannerUrl(jo.getString("url"));
					picImageInfos.add(picImageInfo);
				}
				homeInfo.setPicImageInfos(picImageInfos);

			}
		}
		return homeInfo;
	}

	/** 根据户型ID获取户型信息 */
	public static HomeInfo homeInfo(String id) throws Exception {
		// Null for a null id or a rejected reply; every field uses optString, so missing keys
		// become empty strings.
		HomeInfo homeInfo = null;
		if (id != null) {
			LinkedList<NameValuePair> mList = new LinkedList<NameValuePair>();
			mList.add(new BasicNameValuePair("id", id));
			String result = HttpGetOrPost.getHttpPost(URL_HOME_INFO, mList);
			JSONObject jsonObject = new JSONObject(result);
			if (ParsingJsonString.parsing(jsonObject)) {
				homeInfo = new HomeInfo();
				homeInfo.setName(jsonObject.optString("name"));
				homeInfo.setBuildingName(jsonObject.optString("building_name"));
				Log.d("building_name---->", jsonObject.optString("building_name"));
				// Uses the same key remapping as singleHome: house_location to houseArea and area
				// to buildingArea.
				homeInfo.setHouseArea(jsonObject.optString("house_location"));
				homeInfo.setHouseType(jsonObject.optString("house_type"));
				homeInfo.setBuildingArea(jsonObject.optString("area"));
				homeInfo.setDecorateType(jsonObject.optString("decorate_type"));
				homeInfo.setMarketTime(jsonObject.optString("market_time"));
				homeInfo.setOthersTime(jsonObject.optString("others_time"));
				homeInfo.setPropertyType(jsonObject.optString("property_type"));
				homeInfo.setBuildingType(jsonObject.optString("building_type"));
				homeInfo.setBuildingAddress(jsonObject
						.optString("building_address"));
				homeInfo.setPropertyDeadline(jsonObject
						.optString("property_deadline"));
				homeInfo.setDeveloper(jsonObject.optString("developer"));
				homeInfo
						.setPropertyCompany(jsonObject
								.optString("property_company"));
				homeInfo.setGreeningrate(jsonObject.optString("greening_rate"));
			}
		}
		return homeInfo;
	}

	/** 根据条件获取楼盘列表 */
	public static HouseInfoList getHouse(Query query) throws Exception {
		// Null for a null query or a rejected reply; the parameters come from query.toHouse().
		HouseInfoList houseInfos = null;
		if (query != null) {
			String result = HttpGetOrPost.getHttpPost(URL_GET_HOUSE,
					query.toHouse());
			JSONObject jsonObject = new JSONObject(result);
			if (ParsingJsonString.parsing(jsonObject)) {
				houseInfos = new HouseInfoList();
				ArrayList<HouseInfo> houses = new ArrayList<HouseInfo>();
				// building_count is read on its own, giving 0 if missing, and is not derived from
				// the length of the buildings array.
				houseInfos.setHouseCount(jsonObject.optInt("building_count"));
				JSONArray jsonArray = jsonObject.getJSONArray("buildings");
				HouseInfo houseInfo = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					houseInfo = new HouseInfo();
					// Here the item's building_id, not an "id" key, becomes the HouseInfo id, so
					// the result matches the ids used by the detail methods only if the server
					// keeps them equal.
					houseInfo.setId(jo.optString("building_id"));
					houseInfo.setBuildingName(jo.optString("building_name"));
					houseInfo.setArea(jo.optString("area"));
					houses.add(houseInfo);
				}
				houseInfos.setHouseInfos(houses);
			}
		}
		return houseInfos;
	}

	/**
	 * 根据城市获取楼盘价格区间列表
	 * 
	 * @param city
	 *            城市
	 */
	public static HomeInfoList price(String city) throws Exception {
		// Price ranges reuse HomeInfo as a carrier; returns null for a null city or a rejected
		// reply.
		HomeInfoList homeInfos = null;
		if (city != null) {
			LinkedList<NameValuePair> mList = new LinkedList<NameValuePair>();
			mList.add(new BasicNameValuePair("city", city));
			String result = HttpGetOrPost.getHttpPost(URL_PRICE, mList);
			JSONObject jsonObject = new JSONObject(result);
			if (ParsingJsonString.parsing(jsonObject)) {
				homeInfos = new HomeInfoList();
				// price_count is required and getInt throws without it, even though the prices
				// array itself is optional below.
				homeInfos.setHouseCount(jsonObject.getInt("price_count"));
				ArrayList<HomeInfo> homes = new ArrayList<HomeInfo>();
				JSONArray jsonArray = jsonObject.optJSONArray("prices");
				if (jsonArray == null) {
					jsonArray = new JSONArray();
				}
				HomeInfo homeInfo = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					homeInfo = new HomeInfo();
					// Each range's price_id becomes the id, and both limit strings are stored as
					// sent, with no numeric parsing or ordering check.
					homeInfo.setId(jo.optString("price_id"));
					homeInfo.setName(jo.optString("name"));
					homeInfo.setPriceLimit(jo.optString("price_limit"));
					homeInfo.setPriceLowerLimit(jo
							.optString("price_lower_limit"));
					homes.add(homeInfo);
				}
				homeInfos.setHomeInfos(homes);
			}
		}
		return homeInfos;
	}

	/**
	 * 根据城市获取楼盘价格区间列表
	 * 
	 * @param city
	 *            城市
	 */
	public static BuildingPriceList getBuildingPrice(String city)
			throws Exception {
		// Posts the same city parameter to the same URL_PRICE endpoint as price(), but builds
		// BuildingPriceList and BuildingPrice objects instead.
		BuildingPriceList buildingPriceList = null;
		if (city != null) {
			LinkedList<NameValuePair> mList = new LinkedList<NameValuePair>();
			mList.add(new BasicNameValuePair("city", city));
			String result = HttpGetOrPost.getHttpPost(URL_PRICE, mList);
			JSONObject jsonObject = new JSONObject(result);
			if (ParsingJsonString.parsing(jsonObject)) {
				buildingPriceList = new BuildingPriceList();
				// The count is fixed at 15 no matter how many prices arrive, and price_count is
				// not read.
				buildingPriceList.setPriceCount(15);
				ArrayList<BuildingPrice> buildingPrices = new ArrayList<BuildingPrice>();
				// Unlike price(), "prices" is required here; getJSONArray throws when it is
				// missing.
				JSONArray jsonArray = jsonObject.getJSONArray("prices");
				BuildingPrice buildingPrice = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					buildingPrice = new BuildingPrice();
					buildingPrice.setPrice_id(jo.optString("price_id"));
					buildingPrice.setName(jo.optString("name"));
					buildingPrice.setPriceLimit(jo.optString("price_limit"));
					buildingPrice.setPriceLowerLimit(jo
							.optString("price_lower_limit"));
					buildingPrices.add(buildingPrice);
				}
				buildingPriceList.setBuildingPrices(buildingPrices);
			}
		}
		return buildingPriceList;
	}

	/**
	 * Posts to URL_TYPE with a null parameter list; the reply is parsed like price(), with a
	 * required type_count and an optional types array that becomes an empty list when absent.
	 */
	public static HomeInfoList homeType() throws Exception {
		HomeInfoList homeInfos = null;
		String result = HttpGetOrPost.getHttpPost(URL_TYPE, null);
		JSONObject jsonObject = new JSONObject(result);
		if (ParsingJsonString.parsing(jsonObject)) {
			homeInfos = new HomeInfoList();
			homeInfos.setHouseCount(jsonObject.getInt("type_count"));
			ArrayList<HomeInfo> homes = new ArrayList<HomeInfo>();
			JSONArray jsonArray = jsonObject.optJSONArray("types");
			if (jsonArray == null) {
				jsonArray = new JSONArray();
			}
			HomeInfo homeInfo = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				homeInfo = new HomeInfo();
				// Each type's type_id becomes the HomeInfo id, and its name is kept as sent.
				homeInfo.setId(jo.optString("type_id"));
				homeInfo.setName(jo.optString("name"));
				homes.add(homeInfo);
			}
			homeInfos.setHomeInfos(homes);
		}
		return homeInfos;
	}

	/**
	 * Sends city to URL_TYPE and returns a filled BuildingTypeList only when the reply is
	 * accepted, otherwise null; type_count is required and throws if missing.
	 */
	public static BuildingTypeList getBuildingType(String city) throws Exception {
		LinkedList<NameValuePair> mList = new LinkedList<NameValuePair>();
		mList.add(new BasicNameValuePair("city", city));
		String result = HttpGetOrPost.getHttpPost(URL_TYPE, mList);
		JSONObject jsonObject = new JSONObject(result);
		if (ParsingJsonString.parsing(jsonObject)) {
			BuildingTypeList buildingTypeList = new BuildingTypeList();
			buildingTypeList.setCount(jsonObject.getInt("type_count"));
			ArrayList<BuildingType> buildingTypes = new ArrayList<BuildingType>();
			JSONArray jsonArray = jsonObject.optJSONArray("types");
			if (jsonArray == null) {
				jsonArray = new JSONArray();
			}
			BuildingType buildingType = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				buildingType = new BuildingType();
				buildingType.setType_id(jo.optString("type_id"));
				buildingType.setName(jo.optString("name"));
				buildingTypes.add(buildingType);
			}
			buildingTypeList.setBuildingTypes(buildingTypes);
			return buildingTypeList;
		}
		return null;
	}

	/** 用户收藏楼盘 */
	public static boolean userCollectBuilding(Query query) throws Exception {
		// query must be non-null, since it is used without a check; the result is exactly the
		// verdict of ParsingJsonString.parsing on the reply.
		String result = HttpGetOrPost.getHttpPost(URL_USER_COLLECT_BUILDING,
				query.toUserCollectBuilding());
		Log.e("",">>>>>>>>>>>>>>>>收藏楼盘： "+result);
		JSONObject jsonObject = new JSONObject(result);
		return ParsingJsonString.parsing(jsonObject);
	}



	/** 用户收藏户型 */
	public static boolean userCollectHouse(Query query) throws Exception {
		// Same contract as userCollectBuilding, posting to URL_USER_COLLECT_HOUSE with
		// query.toUserCollectHouse(): query must be non-null and the boolean is the parsing
		// verdict.
		String result = HttpGetOrPost.getHttpPost(URL_USER_COLLECT_HOUSE,
				query.toUserCollectHouse());
		JSONObject jsonObject = new JSONObject(result);
		return ParsingJsonString.parsing(jsonObject);
	}
	/** 检查是否已经收藏 */
	public static String checkCollection(Query query) throws Exception {
		String result = HttpGetOrPost.getHttpPost(URL_CHECK_COLLECTED,
				query.toCheckCollect());
		Log.e("","----检查收藏状态URL: "+URL_CHECK_COLLECTED);
		Log.e("",">>>>>>>>>>>>>检查是否收藏（0未收藏1收藏）： "+result);
		JSONObject jsonObject = new JSONObject(result);
		// An accepted reply returns is_collected as a string, which the log above reads as "1"
		// collected and "0" not collected; a rejected reply returns "0", indistinguishable from
		// not collected, and an accepted reply lacking the key returns "".
		return ParsingJsonString.parsing(jsonObject) ? jsonObject.optString("is_collected") : "0";
	}

}
