package com.mellabex.youmai.dao;

import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.TradeInfo;
import com.mellabex.youmai.modle.TradeList;
import com.mellabex.youmai.utils.HttpGetOrPost;
import com.mellabex.youmai.utils.ParsingJsonString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易接口
 *
 */
public class TradeDao extends BaseDao {
	
	/**
	 * 转账交易创建接口
	 * @param query  需要的数据如下
	 * @param query.user:手机号
	 * @param query.paymobile:付款方手机号
	 * @param query.paypassword:付款密码
	 * @param query.receivemobile:收款方手机号
	 * @param query.receivemoney: 收款金额
	 * @param query.receive_money_name: 收款人姓名，可不填
	 * @param query.createip: 客户端ip 
	 * @throws Exception 
	 */
	public static String toTradeCreate(Query query) throws Exception{
		String str = HttpGetOrPost.getHttpPost(URL_TRADE_CREATE, query.toTradeCreate());
		JSONObject jsonObject = new JSONObject(str);
		if (ParsingJsonString.parsing(jsonObject)) {
			return jsonObject.optString("trade_id");
		}
		return null;
	}

	/**
	 * 个人交易列表接口
	 * @param query	需要的数据如下
	 * @param query.user：手机号
	 * @param query.token：密钥   *
	 * @param query.page：页码
	 * @param query.role：1：边码，2：商户
	 * @param query.list_count：每页条数
	 * @throws Exception 
	 */
	public static TradeList toTradeMyList(Query query) throws Exception{
		String str = HttpGetOrPost.getHttpPost(URL_TRADE_MYLIST, query.toTradeMyList());
		JSONObject jsonObject = new JSONObject(str);
		if (ParsingJsonString.parsing(jsonObject)) {
			TradeList tradeList = new TradeList();
			tradeList.setListCount(jsonObject.optInt("list_count"));
			JSONArray jsonArray = jsonObject.getJSONArray("trade_lists");
			ArrayList<TradeInfo> arrayList = new ArrayList<TradeInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject objects = jsonArray.getJSONObject(i);
				TradeInfo tradeInfo = new TradeInfo();
				tradeInfo.setInfo(objects.optString("trade_info"));
				tradeInfo.setTradeId(objects.optString("trade_id"));
				tradeInfo.setStatus(objects.optString("trade_status"));
				arrayList.add(tradeInfo);
			}
			tradeList.setTradeInfos(arrayList);
			return tradeList;
		}
		return null;
	}

	/**
	 * 个人收款接口
	 * @param query	需要的数据如下
	 * @param query.user：收款方手机号
	 * @param query.token：密钥   *
	 * @param query.transfer_mobile：接收转账的手机号
	 * @param query.paypassword：支付密码
	 * @param query.receivemoney：转账金额    *
	 * @param query.createip:客户端ip
	 * @throws Exception 
	 */
	public static String toTradePayMoney(Query query) throws Exception{
		String str = HttpGetOrPost.getHttpPost(URL_TRADE_PAYMONEY, query.toTradePayMoney());
		JSONObject jsonObject = new JSONObject(str);
		if (ParsingJsonString.parsing(jsonObject)) {
			return jsonObject.optString("trade_id");
		}
		return null;
	}
	
}
