package com.iflytek.croods.cross.share;

import cn.sharesdk.framework.Platform;

/**
 * com.iflytek.croods.cross.share
 * The share platforms by the share popup's numbers<br />
 *
 */
public class SharePlatform {

	/**
	 * Platform names by number: 1 QQ friend, 2 QQ zone, 3 Weibo, 4 WeChat friend, 5 WeChat moments.
	 */
	private static final String[] NAMES = {"QQ", "QZone", "SinaWeibo", "Wechat", "WechatMoments"};

	/**
	 * @return the platform of type, null for a type that has none
	 */
	public static Platform getPlatform(int type) {
		if (type < 1 || type > NAMES.length) {
			return null;
		}
		return new Platform(NAMES[type - 1]);
	}
}
