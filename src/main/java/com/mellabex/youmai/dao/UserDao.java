/*
 * Static calls that each serialize a query or user object, POST it to an endpoint URL inherited
 * through BaseDao, and turn the JSON reply into model objects or a success flag. Every method
 * follows the same path: return null or false at once on null input, send through HttpGetOrPost,
 * wrap the reply in a JSONObject, and only map fields when ParsingJsonString.parsing accepts the
 * reply. Reply text that is not valid JSON, or a required key read with get* or getJSONArray that
 * is absent, throws out of the method. No state is shared between calls, so they can run in any
 * order.
 */
package com.mellabex.youmai.dao;

import android.util.Log;

import com.mellabex.youmai.modle.Commission;
import com.mellabex.youmai.modle.CommissionList;
import com.mellabex.youmai.modle.CustomerInfo;
import com.mellabex.youmai.modle.CustomerInfoList;
import com.mellabex.youmai.modle.HomeInfo;
import com.mellabex.youmai.modle.HomeInfoList;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.HouseInfoList;
import com.mellabex.youmai.modle.Issue;
import com.mellabex.youmai.modle.MessageInfo;
import com.mellabex.youmai.modle.MessageInfoList;
import com.mellabex.youmai.modle.OrderInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.modle.TradeInfo;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.utils.HttpGetOrPost;
import com.mellabex.youmai.utils.ParsingJsonString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDao extends BaseDao{
	/**
	 * 创建客户信息
	 */
	public static boolean createCustomer(CustomerInfo customerInfo) throws Exception {
		boolean isSuccess =false;
		if(customerInfo != null){
			String json = HttpGetOrPost.getHttpPost(URL_CREATE_CUSTOMER, customerInfo.toCreateCustomer());
			 JSONObject jsonObject = new JSONObject(json);
			 isSuccess = ParsingJsonString.parsing(jsonObject);
		}
		return isSuccess;
	}
	
	
	/**
	 * 得到我的客户列表
	 */
	public static CustomerInfoList myCustomer(Query query) throws Exception{
		CustomerInfoList customerInfoList = null;
		if(query != null) {
			String json = HttpGetOrPost.getHttpPost(URL_MY_CUSTOMER, query.toMyCustomerString());
			 JSONObject jsonObject = new JSONObject(json);
			 if(ParsingJsonString.parsing(jsonObject)){
				 customerInfoList = new CustomerInfoList();
				 // optInt gives 0 when "customer_count" is missing, so the count can disagree with
				 // the array length.
				 customerInfoList.setCustomerCount(jsonObject.optInt("customer_count"));
				 JSONArray jsonArray = jsonObject.getJSONArray("customers");
				 CustomerInfo customerInfo; ArrayList<CustomerInfo> customerInfos = new ArrayList<CustomerInfo>();
				 JSONObject jsonCustomerObject;
				 for(int i = 0; i < jsonArray.length(); i++){
					 jsonCustomerObject = jsonArray.getJSONObject(i);
					 customerInfo = new CustomerInfo();
					 customerInfo.setId(jsonCustomerObject.optString("id"));
					 customerInfo.setName(jsonCustomerObject.optString("name"));
					 // Every customer gets the same code "A", whatever its name, so any grouping
					 // by this code puts all entries together.
					 customerInfo.setC_pycode("A");
					 customerInfo.setRemark(jsonCustomerObject.optString("remark"));
					 customerInfo.setMobile(jsonCustomerObject.optString("mobile"));
					 customerInfos.add(customerInfo);
				 }
				 customerInfoList.setCustomerInfos(customerInfos);
				
			 }
		}
		return customerInfoList;
	}
	
	
	/**
	 * 我收藏的楼盘
	 */
	public static HomeInfoList myCollecthome(Query query) throws Exception{
		HomeInfoList homeInfoList = null;
		if(query!=null){
			String json = HttpGetOrPost.getHttpPost(URL_MY_COLLECTHOME,query.toMyCollectString());
			JSONObject jsonObject = new JSONObject(json);
			if (ParsingJsonString.parsing(jsonObject)) {
				homeInfoList = new HomeInfoList();
				ArrayList<HomeInfo> homeInfos = new ArrayList<HomeInfo>();
				homeInfoList.setHouseCount(jsonObject.optInt("my_collect_house_count"));
				JSONArray jsonArray = jsonObject.getJSONArray("my_collect_houses");
				HomeInfo homeInfo;
				JSONObject jsonHomeObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonHomeObject = jsonArray.getJSONObject(i);
					homeInfo = new HomeInfo();
					homeInfo.setPicUrl(jsonHomeObject.optString("url"));
					homeInfo.setId(jsonHomeObject.optString("house_id"));
					homeInfo.setHouseName(jsonHomeObject.optString("house_name"));//楼盘名称
					homeInfo.setDescription(jsonHomeObject.optString("description"));//楼盘描述
					homeInfo.setCommission(jsonHomeObject.optString("commission"));
					// getString, unlike the optString calls above, throws when "sale_price" is
					// missing, so one entry without it aborts the whole list.
					homeInfo.setSalePrice(jsonHomeObject.getString("sale_price"));
					homeInfos.add(homeInfo);
				}
				homeInfoList.setHomeInfos(homeInfos);
			}
		}
		return homeInfoList;
		
	}
	/**
	 * 我收藏的楼盘信息
	 */
	public static HouseInfoList myCollecthouse(Query query) throws Exception{
		HouseInfoList houseInfoList = null;
		if(query != null){
			String json = HttpGetOrPost.getHttpPost(URL_MY_COLLECTHOUSE,query.toMyCollectString());
			JSONObject jsonObject = new JSONObject(json);
			if (ParsingJsonString.parsing(jsonObject)) {
				houseInfoList = new HouseInfoList();
				ArrayList<HouseInfo> houseInfos = new ArrayList<HouseInfo>();
				houseInfoList.setHouseCount(jsonObject.optInt("my_collect_building_count"));
				JSONArray jsonArray = jsonObject.getJSONArray("my_collect_buildings");
				HouseInfo houseInfo;
				JSONObject jsonHouseObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonHouseObject = jsonArray.getJSONObject(i);
					houseInfo = new HouseInfo();
					houseInfo.setBuildingUrl(jsonHouseObject.optString("building_pic"));
					houseInfo.setId(jsonHouseObject.optString("building_id"));
					houseInfo.setBuildingName(jsonHouseObject.optString("building_name"));
					houseInfo.setAveragePrice(jsonHouseObject.optString("average_price"));
					houseInfo.setBuildingAddress(jsonHouseObject.optString("building_address"));
					// "preferential_info" and "join_status" are required: a missing key, or a
					// join_status that cannot be read as an int, throws and discards the list.
					houseInfo.setPreferentialInfo(jsonHouseObject.getString("preferential_info"));
					houseInfo.setJoinStatus(jsonHouseObject.getInt("join_status"));
					houseInfos.add(houseInfo);
				}
				houseInfoList.setHouseInfos(houseInfos);
			}
		}
		return houseInfoList;
		
	}
	
	
	/**
	 * 我的消息
	 */
	public static MessageInfoList myMessage(Query query) throws Exception{
		MessageInfoList messageInfoList = null;
		if (query != null) {
			String json = HttpGetOrPost.getHttpPost(URL_MY_MESSAGE, query.toMMessageMessString());
			JSONObject jsonObject = new JSONObject(json);
			if (ParsingJsonString.parsing(jsonObject)) {
				messageInfoList = new MessageInfoList();
				ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
				// getInt makes "count" required, so an accepted reply without it still throws
				// rather than returning a list.
				messageInfoList.setMyNoticeCount(jsonObject.getInt("count"));
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				MessageInfo messageInfo;
				JSONObject jsonNoticeObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonNoticeObject = jsonArray.getJSONObject(i);
					messageInfo = new MessageInfo();
					messageInfo.setId(jsonNoticeObject.optString("id"));
					messageInfo.setTitle(jsonNoticeObject.optString("title"));
					messageInfo.setContent(jsonNoticeObject.optString("content"));
					// is_red is kept as the raw string; updateMessageRed is the call that changes
					// it on the server.
					messageInfo.setIsRed(jsonNoticeObject.optString("is_red"));
					messageInfos.add(messageInfo);
				}
				messageInfoList.setMessageInfos(messageInfos);
			}
		}
		return messageInfoList;
	}
	
	/**
	 * 通知
	 */
	public static MessageInfoList myNotice(Query query) throws Exception{
		
		MessageInfoList messageInfoList = null;
		if (query != null) {
			String json = HttpGetOrPost.getHttpPost(URL_MY_NOTICE, query.toMMessageString());
			// Logs the whole raw reply at error level with an empty tag before parsing, so it
			// appears even when the JSON later fails.
			Log.e("", "----消息中心—通知返回： "+json);
			JSONObject jsonObject = new JSONObject(json);
			if (ParsingJsonString.parsing(jsonObject)) {
				messageInfoList = new MessageInfoList();
				ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
				messageInfoList.setMyNoticeCount(jsonObject.getInt("count"));
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				MessageInfo messageInfo;
				JSONObject jsonNoticeObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonNoticeObject = jsonArray.getJSONObject(i);
					messageInfo = new MessageInfo();
					messageInfo.setId(jsonNoticeObject.optString("id"));
					messageInfo.setTitle(jsonNoticeObject.optString("title"));
					messageInfo.setContent(jsonNoticeObject.optString("content"));
					messageInfo.setIsRed(jsonNoticeObject.optString("is_red"));
					messageInfos.add(messageInfo);
				}
				messageInfoList.setMessageInfos(messageInfos);
			}
		}
		return messageInfoList;
		
	}
	
	/**
	 * 我的佣金(提现或者交易)
	 */
	public static CommissionList myCommission(Query query) throws Exception{
		CommissionList commissionList = null;
		if(query != null){
			String json = HttpGetOrPost.getHttpPost(URL_COMMISSION_NEWMYWALLET, query.toMyWallet());
			JSONObject jsonObject = new JSONObject(json);
			if(ParsingJsonString.parsing(jsonObject)){
				commissionList = new CommissionList();
				commissionList.setCashMoney(jsonObject.optString("cash_money"));
				commissionList.setRewardMoney(jsonObject.optString("reward_money"));
				commissionList.setCommission(jsonObject.optString("commission"));
				// The value stored as the commission count is the "all_page" field of the reply.
				commissionList.setMyCommissionCount(jsonObject.optString("all_page"));
				ArrayList<Commission> commissions = new ArrayList<Commission>();
				JSONArray jsonArray = jsonObject.getJSONArray("my_wallets");
				// Each wallet entry's "money" goes to price and "add_date" to the data field; only
				// the "my_wallets" array itself is required.
				JSONObject jsonCommObject;Commission commission;
				for(int i = 0; i < jsonArray.length(); i++){
					jsonCommObject = jsonArray.getJSONObject(i);
					commission = new Commission();
					commission.setCommissionId(jsonCommObject.optString("id"));
					commission.setType(jsonCommObject.optString("type"));
					commission.setTitle(jsonCommObject.optString("title"));
					commission.setPrice(jsonCommObject.optString("money"));
					commission.setData(jsonCommObject.optString("add_date"));
					commission.setCommissionStatus(jsonCommObject.optString("status"));
					commission.setStyle(jsonCommObject.optString("style"));
					commissions.add(commission);
				}
				commissionList.setCommissions(commissions);
			}
		}
		return commissionList;
	}
	
	/**
	 * 我的信息
	 */
	public static boolean myInfo(UserInfo query) throws Exception{
		boolean isSuccess =false;
		if(query!=null){
			String json = "";
			// Both getters must return non-null values, since equals is called on them. Example:
			// identifyImg "" and avatarImg "a.jpg" fails the test and takes the image branch.
			if(query.getIdentifyImg().equals("") && query.getAvatarImg().equals("")){
				json = HttpGetOrPost.getHttpPost(URL_MY, query.toMyString());
			}else{
				json = HttpGetOrPost.getHttpImagePost(URL_MY, query);
			}
			JSONObject jsonObject = new JSONObject(json);
			isSuccess = ParsingJsonString.parsing(jsonObject);
		}
		return isSuccess;
	}
	
	/**
	 * 我的推荐
	 */
	public static CustomerInfo mySelf(Query query) throws Exception {
		CustomerInfo customerInfo = null;
		if (query != null) {
			String json = HttpGetOrPost.getHttpPost(URL_MY_SELF, query.toMySelf());
			JSONObject jsonObject = new JSONObject(json);
			if (ParsingJsonString.parsing(jsonObject)) {
				customerInfo = new CustomerInfo();
				customerInfo.setAvatarImg(jsonObject.optString("url"));
				customerInfo.setName(jsonObject.optString("name"));
				customerInfo.setMobile(jsonObject.optString("mobile"));
				customerInfo.setRemark(jsonObject.optString("remark"));
				customerInfo.setOrderCount(jsonObject.optString("order_count"));
				ArrayList<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
				JSONArray jsonArray = jsonObject.getJSONArray("orders");
				OrderInfo orderInfo; JSONObject jsonOrderObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonOrderObject = jsonArray.getJSONObject(i);
					orderInfo = new OrderInfo();
					// Here "order_id" goes to the order id and "status" supplies the status,
					// unlike customerInfo, which uses the order number field and "order_status".
					orderInfo.setOrderId(jsonOrderObject.optString("order_id"));
					orderInfo.setCustomerInfo(jsonOrderObject.optString("customer_info"));
					orderInfo.setBuildingName(jsonOrderObject.optString("building_name"));
					orderInfo.setStatus(jsonOrderObject.optString("status"));
					orderInfos.add(orderInfo);
				}
				customerInfo.setOrderInfos(orderInfos);
			}
		}
		return customerInfo;
	}
	
	/**
	 * 我的客户
	 */
	public static CustomerInfo customerInfo(Query query) throws Exception {
		CustomerInfo customerInfo = null;
		if(query != null){
			String json = HttpGetOrPost.getHttpPost(URL_CUSTOMER_INFO, query.toCustomerInfo());
			JSONObject jsonObject = new JSONObject(json);
			if (ParsingJsonString.parsing(jsonObject)) {
				customerInfo = new CustomerInfo();
				ArrayList<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
				customerInfo.setAvatarImg(jsonObject.optString("url"));//头像
				customerInfo.setName(jsonObject.optString("name"));//姓名
				customerInfo.setMobile(jsonObject.optString("mobile"));//电话
				customerInfo.setRemark(jsonObject.optString("remark"));//备注
				// optInt then concatenation turns a missing or non-numeric "order_count" into "0",
				// where mySelf would store "".
				customerInfo.setOrderCount(jsonObject.optInt("order_count")+"");//订单数量
				
				JSONArray jsonArray = jsonObject.getJSONArray("orders");
				OrderInfo orderInfo;JSONObject jsonOrderObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonOrderObject = jsonArray.getJSONObject(i);
					orderInfo = new OrderInfo();
					orderInfo.setOrderSn(jsonOrderObject.optString("order_id"));//订单编号
					orderInfo.setCustomerInfo(jsonOrderObject.optString("customer_info"));//客户信息
					orderInfo.setBuildingName(jsonOrderObject.optString("building_name"));//楼盘名称
					orderInfo.setStatus(jsonOrderObject.optString("order_status"));//订单状态
					orderInfo.setAddTime(jsonOrderObject.optString("add_time"));//添加时间
					orderInfo.setClosed(jsonOrderObject.optString("closed"));
					orderInfos.add(orderInfo);
				}
				customerInfo.setOrderInfos(orderInfos);
			}
		}
		return customerInfo;
	}
	/**
	 * 删除我的客户
	 */
	public static boolean delCustomer(Query query) throws Exception{
		boolean isSuccess = false;
		if(query != null){
			String json = HttpGetOrPost.getHttpPost(URL_DEL_CUSTOMER, query.toDelCustomer());
			JSONObject jsonObject = new JSONObject(json);
			isSuccess = ParsingJsonString.parsing(jsonObject);
		}
		return isSuccess;
	}
	
	/**
	 * 修改客户信息
	 */
	public static boolean updateCustomer(CustomerInfo query) throws Exception{
		boolean isSuccess = false;
		if(query!=null){
			String json = HttpGetOrPost.getHttpPost(URL_UPDATE_CUSTOMER, query.toUpdateCustomer());
			JSONObject jsonObject = new JSONObject(json);
			if(ParsingJsonString.parsing(jsonObject)){
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	
	/**
	 * 忘记密码
	 */
	public static boolean forgetPassword(UserInfo query) throws Exception{
		boolean isSuccess = false;
		if(query!=null){
			String json = HttpGetOrPost.getHttpPost(URL_FORGET_PASSWORD, query.toForgetPassword());
			JSONObject jsonObject = new JSONObject(json);
			if(ParsingJsonString.parsing(jsonObject)){
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * 标记为已读
	 */
	public static boolean updateMessageRed(Query query) throws Exception{
		boolean isSuccess = false;
		if(query!=null){
			String json = HttpGetOrPost.getHttpPost(URL_UPDATE_MESSAGERED, query.toUpdateRed());
			JSONObject jsonObject = new JSONObject(json);
			if(ParsingJsonString.parsing(jsonObject)){
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	
	/**
	 * 消息中心—通知标记为已读
	 */
	public static boolean updateNoticeRed(Query query) throws Exception{
		boolean isSuccess = false;
		if(query!=null){
			String json = HttpGetOrPost.getHttpPost(URL_UPDATE_NOTICERED, query.toUpdateRed());
			JSONObject jsonObject = new JSONObject(json);
			if(ParsingJsonString.parsing(jsonObject)){
				isSuccess = true;
			}
		}
		return isSuccess;
	}
	
	/**
	 * 我的发布
	 */
	public static Issue myIssue(Query query) throws Exception{
		Issue issue = null;

		if(query != null){
			String json = HttpGetOrPost.getHttpPost(URL_MY_ISSUE, query.toMyIssue());
			JSONObject jsonObject = new JSONObject(json);
			if(ParsingJsonString.parsing(jsonObject)){
				issue = new Issue();
				ArrayList<SecondHouse> secondHouses = new ArrayList<SecondHouse>();
				ArrayList<RentHouseInfo> rentHouseInfos = new ArrayList<RentHouseInfo>();
				
				// Both counts use optInt and default to 0, but both arrays are required by
				// getJSONArray.
				issue.setOneStepCount(jsonObject.optInt("one_step_count"));
				JSONArray jsonArray = jsonObject.getJSONArray("one_step");
				SecondHouse sHouse; JSONObject jsonSHouseObject; 
				for(int i = 0; i < jsonArray.length(); i++){
					jsonSHouseObject = jsonArray.getJSONObject(i);
					sHouse = new SecondHouse();
					sHouse.setHouseId(jsonSHouseObject.optString("house_id"));//id
					sHouse.setTitle(jsonSHouseObject.optString("title"));//标题
					sHouse.setUnverifyRemark(jsonSHouseObject.optString("unverify_remark"));//审核不通过原因
					sHouse.setClicks(jsonSHouseObject.optString("clicks"));//点击量
					sHouse.setSalePrice(jsonSHouseObject.optString("sale_price"));//二手房价格
					sHouse.setUpdateTime(jsonSHouseObject.optString("update_time"));//更新时间
					secondHouses.add(sHouse);
				}
				
				issue.setTwoStepCount(jsonObject.optInt("two_step_count"));
				JSONArray jsonArray2 = jsonObject.getJSONArray("two_step");
				RentHouseInfo rInfo;JSONObject jsonRHouseObject;
				for(int i = 0; i < jsonArray2.length(); i++){
					jsonRHouseObject = jsonArray2.getJSONObject(i);
					rInfo = new RentHouseInfo();
					rInfo.setHouseId(jsonRHouseObject.optString("house_id"));//房源id
					rInfo.setTitle(jsonRHouseObject.optString("title"));//标题
					rInfo.setUnverifyRemark(jsonRHouseObject.optString("unverify_remark"));//审核不通过原因
					rInfo.setRentPrice(jsonRHouseObject.optString("rent_price"));//租金
					rInfo.setUpdateTime(jsonRHouseObject.optString("update_time"));//更新时间
					rInfo.setClicks(jsonRHouseObject.optString("clicks"));//点击量
					rentHouseInfos.add(rInfo);
				}
				// The lists are attached only after both loops finish, so a missing "two_step"
				// array throws before an Issue is returned and the parsed first list is lost.
				issue.setOneStep(secondHouses);
				issue.setTwoStep(rentHouseInfos);
			}
		}
		return issue;
	}
	
	/**
	 * 我的二维码
	 */
	public static TradeInfo myQRCode(Query query) throws Exception{
		TradeInfo customerInfo = null;
		if(query != null){
			String json = HttpGetOrPost.getHttpPost(URL_MYQRCODE, query.toQRcode());
			JSONObject jsonObject = new JSONObject(json);
			if(ParsingJsonString.parsing(jsonObject)){
				customerInfo = new TradeInfo();
				customerInfo.setId(jsonObject.optString("customer_id"));
				customerInfo.setNickname(jsonObject.optString("nickname"));
				customerInfo.setCashMoney(jsonObject.optString("cash_money"));// 可提现金额
			}
		}
		return customerInfo;
	}
	
}
