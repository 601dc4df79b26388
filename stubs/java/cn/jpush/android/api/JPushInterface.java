/*
 * Stand-in for the JPush push SDK (the real one keeps a connection to the vendor's push servers).
 * setDebugMode and init only keep state; init makes a registration id that getRegistrationID
 * returns ("" before init). stopPush / resumePush keep the choice in the app's preferences, as the
 * SDK keeps it on the device; while stopped, no push is delivered.
 *
 * Delivering a push (for tests and the start), added here:
 *   static void sendMessage(Context context, String title, String message, String extrasJson)
 * sends, inside the app's package, a broadcast Intent with action ACTION_MESSAGE_RECEIVED
 * ("cn.jpush.android.intent.MESSAGE_RECEIVED") and String extras
 *   EXTRA_TITLE           "cn.jpush.android.TITLE"            the title
 *   EXTRA_MESSAGE         "cn.jpush.android.MESSAGE"          the message text
 *   EXTRA_EXTRA           "cn.jpush.android.EXTRA"            the extras, JSON text
 *   EXTRA_MSG_ID          "cn.jpush.android.MSG_ID"           a new id for each message
 *   EXTRA_REGISTRATION_ID "cn.jpush.android.REGISTRATION_ID"  the id init made
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	private static boolean debugMode;
	private static String registrationId = "";
	private static final AtomicLong msgId = new AtomicLong(1000);

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (registrationId.length() == 0) {
			registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
		}
	}

	public static String getRegistrationID(Context context) {
		return registrationId;
	}

	public static void stopPush(Context context) {
		context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("stopped", false);
	}

	public static void sendMessage(Context context, String title, String message, String extrasJson) {
		if (isPushStopped(context)) {
			return;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extrasJson);
		intent.putExtra(EXTRA_MSG_ID, String.valueOf(msgId.incrementAndGet()));
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		context.sendBroadcast(intent);
	}
}
