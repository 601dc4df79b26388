/*
 * Wraps each second-hand-house server call as a static method. Each one builds form parameters,
 * either directly or from a SecondHouse or Query model, and posts them through HttpGetOrPost to a
 * URL constant inherited from BaseDao. It then parses the reply as JSON and lets
 * ParsingJsonString.parsing decide whether the reply counts as a success. Successful replies are
 * copied field by field into the app's model classes; most failures come back as null, and null
 * input returns early without any network call. Network and JSON errors are not caught here and
 * reach the caller through the throws Exception clauses.
 */
package com.mellabex.youmai.dao;

import android.util.Log;

import com.mellabex.youmai.modle.AreaInfo;
import com.mellabex.youmai.modle.City;
import com.mellabex.youmai.modle.FilterInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.modle.SecondHouseConfig;
import com.mellabex.youmai.modle.SecondHouseList;
import com.mellabex.youmai.utils.HttpGetOrPost;
import com.mellabex.youmai.utils.ParsingJsonString;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能简述：二手房信息 功能详细描述：包括二手房新增、修改、删除
 */
public class SecondHouseDao extends BaseDao {
	/**
	 * 二手房配置信息
	 */
	public static SecondHouseConfig secondConfig(String city)throws Exception {
		// Filled in only after the reply passes the status check; on failure this instance is
		// dropped and null is returned.
		SecondHouseConfig secondHouseConfig = new SecondHouseConfig();
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		// Only the city parameter is sent, so every option list below is whatever the server
		// returns for that city.
		String contentPost = HttpGetOrPost.getHttpPost(URL_SECOND_HAND_HOUSE_CONFIG, params);
		JSONObject jsonObjectRsp = new JSONObject(contentPost);
		if (!ParsingJsonString.parsing(jsonObjectRsp)) {
			return null;
		}
		// The data value is turned into its string form and parsed again, so it works whether the
		// server sends an object or a JSON string; an absent key yields "" and new JSONObject("")
		// throws JSONException.
		JSONObject jsonObjectData = new JSONObject(jsonObjectRsp.optString("data"));
		// Scalar option groups are stored as the raw string value, whatever its inner format.
		secondHouseConfig.setElevator(jsonObjectData.optString("elevator"));
		secondHouseConfig.setOrientations(jsonObjectData.optString("orientations"));
		secondHouseConfig.setDecoration(jsonObjectData.optString("decoration"));
		secondHouseConfig.setStructure(jsonObjectData.optString("structure"));
		secondHouseConfig.setResidenceType(jsonObjectData.optString("residence_type"));
		secondHouseConfig.setPropertyRightsType(jsonObjectData.optString("property_rights_type"));
		secondHouseConfig.setPropertyRightsYear(jsonObjectData.optString("property_rights_year"));
		secondHouseConfig.setPublisherType(jsonObjectData.optString("publisher_type"));

		// Each city entry becomes a City appended to the config's own list, keeping the server's
		// order.
		JSONArray jsonArrayCities = jsonObjectData.optJSONArray("cities");
		for (int i = 0; i < jsonArrayCities.length(); i++) {
			JSONObject temp = jsonArrayCities.getJSONObject(i);
			City tempCity = new City();
			tempCity.setCity_id(temp.optString("city_id"));
			tempCity.setCityName(temp.optString("city"));
			secondHouseConfig.getCities().add(tempCity);
		}

		JSONArray jsonArrayAreas = jsonObjectData.optJSONArray("areas");
		for (int i = 0; i < jsonArrayAreas.length(); i++) {
			JSONObject temp = jsonArrayAreas.getJSONObject(i);
			AreaInfo areaInfo = new AreaInfo();
			areaInfo.setAreaId(temp.optString("area_id"));
			areaInfo.setArea(temp.optString("area"));
			secondHouseConfig.getAreas().add(areaInfo);
		}

		// Price filters map to FilterInfo with id, display name and both bounds kept as strings,
		// e.g. price_id "3", price_limit "200", price_lower_limit "100" give id "3", limit "200",
		// lowerLimit "100".
		JSONArray jsonArrayPrices = jsonObjectData.optJSONArray("price_select");
		for (int i = 0; i < jsonArrayPrices.length(); i++) {
			JSONObject temp = jsonArrayPrices.getJSONObject(i);
			FilterInfo filterInfo = new FilterInfo();
			filterInfo.setId(temp.optString("price_id"));
			filterInfo.setName(temp.optString("name"));
			filterInfo.setLimit(temp.optString("price_limit"));
			filterInfo.setLowerLimit(temp.optString("price_lower_limit"));
			secondHouseConfig.getPriceSelect().add(filterInfo);
		}

		// Same mapping as prices but with area_-prefixed keys, stored in getAreaSelect() and kept
		// apart from the area_id/area pairs in getAreas().
		JSONArray jsonArrayAreaSelect = jsonObjectData.optJSONArray("area_select");
		for (int i = 0; i < jsonArrayAreaSelect.length(); i++) {
			JSONObject temp = jsonArrayAreaSelect.getJSONObject(i);
			FilterInfo filterInfo = new FilterInfo();
			filterInfo.setId(temp.optString("area_id"));
			filterInfo.setName(temp.optString("area"));
			filterInfo.setLimit(temp.optString("area_limit"));
			filterInfo.setLowerLimit(temp.optString("area_lower_limit"));
			secondHouseConfig.getAreaSelect().add(filterInfo);
		}

		// room_select is kept as one raw string, like the scalar options.
		secondHouseConfig.setRoomSelect(jsonObjectData.optString("room_select"));
		return secondHouseConfig;
	}

