package com.iflytek.croods.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * com.iflytek.croods.utils
 * The window's brightness, from 0 to 1<br />
 *
 */
public class BrightnessUtils {

	/**
	 * The lowest brightness that changeBrightness gives: 0 would turn the screen off.
	 */
	private static final float MIN_BRIGHTNESS = 0.01f;

	/**
	 * @return the system's brightness setting, from 0 to 1
	 */
	public static float getSystemBrightness(Activity activity) {
		int brightness = Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
		return brightness / 255f;
	}

	public static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Adds delta to the window's brightness (the system's where the window has none of its own).
	 *
	 * @return the new window brightness, kept from MIN_BRIGHTNESS to 1
	 */
	public static float changeBrightness(Activity activity, float delta) {
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		if (brightness < 0) {
			brightness = getSystemBrightness(activity);
		}
		brightness = Math.min(Math.max(brightness + delta, MIN_BRIGHTNESS), 1f);
		setBrightness(activity, brightness);
		return brightness;
	}
}
