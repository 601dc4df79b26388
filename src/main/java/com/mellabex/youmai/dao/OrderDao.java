/*
 * Wraps the order and city-list endpoints as static calls. Each call POSTs a serialized model to a
 * URL constant from BaseDao, parses the reply into a JSONObject and, when
 * ParsingJsonString.parsing accepts it, returns a success flag, the raw reply or newly filled
 * models. A null argument short-circuits to null or false with no request. Invalid JSON or a
 * missing required key throws to the caller. closeOrder, singleOrder and againOrder send the same
 * orderInfo.toCloseString() payload and differ only in URL and in which reply fields they keep.
 */
package com.mellabex.youmai.dao;

import android.util.Log;

import com.mellabex.youmai.modle.City;
import com.mellabex.youmai.modle.CityList;
import com.mellabex.youmai.modle.OrderInfo;
import com.mellabex.youmai.modle.OrderInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.utils.HttpGetOrPost;
import com.mellabex.youmai.utils.ParsingJsonString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单Dao层
 */
public class OrderDao extends BaseDao {

	/**
	 * 创建订单
	 * @param orderInfo 订单对象
	 * @return
	 */
	public static String createOrder(OrderInfo orderInfo) throws Exception{
		String result = null;
		if (orderInfo != null) {
			String request = HttpGetOrPost.getHttpPost(URL_CREATE_ORDER, orderInfo.toCreateOrder());
			JSONObject json = new JSONObject(request);
			if (ParsingJsonString.parsing(json)) {
				// The raw reply string is returned instead of a parsed model, so a caller that
				// needs fields of the created order must parse it again. A rejected reply yields
				// null.
				result = request;
			}
		}
		return result;
	}

