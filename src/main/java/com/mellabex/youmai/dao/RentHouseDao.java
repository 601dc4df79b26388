/*
 * Wraps the rental-house endpoints as static calls. Each call posts name-value parameters with
 * HttpGetOrPost, parses the reply into a JSONObject and hands it to ParsingJsonString.parsing, and
 * only a true result lets it read model fields. Replies become a RentHouseConfig, RentHouseList,
 * RentHouseInfo, a status string or a boolean. The value returned on failure differs by method:
 * null, the raw status, or false. The methods share no state, so they can run in any order, and
 * each lets network and JSON exceptions reach the caller.
 */
package com.mellabex.youmai.dao;

import android.util.Log;

import com.mellabex.youmai.modle.AreaInfo;
import com.mellabex.youmai.modle.City;
import com.mellabex.youmai.modle.FilterInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.RentHouseConfig;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.modle.RentHouseList;
import com.mellabex.youmai.utils.HttpGetOrPost;
import com.mellabex.youmai.utils.ParsingJsonString;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RentHouseDao extends BaseDao {
	
	/**
	 * 租房的2级查询
	 * */
	public static RentHouseConfig secondConfig(String city)
			throws Exception {
		// The config is built before the request but is returned only when parsing accepts the
		// reply; otherwise the caller gets null.
		RentHouseConfig config = new RentHouseConfig();
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		String httpResult = HttpGetOrPost.getHttpPost(URL_RENTHOUSE_CONFIG,
				params);
		// new JSONObject throws a JSONException when the body is not a JSON object, so a malformed
		// reply ends in an exception rather than a null config.
		JSONObject jsonObject = new JSONObject(httpResult);
		if (ParsingJsonString.parsing(jsonObject)) {
			// "data" is read as a string and parsed a second time, so it must hold a JSON object;
			// optString gives "" when the key is absent, and parsing "" throws a JSONException.
			JSONObject jsonObjectData = new JSONObject(
					jsonObject.optString("data"));
			// The scalar option groups are stored as raw strings, not split or parsed, and each
			// missing key becomes "" through optString.
			config.setElevator(jsonObjectData.optString("elevator"));
			config.setPayType(jsonObjectData.optString("pay_type"));
			config.setRentType(jsonObjectData.optString("rent_type"));
			config.setSexRequest(jsonObjectData.optString("sex_request"));
			config.setOrientations(jsonObjectData.optString("orientations"));
			config.setDecoration(jsonObjectData.optString("decoration"));
			config.setResidenceType(jsonObjectData.optString("residence_type"));
			config.setHouseConfigs(jsonObjectData.optString("house_configs"));
			config.setPublisherType(jsonObjectData.optString("publisher_type"));

			// Each of the four arrays below is read with optJSONArray and then has length() called
			// on it directly, so an accepted reply is expected to contain all four; an absent one
			// stops the method with a NullPointerException instead of returning null.
			JSONArray jsonArrayCities = jsonObjectData.optJSONArray("cities");
			for (int i = 0; i < jsonArrayCities.length(); i++) {
				JSONObject object = jsonArrayCities.getJSONObject(i);
				City cit = new City();
				cit.setCity_id(object.optString("city_id"));
				cit.setCityName(object.optString("city"));
				config.getCities().add(cit);
			}
			JSONArray jsonArrayAreas = jsonObjectData.optJSONArray("areas");
			for (int i = 0; i < jsonArrayAreas.length(); i++) {
				JSONObject object = jsonArrayAreas.getJSONObject(i);
				AreaInfo aInfo = new AreaInfo();
				aInfo.setAreaId(object.optString("area_id"));
				aInfo.setArea(object.optString("area"));
				config.getAreas().add(aInfo);
			}

			JSONArray jsonArrayPriceSelect = jsonObjectData
					.optJSONArray("price_select");
			// Price filters keep the server's label plus both bounds as strings. For example, an
			// entry with price_limit "2000" and price_lower_limit "1000" gives limit "2000" and
			// lowerLimit "1000", with no numeric conversion.
			for (int i = 0; i < jsonArrayPriceSelect.length(); i++) {
				JSONObject object = jsonArrayPriceSelect.getJSONObject(i);
				FilterInfo aInfo = new FilterInfo();
				aInfo.setName(object.optString("name"));
				aInfo.setLimit(object.optString("price_limit"));
				aInfo.setLowerLimit(object.optString("price_lower_limit"));
				config.getPriceSelect().add(aInfo);
			}

			JSONArray jsonArrayAreasSelect = jsonObjectData
					.optJSONArray("areas_select");
			// Area filters reuse FilterInfo with only an id and a name, leaving the limits unset;
			// each name is also written to the debug log.
			for (int i = 0; i < jsonArrayAreasSelect.length(); i++) {
				JSONObject object = jsonArrayAreasSelect.getJSONObject(i);
				FilterInfo aInfo = new FilterInfo();
				aInfo.setId(object.optString("area_id"));
				aInfo.setName(object.optString("area"));
				Log.d("-------JSON-------", "object.optString--->"+object.optString("area"));
				config.getAreaSelect().add(aInfo);
			}
			// rent_type_select is kept as one unparsed string, like the other option groups above.
			config.setRentTypeSelect((jsonObjectData.optString("rent_type_select")));
		} else {
			return null;
		}
		return config;
	}

	/**
	 * 发布租房
	 * 
	 * @throws Exception
	 * 
	 * */
	public static String createRentHouse(RentHouseInfo obj)
			throws Exception {
		// A null obj skips the request and returns "", whereas editRentHouse returns null in the
		// same case.
		String status = "";
		if (obj != null) {
			String httpResult = HttpGetOrPost.getHttpPost(
					URL_CREATE_RENT_HOUSE, obj.toCreateRentHouse());
			JSONObject jsonObject = new JSONObject(httpResult);
			// The status is captured before the success check, and both branches return it. The
			// caller therefore gets the server's status whether or not parsing accepts the reply,
			// and must interpret it itself.
			status = jsonObject.optString("status");
			if (ParsingJsonString.parsing(jsonObject)) {
			} else {
				return status;
			}
		}
		return status;
	}

	/**
	 * 上传图片
	 * 
	 * @throws Exception
	 * 
	 * */
	public static String uploadRentHouse(String path)
			throws Exception {
		// A null path skips the upload and returns null.
		String picUrl = null;
		if (path != null) {
			String httpResult = HttpGetOrPost.getHttpImagePost(
					URL_UPLOAD_RENT_HOUSE, path, 2);
			JSONObject jsonObject = new JSONObject(httpResult);
			// img_url is read before the success check and returned on both paths, so a rejected
			// upload can still hand back whatever URL text the reply holds, or "" when the key is
			// missing.
			picUrl = jsonObject.optString("img_url");
			if (ParsingJsonString.parsing(jsonObject)) {
			} else {
				return picUrl;
			}
		}
		return picUrl;
	}

	/**
	 * 编辑租房
	 * 
	 * @throws Exception
	 * 
	 * */
	public static String editRentHouse(RentHouseInfo rentHouseInfo)
			throws Exception {
		// Follows the same flow as createRentHouse, but posts toEditRentHouse parameters to the
		// edit endpoint and returns null, not "", for a null argument.
		String status = null;
		if (rentHouseInfo != null) {
			String httpResult = HttpGetOrPost.getHttpPost(URL_EDIT_RENT_HOUSE,
					rentHouseInfo.toEditRentHouse());
			JSONObject jsonObject = new JSONObject(httpResult);
			status = jsonObject.optString("status");
			if (ParsingJsonString.parsing(jsonObject)) {
			} else {
				return status;
			}
		}
		return status;
	}

	/**
	 * 删除租房
	 * 
	 * @throws Exception
	 * 
	 * */
	public static boolean deleteRentHouse(RentHouseInfo rentHouseInfo)
			throws Exception {
		// Returns true only when a non-null listing was posted and parsing accepts the reply. A
		// null argument and a rejected reply both yield false, so the caller cannot tell them
		// apart.
		boolean isDelete = false;
		if (rentHouseInfo != null) {
			String httpResult = HttpGetOrPost.getHttpPost(
					URL_DELETE_RENT_HOUSE, rentHouseInfo.toDeleteRentHouse());
			JSONObject jsonObject = new JSONObject(httpResult);
			if (ParsingJsonString.parsing(jsonObject)) {
				isDelete = true;
			}
		}
		return isDelete;
	}

	/**
	 * 租房列表
	 * 
	 * @throws Exception
	 * 
	 * */
	public static RentHouseList getRentHouseList(
			Query query) throws Exception {
		// Stays null for a null query or a rejected reply. A non-null list means the request
		// succeeded, even if it holds no houses.
		RentHouseList rentHouseList = null;
		if (query != null) {
			String httpResult = HttpGetOrPost.getHttpPost(
					URL_GET_RENT_HOUSE_LIST, query.toRentHouseList());
			JSONObject jsonObject = new JSONObject(httpResult);
			if (ParsingJsonString.parsing(jsonObject)) {

				rentHouseList = new RentHouseList();
				ArrayList<RentHouseInfo> rentHouseInfos = new ArrayList<RentHouseInfo>();

				// optInt turns a missing count or all_page into 0.
				rentHouseList.setCount(jsonObject.optInt("count"));
				rentHouseList.setAllpage(jsonObject.optInt("all_page"));
				// Unlike optJSONArray, getJSONArray throws a JSONException when rent_houses is
				// missing, so an accepted reply must carry the array, even if it is empty.
				JSONArray jsonArray = jsonObject.getJSONArray("rent_houses");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					RentHouseInfo rentHouseInfo = new RentHouseInfo();
					rentHouseInfo.setHouseId(object.optString("house_id"));
					rentHouseInfo.setTitle(object.optString("title"));
					
					// A house may lack urls, and the null test in the loop condition then leaves
					// its url list untouched. Otherwise each element's pic_url is appended in
					// server order.
					JSONArray jsonArrayUrl = object.optJSONArray("urls");
					for (int j = 0; jsonArrayUrl != null && j < jsonArrayUrl.length(); j++) {
						JSONObject objectUrl = jsonArrayUrl.getJSONObject(j);
						rentHouseInfo.getUrls().add(objectUrl.optString("pic_url"));// 图片地址
					}
					rentHouseInfo.setAreaName(object.optString("area_name"));
					rentHouseInfo.setHouseInfo(object.optString("house_info"));
					rentHouseInfo.setUpdateTime(object.optString("update_time"));
					rentHouseInfo.setRentPrice(object.optString("rent_price"));
					rentHouseInfo.setPublisherType(object
							.optString("publisher_type"));
					rentHouseInfo.setPictureNumber(object.optString("picture_number"));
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
	 * 租房详情
	 * 
	 * @throws Exception
	 * 
	 * */
	public static RentHouseInfo getRentHouseInfo(
			Query query) throws Exception {
		// Fills one RentHouseInfo in three passes: the top-level detail fields, then the picture
		// urls and recommended houses, and last the optional edit object. It returns null for a
		// null query or a rejected reply.
		RentHouseInfo rentHouseInfo = null;
		if (query != null) {
			// The request parameters are built by query.toSecondHouseInfoId().
			String httpResult = HttpGetOrPost.getHttpPost(
					URL_GET_RENT_HOUSE_INFO, query.toSecondHouseInfoId());
			JSONObject jsonObject = new JSONObject(httpResult);
			if (ParsingJsonString.parsing(jsonObject)) {

				rentHouseInfo = new RentHouseInfo();
				// collection and is_publisher are ints that default to 0 when absent.
				rentHouseInfo.setCollection(jsonObject.optInt("collection"));
				rentHouseInfo.setIsPublisher(jsonObject.optInt("is_publisher"));

				rentHouseInfo.setPublisherType(jsonObject
						.optString("publisher_type"));// 发布者类型

				rentHouseInfo.setTitle(jsonObject.optString("title"));
				rentHouseInfo.setUpdateTime(jsonObject.optString("update_time"));// 时间戳
				rentHouseInfo.setRentPrice(jsonObject.optString("rent_price"));// 价格
				rentHouseInfo.setPayType(jsonObject.optString("pay_type"));// 付款方式
				rentHouseInfo.setDetail(jsonObject.optString("detail"));// 出租详情
				rentHouseInfo.setContacts(jsonObject.optString("contacts"));// 联系人
				rentHouseInfo.setMobile(jsonObject.optString("mobile"));// 电话
				rentHouseInfo.setHouseConfig(jsonObject
						.optString("house_configs"));// 配置

				rentHouseInfo.setAreaInfo(jsonObject.optString("area_info"));// 区域
				rentHouseInfo.setLatitude(jsonObject.optString("latitude"));// 纬度

				rentHouseInfo.setLongitude(jsonObject.optString("longitude"));// 经度
				rentHouseInfo.setMapUrl(jsonObject.optString("map_url"));// 地图
				rentHouseInfo.setDescription(jsonObject.optString("description"));// 描述
				rentHouseInfo.setHouseRecommendCount(jsonObject
						.optInt("houses_recommend_count"));// 相似租房总数

				JSONArray jsonArrayImg = jsonObject.optJSONArray("urls");// 图片地址

				for (int i = 0; jsonArrayImg != null
						&& i < jsonArrayImg.length(); i++) {
					JSONObject object = jsonArrayImg.getJSONObject(i);
					rentHouseInfo.getUrls().add(object.optString("pic_url"));// 图片地址
				}

				// getJSONArray throws a JSONException when houses_recommend is missing, so an
				// accepted detail reply must include it.
				JSONArray jsonArray = jsonObject.getJSONArray("houses_recommend");// 相似租房
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					// Each recommended house becomes its own RentHouseInfo carrying only the
					// summary fields used in lists, and is appended to the parent's
					// getRentHouseInfos().
					RentHouseInfo sHouse = new RentHouseInfo();
					sHouse.setHouseId(object.optString("house_id"));// id

					sHouse.setTitle(object.optString("title"));// 标题

					JSONArray jsonArrayUrl = object.optJSONArray("urls");
					for (int j = 0; jsonArrayUrl != null
							&& j < jsonArrayUrl.length(); j++) {
						JSONObject objectUrl = jsonArrayUrl.getJSONObject(j);
						sHouse.getUrls().add(objectUrl.optString("pic_url"));// 图片地址
					}
					sHouse.setAreaName(object.optString("area_name"));// 地区
					sHouse.setHouseInfo(object.optString("house_info"));// 概述信息

					sHouse.setPictureNumber(object.optString("picture_number"));// 图片个数

					sHouse.setRentPrice(object.optString("rent_price"));// 价格
					sHouse.setUpdateTime(object.optString("update_time"));// 时间

					rentHouseInfo.getRentHouseInfos().add(sHouse);
				}
				
				// optJSONObject yields null when edit is missing, which skips the block. The loop
				// runs once per key in edit, but every pass writes the same values, so the result
				// equals a single pass, and an empty edit object writes nothing. Because this
				// block runs last, its values replace fields read above, such as title,
				// rent_price, pay_type, house_configs, description, contacts, mobile, area_name
				// and publisher_type. A key absent from edit still overwrites its field with "".
				JSONObject jsonObjectEdit = jsonObject
						.optJSONObject("edit");
				for (int i = 0; jsonObjectEdit != null && i < jsonObjectEdit.length(); i++) {
					rentHouseInfo.setHouseId(jsonObjectEdit.optString("id"));
					rentHouseInfo.setCity( jsonObjectEdit.optString("city_id"));				
					rentHouseInfo.setCityName(jsonObjectEdit.optString("city_name"));	
					rentHouseInfo.setArea(jsonObjectEdit.optString("region_name"));
					rentHouseInfo.setAreaName(jsonObjectEdit.optString("area_name"));
					rentHouseInfo.setAddress( jsonObjectEdit.optString("address"));
					rentHouseInfo.setRentPrice(jsonObjectEdit.optString("rent_price"));//租金
					rentHouseInfo.setPayType( jsonObjectEdit.optString("pay_type"));//付租方式
					rentHouseInfo.setRentType( jsonObjectEdit.optString("rent_type"));//房屋类型
					rentHouseInfo.setSexRequest( jsonObjectEdit.optString("sex_request"));//性别要求
					rentHouseInfo.setBuildingArea(jsonObjectEdit.optString("building_area"));//面积
					rentHouseInfo.setRooms(jsonObjectEdit.optString("rooms"));
					rentHouseInfo.setHalls( jsonObjectEdit.optString("halls"));
					rentHouseInfo.setGuards(jsonObjectEdit.optString("guards"));
					rentHouseInfo.setFloor(jsonObjectEdit.optString("floor"));
					rentHouseInfo.setFloorTotal( jsonObjectEdit.optString("floor_total"));
					rentHouseInfo.setOrientations( jsonObjectEdit.optString("orientations"));
					rentHouseInfo.setDecoration(jsonObjectEdit.optString("decoration"));
					rentHouseInfo.setResidenceType(jsonObjectEdit.optString("residence_type"));
					rentHouseInfo.setHouseConfig( jsonObjectEdit.optString("house_configs"));
					rentHouseInfo.setTitle(jsonObjectEdit.optString("title"));
					rentHouseInfo.setDescription(jsonObjectEdit.optString("description"));
					rentHouseInfo.setContacts(jsonObjectEdit.optString("contacts"));
					rentHouseInfo.setMobile( jsonObjectEdit.optString("mobile"));
					rentHouseInfo.setPublisherType(jsonObjectEdit.optString("publisher_type"));								
				}
			}
		}
		return rentHouseInfo;
	}

	
	/**
	 * 举报租房
	 * 
	 * */
	public static String complainSecondhandHouse(RentHouseInfo rentHouseInfo)
			throws Exception {
		// result stays null for a null argument or a rejected reply, and holds the server's status
		// only on success. The parameters come from toAddSecondhandhouse on the listing.
		String result = null;
		if (rentHouseInfo != null) {
			String httpResult = HttpGetOrPost.getHttpPost(URL_RENT_HOUSE_WHISTLEBLOWING,
					rentHouseInfo.toAddSecondhandhouse());
			JSONObject jsonObject = new JSONObject(httpResult);
			// getString runs before the success check and throws a JSONException when status is
			// absent, so such a reply fails with an exception rather than returning null.
			String status  = jsonObject.getString("status");
			if (ParsingJsonString.parsing(jsonObject)) {
				result = status;
			}
		}
		return result;
	}
	
	/**
	 * 租房收藏
	 * 
	 * */
	public static String collectRentHouse(Query query)
			throws Exception {
		// Unlike createRentHouse, the status is read only after the success check, so a rejected
		// reply yields null.
		String status = null;
		if (query != null) {
			String httpResult = HttpGetOrPost.getHttpPost(URL_RENT_HOUSE_COLLECTION,
					query.toCollectAddSecondhandHouse());
			JSONObject jsonObject = new JSONObject(httpResult);
			if (ParsingJsonString.parsing(jsonObject)) {
				status = jsonObject.optString("status");
			}
		}
		return status;
	}
	
	/**
	 * 是否被收藏
	 * 
	 * */
	public static String collectRentHouseCheck(Query query)
			throws Exception {
		// Posts query.toCollectAddSecondhandHouseCheck() to URL_CANCEL_HOUSE_COLLECTION and
		// returns is_collected as a string. The result is "" when the key is absent, and null for
		// a null query or a rejected reply.
		String isCollected = null;
		if (query != null) {
			String httpResult = HttpGetOrPost.getHttpPost(URL_CANCEL_HOUSE_COLLECTION,
					query.toCollectAddSecondhandHouseCheck());
			JSONObject jsonObject = new JSONObject(httpResult);
			if (ParsingJsonString.parsing(jsonObject)) {
				isCollected = jsonObject.optString("is_collected");
			}
		}
		return isCollected;
	}
}
