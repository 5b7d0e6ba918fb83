package com.iflytek.croods.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * com.iflytek.croods.utils
 * Screen helpers<br />
 *
 */
public class ScreenUtils {

	/**
	 * @return {width, height} of the screen in pixels
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}

	public static float pxToDp(Context context, int px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Hides the status and navigation bars when dim is true, shows them when it is false.
	 */
	public static void dimStatusAndNavBar(Activity activity, boolean dim) {
		View decorView = activity.getWindow().getDecorView();
		if (dim) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}
}
