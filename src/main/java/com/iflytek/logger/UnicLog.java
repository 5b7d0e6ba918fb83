/*
 * Passes the app's log calls to android.util.Log under the given tag; each method runs msg through
 * String.valueOf, so a null message is logged as the text "null".
 */
package com.iflytek.logger;

import android.util.Log;

/**
 * com.iflytek.logger
 * The log of the app, over android.util.Log<br />
 *
 */
public class UnicLog {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg, Throwable tr) {
		Log.i(tag, String.valueOf(msg), tr);
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
