/*
 * Turns JSON text from configuration fields into Java collections, logging parse errors and
 * returning an empty result in place of throwing.
 */
package com.mellabex.youmai.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置字段里的 JSON 文本转换
 */
public class JsonToMap {

	/**
	 * {"1":"精装","2":"简装"} 转为 Map, 键值都是 String; 不是 JSON 对象时返回空 Map
	 */
	public static Map getMapFromJson(String json) {
		// Returned as a raw Map, so callers cast or use it untyped.
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString turns non-string values into text, so {"1":2} maps "1" to "2".
				map.put(key, object.optString(key));
			}
		} catch (JSONException e) {
			// Parsing fails in the constructor before any put, so the map comes back empty.
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * ["不限","一室"] 转为 String[]; 不是 JSON 数组时返回空数组
	 */
	public static String[] getStringToList(String json) {
		try {
			JSONArray array = new JSONArray(json);
			// Sized from the array, so "[]" gives a zero-length array, not null.
			String[] list = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				list[i] = array.optString(i);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return new String[0];
		}
	}
}
