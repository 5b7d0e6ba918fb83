package com.iflytek.mobilex.hybrid.plugin;

import com.iflytek.mobilex.hybrid.CallbackContext;

import org.json.JSONException;

/**
 * com.iflytek.mobilex.hybrid.plugin
 * A plug-in that the page calls by its name in config.xml. PluginManager sets activityInterface
 * and calls pluginInitialize before any other call<br />
 *
 */
public abstract class AbsPlugin {

	public ActivityInterface activityInterface;

	protected void pluginInitialize() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onPause(boolean multitasking) {
	}

	public void onDestroy() {
	}

	/**
	 * @return true where the plug-in took the press
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * @param args the command's arguments as JSON
	 * @return false where the plug-in doesn't know cmd
	 */
	public abstract boolean execute(String cmd, String args, CallbackContext callbackContext) throws JSONException;
}
