package com.iflytek.mobilex.hybrid.plugin;

import android.app.Activity;

/**
 * com.iflytek.mobilex.hybrid.plugin
 * What a plug-in sees of the activity that holds it<br />
 *
 */
public interface ActivityInterface {

	Activity getActivity();
}
