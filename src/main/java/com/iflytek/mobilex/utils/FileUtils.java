package com.iflytek.mobilex.utils;

/**
 * com.iflytek.mobilex.utils
 * File helpers<br />
 *
 */
public class FileUtils {

	/**
	 * @return the last path segment of a URL or path, for example "b.mp4" for "http://host/a/b.mp4"
	 */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