	/**
	 * 新增二手房
	 */
	public static String createSeconedhandHouse(SecondHouse secondHouse) throws Exception {
		// Starts as the empty string, so a null house returns "" rather than null, unlike the
		// sibling methods.
		String userid = "";
		if (null == secondHouse) {
			return userid;
		}
		String contentPost = HttpGetOrPost.getHttpPost(URL_CREATE_SECOND_HAND_HOUSE, secondHouse.toCreateSecondHouse());
		JSONObject jsonObjectRsp = new JSONObject(contentPost);
		// Status is read before the success check, so the caller gets the server's status string
		// whether or not the check passes, or "" if the key is absent.
		userid = jsonObjectRsp.optString("status");
		if (!ParsingJsonString.parsing(jsonObjectRsp)) {
			return userid;
		}
		return userid;
	}

	/**
	 * 上传二手房图片
	 */
	public static String uploadSecondhandHouse(String img) throws Exception {
		// A null image path returns null without uploading.
		String uuid = null;
		if (null == img) {
			return uuid;
		}
		// Uses the image-post helper with flag 1 instead of the form post used elsewhere.
		String contentPost = HttpGetOrPost.getHttpImagePost(URL_UPLOAD_SECOND_HAND_HOUSE, img, 1);
		JSONObject jsonObjectRsp = new JSONObject(contentPost);
		if (!ParsingJsonString.parsing(jsonObjectRsp)) {
			return uuid;
		}
		// Read only after a successful check; an absent img_url key gives "".
		uuid = jsonObjectRsp.optString("img_url");
		return uuid;
	}

	/**
	 * 编辑二手房
	 */
	public static String editSecondhandHouse(SecondHouse secondHouse) throws Exception {
		// Result is null for null input or a failed check, otherwise the server's status string.
		String status = null;
		if (null == secondHouse) {
			return status;
		}
		String contentPost = HttpGetOrPost.getHttpPost(URL_EDIT_SECOND_HAND_HOUSE, secondHouse.toEditSecondHouse());
		JSONObject jsonObjectRsp = new JSONObject(contentPost);
		if (!ParsingJsonString.parsing(jsonObjectRsp)) {
			return status;
		}
		status = jsonObjectRsp.optString("status");
		return status;
	}

	/**
	 * 删除二手房
	 */
	public static String deleteSecondhandHouse(SecondHouse secondHouse) throws Exception {
		// Same contract as editing: null on null input or failure, else the status string.
		String status = null;
		if (null == secondHouse) {
			return status;
		}
		String contentPost = HttpGetOrPost.getHttpPost(URL_DELETE_SECOND_HAND_HOUSE, secondHouse.toDeleteSecondHouse());
		JSONObject jsonObjectRsp = new JSONObject(contentPost);
		if (!ParsingJsonString.parsing(jsonObjectRsp)) {
			return status;
		}
		status = jsonObjectRsp.optString("status");
		return status;
	}

