package com.iflytek.mobilex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * com.iflytek.mobilex.utils
 * Values of the app kept in the "cross_prefers" shared preferences<br />
 *
 */
public class PreferencesUtils {

	/**
	 * The preferences' name, which the app's screens also read directly.
	 */
	private static final String PREFERENCE_NAME = "cross_prefers";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return the value of key, false where there is none
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return getPreferences(context).getLong(key, defaultValue);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
