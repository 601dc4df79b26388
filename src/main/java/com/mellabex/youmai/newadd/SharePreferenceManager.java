package com.mellabex.youmai.newadd;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * <pre>
 * PreferenceManager.getDefaultSharedPreferences
 * </pre>
 */
public class SharePreferenceManager {

	/**
	 * A single default SharedPreferences shared by the whole process and cached on first use.
	 */
	private static SharedPreferences mSpreference;

	/**
	 * Only the first call has any effect; later contexts are ignored.
	 */
	public static void init(Context mContext) {
		if (mSpreference == null) {
			mSpreference = PreferenceManager
					.getDefaultSharedPreferences(mContext);
		}
	}

	/**
	 * 保存 key-value 值 : key-String ，value-int 值
	 */
	public static void putSpreferenceData_Integer(Context context, String key,
			int mValues) {
		if (mSpreference == null) {
			init(context);
		}
		// The context is used only when nothing is cached yet. commit writes synchronously on the
		// calling thread.
		SharedPreferences.Editor editor = mSpreference.edit();
		editor.putInt(key, mValues);
		editor.commit();
	}

	/**
	 * 保存 key-value 值 : key-String ，value-String 值
	 */
	public static void putSpreferenceData_String(Context context, String key,
			String mValues) {
		if (mSpreference == null) {
			init(context);
		}
		SharedPreferences.Editor editor = mSpreference.edit();
		editor.putString(key, mValues);
		editor.commit();
	}

	/**
	 * 保存 key-value 值 : key-String ，value-Boolean 值
	 */
	public static void putSpreferenceData_Boolean(Context context, String key,
			boolean mValues) {
		if (mSpreference == null) {
			init(context);
		}
		SharedPreferences.Editor editor = mSpreference.edit();
		editor.putBoolean(key, mValues);
		editor.commit();
	}

	/**
	 * 保存 key-value 值 : key-String ，value-Float 值
	 */
	public static void putSpreferenceData_Float(Context context, String key,
			float mValues) {
		if (mSpreference == null) {
			init(context);
		}
		SharedPreferences.Editor editor = mSpreference.edit();
		editor.putFloat(key, mValues);
		editor.commit();
	}

	/**
	 * 保存 key-value 值 : key-String ，value-Long 值
	 */
	public static void putSpreferenceData_Long(Context context, String key,
			long mValues) {
		if (mSpreference == null) {
			init(context);
		}
		SharedPreferences.Editor editor = mSpreference.edit();
		editor.putLong(key, mValues);
		editor.commit();
	}

	/**
	 * 获取 key-String 的 value-int 值
	 */
	public static int getSpreferenceData_Integer(Context context, String key) {
		if (mSpreference == null) {
			init(context);
		}
		// A missing key returns -1 here (as it does for float and long), null for strings, and
		// false for booleans. A stored -1 cannot be told apart from an absent value.
		return mSpreference.getInt(key, -1);
	}

	/**
	 * 获取 key-String 的 value-String 值
	 */
	public static String getSpreferenceData_String(Context context, String key) {
		if (mSpreference == null) {
			init(context);
		}
		return mSpreference.getString(key, null);
	}

	/**
	 * 获取 key-String 的 value-Boolean 值
	 */
	public static boolean getSpreferenceData_Boolean(Context context, String key) {
		if (mSpreference == null) {
			init(context);
		}
		return mSpreference.getBoolean(key, false);
	}

	/**
	 * 获取 key-String 的 value-Float 值
	 */
	public static float getSpreferenceData_Float(Context context, String key) {
		if (mSpreference == null) {
			init(context);
		}
		return mSpreference.getFloat(key, -1);
	}

	/**
	 * 获取 key-String 的 value-Long 值
	 */
	public static long getSpreferenceData_Long(Context context, String key) {
		if (mSpreference == null) {
			init(context);
		}
		return mSpreference.getLong(key, -1);
	}
	
}
