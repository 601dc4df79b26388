/*
 * Converts each JPush custom message broadcast into a JPushData record and passes its JSON to
 * UmaiApplication.saveJPushData for later reading.
 */
package com.mellabex.youmai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.mellabex.youmai.modle.JPushData;

import org.json.JSONObject;

/**
 * 极光推送的自定义消息：存为JSON({"title","msg","type","extras"})，消息类型取自extras的"type"。
 * 主页(CollectionOfJumpActivity.getLastPushPage)回到前台时按类型打开对应页面。
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only custom messages are stored; any broadcast with a different action returns here and
		// leaves the saved data untouched.
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
			return;
		Bundle bundle = intent.getExtras();
		JPushData data = new JPushData();
		data.Title = bundle.getString(JPushInterface.EXTRA_TITLE);
		data.Msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		data.Extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		data.MsgID = bundle.getString(JPushInterface.EXTRA_MSG_ID);
		data.RegistionID = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		try {
			// When the extras cannot be parsed as a JSON object, the exception is printed and
			// MsgType keeps its previous value, but the record is still saved below.
			data.MsgType = new JSONObject(data.Extras).optString(UmaiApplication.JPush_MsgType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UmaiApplication.saveJPushData(context, data.toJson());
	}
}
