package com.iflytek.eduFreetalk.activity;

import android.app.Activity;

/**
 * The boot screen's state that NavigationActivity reads and writes: flag 1 means the page was
 * opened from the boot screen, with the title titlevalue.
 */
public class BootActivity extends Activity {

	public static int flag = 0;

	public static String titlevalue;
}