	/**
	 * 查询我的订单列表
	 * @param query 查询条件
	 * @return
	 */
	public static OrderInfoList myOrder(Query query) throws Exception {
		OrderInfoList orderInfoList = null;
		if (query != null) {
			String request = HttpGetOrPost.getHttpPost(URL_MY_ORDER, query.toMyOrder());
			JSONObject json = new JSONObject(request);
			if (ParsingJsonString.parsing(json)) {
				orderInfoList = new OrderInfoList();
				ArrayList<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
				// order_count is read before the loop reassigns json to each element, and optInt
				// gives 0 if the key is absent.
				orderInfoList.setOrderCount(json.optInt("order_count"));
				// getJSONArray throws when data is missing, so the whole call fails instead of
				// returning an empty list.
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					json = array.getJSONObject(i);
					OrderInfo order = new OrderInfo();
					order.setOrderId(json.optString("order_id"));
					order.setAddTime(json.optString("add_time"));
					order.setStatus(json.optString("order_status"));
					order.setCustomerInfo(json.optString("customer_info"));
					order.setBuildingName(json.optString("building_name"));
					orderInfos.add(order);
				}
				orderInfoList.setOrderInfoLists(orderInfos);
			}
		}
		return orderInfoList;
	}

	/**
	 * 关闭订单
	 * @param orderInfo 订单对象
	 * @return
	 */
	public static boolean closeOrder(OrderInfo orderInfo) throws Exception{
		boolean flag = false;
		if (orderInfo != null) {
			String request = HttpGetOrPost.getHttpPost(URL_CLOSE_ORDER, orderInfo.toCloseString());
			JSONObject json = new JSONObject(request);
			if (ParsingJsonString.parsing(json)) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 根据订单id获取订单详情
	 * @param orderInfo 订单对象
	 * @return
	 */
	public static OrderInfo singleOrder(OrderInfo orderInfo) throws Exception {
		OrderInfo order = null;
		if (orderInfo != null) {
			// Sends the same toCloseString() payload as closeOrder, so the two calls differ only
			// in their target URL.
			String request = HttpGetOrPost.getHttpPost(URL_SINGLE_ORDER, orderInfo.toCloseString());

			// The URL and the full reply are logged before parsing. The response therefore shows
			// up in logcat under the OrderInfo tag even when the JSONObject constructor then
			// throws.
			Log.d("OrderInfo", "----订单详情Url = " + URL_SINGLE_ORDER);
			Log.d("OrderInfo", "----订单详情返回： " + request);
			JSONObject json = new JSONObject(request);
			if (ParsingJsonString.parsing(json)) {
				order = new OrderInfo();
				order.setStatus(json.optString("order_status"));
				order.setCheckStatus(json.optString("check_status"));
				order.setClosed(json.optString("closed"));
				order.setAddTime(json.optString("add_time"));
				order.setLookTime(json.optString("look_time"));
				order.setDoneTime(json.optString("done_time"));
				order.setCommissionTime(json.optString("commission_time"));
				order.setCloseTime(json.optString("close_time"));
				order.setLeftKeepDays(json.optString("left_keep_days"));
				order.setCustomerName(json.optString("customer_name"));
				order.setCustomerMobile(json.optString("customer_mobile"));
				order.setBuildingName(json.optString("building_name"));
				order.setOrderNumber(json.optString("order_number"));
			}
		}
		return order;
	}

	/**
	 * 修改订单的接口
	 * @param orderInfo
	 * @return
	 * @throws Exception
	 */
	public static boolean updateOrder(OrderInfo orderInfo)throws Exception {
		boolean flag = false;
		if(orderInfo != null) {
			// The body comes from toUpdateOrderString(); only acceptance of the reply is reported.
			String request = HttpGetOrPost.getHttpPost(URL_UPDATE_ORDER,orderInfo.toUpdateOrderString());
			JSONObject json = new JSONObject(request);
			if(ParsingJsonString.parsing(json)) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 修改与重新提交订单的时候，返回带参数
	 * @param orderInfo
	 * @return
	 */
	public static OrderInfo againOrder(OrderInfo orderInfo)throws Exception {
		OrderInfo order = null;
		if (orderInfo != null) {
			// Uses the same payload as closeOrder but keeps the status date and time, viewing
			// time, boarding location and customer mobile that an edit or resubmit screen needs.
			String request = HttpGetOrPost.getHttpPost(URL_AGAIN_ORDER, orderInfo.toCloseString());
			JSONObject json = new JSONObject(request);
			if (ParsingJsonString.parsing(json)) {
				order = new OrderInfo();
				order.setStatus(json.optString("order_status"));
				order.setStatusDate(json.optString("status_date"));
				order.setStatusTime(json.optString("status_time"));
				order.setCustomerInfo(json.optString("customer_info"));
				order.setBuildingName(json.optString("building_name"));
				order.setLookHouseTime(json.optString("look_house_time"));
				order.setBoardingLocation(json.optString("boarding_location"));
				order.setCustomerMobile(json.optString("customer_mobile"));
			}
		}
		return order;
	}



	/**
	 *楼盘搜索之城市列表
	 * @return
	 * @throws Exception
     */
	public static CityList cooperationBuildingCityList() throws Exception {
		CityList citylist = null;
		// This method takes no argument, so it has no null guard: it issues a request on every
		// call, with a null body.
		String request = HttpGetOrPost.getHttpPost(URL_COOPERATION_BUILDING_CITYLIST, null);
		JSONObject json = new JSONObject(request);
		if (ParsingJsonString.parsing(json)) {
			citylist = new CityList();
			ArrayList<City> cities = new ArrayList<>();
			citylist.setCity_count(json.optInt("city_count"));
			JSONArray array = json.getJSONArray("cities");
			for (int i = 0; i < array.length(); i++) {
				City city = new City();
				// getString throws when city_id or city is missing, unlike the optString reads
				// elsewhere, so one incomplete entry aborts the whole list. The element is looked
				// up once per field.
				city.setCity_id(array.getJSONObject(i).getString("city_id"));
				city.setCityName(array.getJSONObject(i).getString("city"));
				cities.add(city);
			}
			citylist.setCities(cities);
		}
		return citylist;
	}
}
