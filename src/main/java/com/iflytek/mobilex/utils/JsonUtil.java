package com.iflytek.mobilex.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * com.iflytek.mobilex.utils
 * JSON over Gson<br />
 *
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	/**
	 * @return the object that json gives, null for text that doesn't parse to classOfT
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		try {
			return GSON.fromJson(json, classOfT);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static String toJson(Object src) {
		return GSON.toJson(src);
	}
}
