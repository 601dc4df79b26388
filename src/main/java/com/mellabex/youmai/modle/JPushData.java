/*
 * Holds push message fields and turns the title, message, type and extras into a JSON-shaped
 * string, logging the result.
 */
package com.mellabex.youmai.modle;

import android.text.TextUtils;
import android.util.Log;

/**
 * 处理推送解析
 */
public class JPushData {
	/** 标题 */
	public String Title;
	/** 消息内容 */
	public String Msg;
	/** 消息类型 */
	public String MsgType;
	/** 消息id */
	public String MsgID;
	/** 扩展信息 */
	public String Extras;
	/** 极光pushid */
	public String RegistionID;

	/**
	 * Builds a quoted key and a quoted value; a null or empty value becomes "". For example,
	 * ("title", null) gives "title":"".
	 */
	public String jsonFormat(String key, String value) {
		StringBuffer str = new StringBuffer();
		value = TextUtils.isEmpty(value) ? "" : value;
		return str.append("\"" + key + "\"").append(":").append("\"").append(value).append("\"")
				.toString();
	}

	/**
	 * Like jsonFormat, but leaves the value unquoted, so Extras is inserted as raw text. For
	 * example, ("extras", "{\"a\":1}") gives "extras":{"a":1}.
	 */
	public String jsonObjectFormat(String key, String value) {
		StringBuffer str = new StringBuffer();
		value = TextUtils.isEmpty(value) ? "" : value;
		return str.append("\"" + key + "\"").append(":").append(value).toString();
	}

	/**
	 * Writes only Title, Msg, MsgType and Extras, in that order; MsgID and RegistionID are left
	 * out of the output.
	 */
	public String toJson() {
		StringBuffer str = new StringBuffer();
		str.append("{");
		str.append(jsonFormat("title", this.Title)).append(",");
		str.append(jsonFormat("msg", this.Msg)).append(",");
		str.append(jsonFormat("type", this.MsgType)).append(",");
		str.append(jsonObjectFormat("extras", this.Extras));
		str.append("}");
		Log.i("JPushData", "JPush推送的数据格式化后是： " + str.toString());
		return str.toString();
	}


}
