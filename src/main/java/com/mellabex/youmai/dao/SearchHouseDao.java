/*
 * Runs the "my listings" searches. Each method posts the same query.toSearchHouse() parameters to
 * a different endpoint, checks the reply with ParsingJsonString.parsing, and maps its "data" array
 * into a paged list model with count and page totals. Second-hand houses become a SecondHouseList,
 * rentals a RentHouseList and buildings a HouseInfoList. Each method returns null for a null query
 * or a rejected reply and lets JSON and network exceptions propagate.
 */
package com.mellabex.youmai.dao;

import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.HouseInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.modle.RentHouseList;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.modle.SecondHouseList;
import com.mellabex.youmai.utils.HttpGetOrPost;
import com.mellabex.youmai.utils.ParsingJsonString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHouseDao extends BaseDao {
	
	/**
	 * 搜索我的二手房源
	 * 
	 * */
	public static SecondHouseList searchSecondHandHouse(Query query) throws Exception {
		// null means either no query or a rejected reply; a non-null list means success, possibly
		// with zero houses.
		SecondHouseList secondHouseList = null;
		if (query != null) {
			String httpResult = HttpGetOrPost.getHttpPost(URL_MY_SECONDHAND_HOUSE, query.toSearchHouse());
			JSONObject jsonObject = new JSONObject(httpResult);

			if (ParsingJsonString.parsing(jsonObject)) {
				secondHouseList = new SecondHouseList();
				ArrayList<SecondHouse> secondHouses = new ArrayList<SecondHouse>();

				// optInt makes a missing count or all_page read as 0.
				secondHouseList.setCount(jsonObject.optInt("count"));
				secondHouseList.setAllpage(jsonObject.optInt("all_page"));
				// Items sit under "data", and getJSONArray throws a JSONException when that key is
				// absent, even though parsing accepted the reply.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					SecondHouse secondHouse = new SecondHouse();
					secondHouse.setHouseId(object.optString("house_id"));
					secondHouse.setPublisherType(object.optString("publisher_type"));// 发布者类型
					// tax_free is kept as an int flag, 0 when absent.
					secondHouse.setTaxFree(object.optInt("tax_free"));// 是否免税
					secondHouse.setTitle(object.optString("title"));
					JSONArray jsonArrayUrl = object.optJSONArray("urls");
					// The null test tolerates a house with no urls array; otherwise each object's
					// pic_url is added in server order.
					for (int j = 0; jsonArrayUrl != null && j < jsonArrayUrl.length(); j++) {
						JSONObject objectUrl = jsonArrayUrl.getJSONObject(j);
						secondHouse.getUrls().add(objectUrl.optString("pic_url"));// 图片地址
						
					}
					secondHouse.setAreaName(object.optString("area_name"));// 地区
					secondHouse.setHouseInfo(object.optString("house_info"));// 概述信息
					secondHouse.setUnitPrice(object.optString("unit_price"));// 单价
					secondHouse.setSalePrice(object.optString("sale_price"));// 出售价格
					secondHouse.setPictureNumber(object.optString("picture_number"));// 图片个数
					secondHouses.add(secondHouse);
				}
				secondHouseList.setSecondHandHouses(secondHouses);
			} else {
				return secondHouseList;
			}
		}
		return secondHouseList;
	}
	
	/**
	 * 搜索我的租房
	 * 
	 * */
	public static RentHouseList searchRentHouse(Query query) throws Exception {
		// Mirrors getRentHouseList in RentHouseDao, but reads "data" and never sets a publisher
		// type, so that field keeps whatever a new RentHouseInfo starts with.
		RentHouseList rentHouseList = null;
		if (query != null) {
			String httpResult = HttpGetOrPost.getHttpPost(URL_MY_RENTHOUSE, query.toSearchHouse());
			JSONObject jsonObject = new JSONObject(httpResult);

			if (ParsingJsonString.parsing(jsonObject)) {
				rentHouseList = new RentHouseList();
				ArrayList<RentHouseInfo> rentHouseInfos = new ArrayList<RentHouseInfo>();

				rentHouseList.setCount(jsonObject.optInt("count"));
				rentHouseList.setAllpage(jsonObject.optInt("all_page"));
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					RentHouseInfo rentHouseInfo = new RentHouseInfo();
					rentHouseInfo.setHouseId(object.optString("house_id"));

					rentHouseInfo.setTitle(object.optString("title"));// 标题
					JSONArray jsonArrayUrl = object.optJSONArray("urls");
					for (int j = 0; jsonArrayUrl != null
							&& j < jsonArrayUrl.length(); j++) {
						JSONObject objectUrl = jsonArrayUrl.getJSONObject(j);

						rentHouseInfo.getUrls().add(
								objectUrl.optString("pic_url"));// 图片地址
					}
					rentHouseInfo.setAreaName(object.optString("area_name"));// 地区
					rentHouseInfo.setHouseInfo(object.optString("house_info"));// 概述信息
					rentHouseInfo.setUpdateTime(object.optString("update_time"));

					rentHouseInfo.setRentPrice(object.optString("rent_price"));// 价格

					rentHouseInfo.setPictureNumber(object
							.optString("picture_number"));// 图片个数
					rentHouseInfos.add(rentHouseInfo);
				}
				rentHouseList.setRentHouseInfos(rentHouseInfos);
			} else {
				return rentHouseList;
			}
		}
		return rentHouseList;
	}
	

	/**
	 * 我的楼盘
	 */
	public static HouseInfoList searchHouse(Query query) throws Exception {
		HouseInfoList houseInfoList = null;
		if (query != null) {
			String httpResult = HttpGetOrPost.getHttpPost(URL_MY_BUILDING, query.toSearchHouse());
			JSONObject jsonObject = new JSONObject(httpResult);
			if (ParsingJsonString.parsing(jsonObject)) {
				houseInfoList = new HouseInfoList();
				ArrayList<HouseInfo> ls = new ArrayList<HouseInfo>();
				// all_page, count and the top-level status are copied onto the list; status is
				// stored here, not used as the success test.
				houseInfoList.setAllPage(jsonObject.optInt("all_page"));

				houseInfoList.setHouseCount(jsonObject.optInt("count"));
				houseInfoList.setStatus(jsonObject.optString("status")); 

				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					HouseInfo houseInfo = new HouseInfo();
					houseInfo.setId(object.optString("id"));
					houseInfo.setBuildingUrl(object.optString("building_url"));
					houseInfo.setBuildingName(object.optString("building_name"));
					houseInfo.setAveragePrice(object.optString("average_price"));
					// building_address and preferential_info use getString, so a building lacking
					// either key aborts the whole search with a JSONException. The other fields
					// fall back to "".
					houseInfo.setBuildingAddress(object
							.getString("building_address"));
					houseInfo.setPreferentialInfo(object
							.getString("preferential_info"));
					houseInfo.setHouse_count_info(object
							.optString("house_count_info"));
					ls.add(houseInfo);
				}
				houseInfoList.setHouseInfos(ls);
			} else {
				return houseInfoList;
			}
		}
		return houseInfoList;
	}

}