	/**
	 * 查询二手房列表
	 */
	public static SecondHouseList getSecondhandHouseList(Query query) throws Exception {
		SecondHouseList secondHouseList = null;
		if (null == query) {
			return null;
		}
		String contentPost = HttpGetOrPost.getHttpPost(URL_GET_SECOND_HAND_HOUSE_LIST, query.toSecondHandHouseList());
		JSONObject jsonObjectRsp = new JSONObject(contentPost);
		if (!ParsingJsonString.parsing(jsonObjectRsp)) {
			return secondHouseList;
		}
		secondHouseList = new SecondHouseList();
		ArrayList<SecondHouse> list = new ArrayList<SecondHouse>();
		// count and all_page fall back to 0 when absent, because optInt is used.
		secondHouseList.setCount(jsonObjectRsp.optInt("count"));
		secondHouseList.setAllpage(jsonObjectRsp.optInt("all_page"));
		// Unlike the opt* reads, getJSONArray throws JSONException when secondhand_houses is
		// missing, so a successful reply must carry the array, even if empty.
		JSONArray jsonArray = jsonObjectRsp.getJSONArray("secondhand_houses");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject temp = jsonArray.getJSONObject(i);
			SecondHouse secondHouse = new SecondHouse();
			secondHouse.setHouseId(temp.optString("house_id"));
			secondHouse.setPublisherType(temp.optString("publisher_type"));
			secondHouse.setTaxFree(temp.optInt("tax_free"));
			secondHouse.setTitle(temp.optString("title"));
			JSONArray jsonArray1 = temp.optJSONArray("urls");
			// The null check lets a house without a urls key keep an empty picture list; each
			// element contributes its pic_url.
			for (int j = 0; jsonArray1 != null && j < jsonArray1.length(); j++) {
				JSONObject temp1 = jsonArray1.getJSONObject(j);
				secondHouse.getUrls().add(temp1.optString("pic_url"));
			}
			secondHouse.setAreaName(temp.optString("area_name"));
			secondHouse.setHouseInfo(temp.optString("house_info"));
			secondHouse.setUnitPrice(temp.optString("unit_price"));
			secondHouse.setSalePrice(temp.optString("sale_price"));
			secondHouse.setPictureNumber(temp.optString("picture_number"));
			list.add(secondHouse);
		}
		secondHouseList.setSecondHandHouses(list);
		return secondHouseList;
	}

	/**
	 * 查询二手房详细信息
	 */
	public static SecondHouse getSecondhandHouseInfo(Query query) throws Exception {
		SecondHouse secondHouse = null;
		if (null == query) {
			return secondHouse;
		}
		String contentPost = HttpGetOrPost.getHttpPost(URL_GET_SECOND_HAND_HOUSE_INFO, query.toSecondHouseInfoId());
		JSONObject jsonObjectRsp = new JSONObject(contentPost);
		// Logs the whole raw reply at error level before the status check.
		Log.e("", "----二手房详情： " + contentPost);
		if (!ParsingJsonString.parsing(jsonObjectRsp)) {
			return secondHouse;
		}
		// Fields are filled from three sources in order: top-level keys, then the urls and
		// houses_recommend arrays, then the nested edit object. Later setters win, so title, sale
		// price, area name, orientations, decoration and publisher type end up with edit's values.
		secondHouse = new SecondHouse();
		secondHouse.setCollection(jsonObjectRsp.optInt("collection"));
		secondHouse.setIsPublisher(jsonObjectRsp.optInt("is_publisher"));
		secondHouse.setPublisherType(jsonObjectRsp.optString("publisher_type"));
		secondHouse.setTitle(jsonObjectRsp.optString("title"));
		secondHouse.setUpdateTime(jsonObjectRsp.optString("update_time"));
		secondHouse.setSalePrice(jsonObjectRsp.optString("sale_price"));
		secondHouse.setUnitPrice(jsonObjectRsp.optString("unit_price"));
		secondHouse.setHouseType(jsonObjectRsp.optString("house_type"));
		secondHouse.setBuildingArea(jsonObjectRsp.optString("building_area"));
		secondHouse.setContacts(jsonObjectRsp.optString("contacts"));
		secondHouse.setMobile(jsonObjectRsp.optString("mobile"));
		secondHouse.setAreaName(jsonObjectRsp.optString("area_name"));
		secondHouse.setBuildingTime(jsonObjectRsp.optString("building_time"));
		secondHouse.setResidenceType(jsonObjectRsp.optString("residence_type"));
		secondHouse.setPropertyRightsYear(jsonObjectRsp.optString("property_rights_year"));
		secondHouse.setPropertyRightsType(jsonObjectRsp.optString("property_rights_type"));
		secondHouse.setOrientations(jsonObjectRsp.optString("orientations"));
		secondHouse.setFloorInfo(jsonObjectRsp.optString("floor_info"));
		secondHouse.setDecoration(jsonObjectRsp.optString("decoration"));
		secondHouse.setAreaInfo(jsonObjectRsp.optString("area_info"));

		secondHouse.setLatitude(jsonObjectRsp.optString("latitude"));
		secondHouse.setLongitude(jsonObjectRsp.optString("longitude"));
		Log.e("", "-----获取数据Lat: " + secondHouse.getLatitude());
		Log.e("", "-----获取数据Lng: " + secondHouse.getLongitude());
		secondHouse.setMapUrl(jsonObjectRsp.optString("map_url"));
		secondHouse.setDescription(jsonObjectRsp.optString("description"));
		// Taken from the server's own field, not from the length of houses_recommend, so the two
		// may differ.
		secondHouse.setHouseRecommendCount(jsonObjectRsp.optInt("houses_recommend_count"));

		JSONArray jsonArray = jsonObjectRsp.optJSONArray("urls");
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			JSONObject temp = jsonArray.getJSONObject(i);
			secondHouse.getUrls().add(temp.optString("pic_url"));
		}

		// A missing houses_recommend throws JSONException, as with the list endpoint's array.
		JSONArray jsonArray2 = jsonObjectRsp.getJSONArray("houses_recommend");
		for (int i = 0; i < jsonArray2.length(); i++) {
			JSONObject temp2 = jsonArray2.getJSONObject(i);
			// Each recommended house is mapped like a list entry and nested under the parent's
			// getHousesRecommend().
			SecondHouse secondHouse2 = new SecondHouse();
			secondHouse2.setHouseId(temp2.optString("house_id"));
			secondHouse2.setPublisherType(temp2.optString("publisher_type"));
			secondHouse2.setTaxFree(temp2.optInt("tax_free"));
			secondHouse2.setTitle(temp2.optString("title"));
			JSONArray jsonArray3 = temp2.optJSONArray("urls");
			for (int j = 0; jsonArray3 != null && j < jsonArray3.length(); j++) {
				JSONObject temp3 = jsonArray3.getJSONObject(j);
				secondHouse2.getUrls().add(temp3.optString("pic_url"));
			}
			secondHouse2.setAreaName(temp2.optString("area_name"));
			secondHouse2.setHouseInfo(temp2.optString("house_info"));
			secondHouse2.setPictureNumber(temp2.optString("picture_number"));
			secondHouse2.setUnitPrice(temp2.optString("unit_price"));
			secondHouse2.setSalePrice(temp2.optString("sale_price"));
			secondHouse.getHousesRecommend().add(secondHouse2);
		}

		// houseId, city ids and the room, hall and floor counts come only from this edit object.
		JSONObject jsonObjectEdit = jsonObjectRsp.optJSONObject("edit");
		secondHouse.setHouseId(jsonObjectEdit.optString("id"));
		secondHouse.setCity(jsonObjectEdit.optString("city_id"));
		secondHouse.setCityName(jsonObjectEdit.optString("city_name"));
		secondHouse.setArea(jsonObjectEdit.optString("region_name"));
		secondHouse.setAreaName(jsonObjectEdit.optString("area_name"));
		secondHouse.setAddress(jsonObjectEdit.optString("address"));
		secondHouse.setSalePrice(jsonObjectEdit.optString("sale_price"));
		String taxFree = jsonObjectEdit.optString("tax_free");
		// tax_free must be a decimal integer string such as "1"; an empty or non-numeric value
		// makes Integer.valueOf throw NumberFormatException out of the method.
		secondHouse.setTaxFree(Integer.valueOf(taxFree));
		secondHouse.setBuildingArea(jsonObjectEdit.optString("building_area"));
		secondHouse.setRooms(jsonObjectEdit.optString("rooms"));
		secondHouse.setHalls(jsonObjectEdit.optString("halls"));
		secondHouse.setGuards(jsonObjectEdit.optString("guards"));
		secondHouse.setFloor(jsonObjectEdit.optString("floor"));
		secondHouse.setFloorTotal(jsonObjectEdit.optString("floor_total"));
		secondHouse.setOrientations(jsonObjectEdit.optString("orientations"));
		secondHouse.setDecoration(jsonObjectEdit.optString("decoration"));
		secondHouse.setStructure(jsonObjectEdit.optString("structure"));
		secondHouse.setResidenceType(jsonObjectEdit.optString("residence_type"));
		secondHouse.setPropertyRightsType(jsonObjectEdit.optString("property_rights_type"));
		secondHouse.setPropertyRightsYear(jsonObjectEdit.optString("property_rights_year"));
		secondHouse.setBuildingTime(jsonObjectEdit.optString("building_time"));
		secondHouse.setTitle(jsonObjectEdit.optString("title"));
		secondHouse.setDescription(jsonObjectEdit.optString("description"));
		secondHouse.setContacts(jsonObjectEdit.optString("contacts"));
		secondHouse.setMobile(jsonObjectEdit.optString("mobile"));
		secondHouse.setPublisherType(jsonObjectEdit.optString("publisher_type"));
		return secondHouse;
	}

	/**
	 * 二手房举报
	 */
	public static String complainSecondhandHouse(SecondHouse secondHouse) throws Exception {
		String status = null;
		if (null == secondHouse) {
			return status;
		}
		String contentPost = HttpGetOrPost.getHttpPost(URL_SECOND_HAND_HOUSE_WHISTLEBLOWING, secondHouse.toAddSecondhandhouse());
		JSONObject jsonObjectRsp = new JSONObject(contentPost);
		// As in creation, status is read before the check and returned either way.
		status = jsonObjectRsp.optString("status");
		if (!ParsingJsonString.parsing(jsonObjectRsp)) {
			return status;
		}
		return status;
	}

	/**
	 * 二手房收藏
	 */
	public static String collectSecondhandHouse(Query query) throws Exception {
		String status = null;
		if (null == query) {
			return status;
		}
		String contentPost = HttpGetOrPost.getHttpPost(URL_SECOND_HAND_HOUSE_COLLECTION, query.toCollectAddSecondhandHouse());
		JSONObject jsonObjectRsp = new JSONObject(contentPost);
		if (!ParsingJsonString.parsing(jsonObjectRsp)) {
			return status;
		}
		// Set only on success; null otherwise.
		status = jsonObjectRsp.optString("status");
		return status;
	}
	/**
	 * 二手房是不是收藏
	 */
	public static String collectSecondhandHouseCheck(Query query) throws Exception {
		String idCollected = null;
		if (null == query) {
			return idCollected;
		}
		String contentPost = HttpGetOrPost.getHttpPost(URL_SECONDHAND_HOUSE_CHECK, query.toCollectAddSecondhandHouseCheck());
		JSONObject jsonObjectRsp = new JSONObject(contentPost);
		// id_collected is read before the check, but it is discarded when the check fails, and
		// null is returned instead.
		idCollected = jsonObjectRsp.optString("id_collected");
		Log.d("TAG---->Second---->", "isCollected : "+idCollected);
		if (!ParsingJsonString.parsing(jsonObjectRsp)) {
			return null;
		}
		return idCollected;
	}

}
