/*
 * Exposes build-time settings from BuildConfig as constants, and turns a development-mode number
 * into a label for logging.
 */
package com.iflytek.eduFreetalk;

/**
 * com.iflytek.eduFreetalk
 * application's settings<br />
 *
 */
public class Configure {

	public static final int DEV_MODE = BuildConfig.DEV_MODE; // 1--普通开发版本 2--快速开发版本 0--发布版本
	public static final String ROUTE_URL = BuildConfig.ROUTE_URL;
	public static final boolean ROUTE_ENC = BuildConfig.ROUTE_ENC;

	public static class DevMode {
		public static final int PUBLISH = 0;
		public static final int NORMAL_DEV = 1;
		public static final int FAST_DEV = 2;

		/**
		 * Maps 0, 1 and 2 to their labels; any other value yields "unknown" instead of failing.
		 */
		public static String parseMode(int mode) {
			String result;
			switch (mode) {
				case PUBLISH:
					result = "publish";
					break;
				case NORMAL_DEV:
					result = "normal_dev";
					break;
				case FAST_DEV:
					result = "fast_dev";
					break;
				default:
					result = "unknown";
					break;
			}
			return result;
		}
	}
}
