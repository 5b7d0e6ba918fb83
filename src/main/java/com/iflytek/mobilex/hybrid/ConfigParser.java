package com.iflytek.mobilex.hybrid;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import com.iflytek.logger.UnicLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * com.iflytek.mobilex.hybrid
 * Reads the app's res/xml/config.xml: the start page (content src) and the plug-ins (feature)<br />
 *
 */
public class ConfigParser {

	private static final String TAG = ConfigParser.class.getSimpleName();

	/**
	 * The start page's folder, against which relative paths resolve.
	 */
	private static final String START_DIR = "file:///android_asset/www/";

	private String mStartUrl = null;

	/**
	 * Plug-in name to class name, in the order of config.xml.
	 */
	private final Map<String, String> mPluginEntries = new LinkedHashMap<String, String>();

	/**
	 * @return url itself where it has a scheme, else url resolved against the start page's folder
	 */
	public static String parseUrl(String url) {
		if (Uri.parse(url).getScheme() != null) {
			return url;
		}
		return START_DIR + url;
	}

	public void parse(Context context) {
		int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
		XmlResourceParser xml = context.getResources().getXml(id);
		String feature = null;
		try {
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = xml.getName();
				if ("content".equals(tag)) {
					mStartUrl = parseUrl(xml.getAttributeValue(null, "src"));
				} else if ("feature".equals(tag)) {
					feature = xml.getAttributeValue(null, "name");
				} else if ("param".equals(tag) && "android-package".equals(xml.getAttributeValue(null, "name"))) {
					mPluginEntries.put(feature, xml.getAttributeValue(null, "value"));
				}
			}
		} catch (XmlPullParserException e) {
			UnicLog.e(TAG, e.getMessage(), e);
		} catch (IOException e) {
			UnicLog.e(TAG, e.getMessage(), e);
		} finally {
			xml.close();
		}
	}

	public String getStartUrl() {
		return mStartUrl;
	}

	public Map<String, String> getPluginEntries() {
		return mPluginEntries;
	}
}
