package com.iflytek.eduFreetalk.activity;

import android.app.Activity;

/**
 * The main screen, which NavigationActivity opens when it leaves a page opened from the boot
 * screen.
 */
public class MainActivity extends Activity {
}
