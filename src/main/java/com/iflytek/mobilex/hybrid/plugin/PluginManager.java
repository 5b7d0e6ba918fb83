package com.iflytek.mobilex.hybrid.plugin;

import android.webkit.JavascriptInterface;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.PluginResult;
import com.iflytek.mobilex.hybrid.WebAppView;

import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * com.iflytek.mobilex.hybrid.plugin
 * Creates the plug-ins that config.xml lists, forwards the activity's events to them, and is the
 * page's bridge to them (the "mobilexBridge" object of the page)<br />
 *
 */
public class PluginManager {

	private static final String TAG = PluginManager.class.getSimpleName();

	/**
	 * The bridge's name in the page.
	 */
	public static final String BRIDGE_NAME = "mobilexBridge";

	private final Map<String, AbsPlugin> mPlugins = new LinkedHashMap<String, AbsPlugin>();
	private final WebAppView mAppView;

	/**
	 * Creates and initializes the plug-ins; call it once the content view exists.
	 *
	 * @param entries plug-in name to class name
	 */
	public PluginManager(ActivityInterface activityInterface, WebAppView appView, Map<String, String> entries) {
		mAppView = appView;
		for (Map.Entry<String, String> entry : entries.entrySet()) {
			try {
				AbsPlugin plugin = (AbsPlugin) Class.forName(entry.getValue()).getDeclaredConstructor().newInstance();
				plugin.activityInterface = activityInterface;
				plugin.pluginInitialize();
				mPlugins.put(entry.getKey(), plugin);
			} catch (Exception e) {
				UnicLog.e(TAG, "Cannot create plug-in " + entry.getKey(), e);
			}
		}
	}

	/**
	 * The page's call of a plug-in; the answer reaches the page's callback of callbackId.
	 *
	 * @param args the command's arguments as JSON
	 */
	@JavascriptInterface
	public void exec(String pluginName, String cmd, String callbackId, String args) {
		CallbackContext callbackContext = new CallbackContext(callbackId, mAppView);
		AbsPlugin plugin = mPlugins.get(pluginName);
		if (plugin == null) {
			callbackContext.result(PluginResult.PLUGIN_NOT_FOUND, pluginName);
			return;
		}
		try {
			if (!plugin.execute(cmd, args, callbackContext)) {
				callbackContext.result(PluginResult.COMMAND_NOT_FOUND, cmd);
			}
		} catch (JSONException e) {
			UnicLog.e(TAG, e.getMessage(), e);
			callbackContext.result(PluginResult.JSON_ERROR, e.getMessage());
		}
	}

	public void onStart() {
		for (AbsPlugin plugin : mPlugins.values()) {
			plugin.onStart();
		}
	}

	public void onStop() {
		for (AbsPlugin plugin : mPlugins.values()) {
			plugin.onStop();
		}
	}

	public void onPause(boolean multitasking) {
		for (AbsPlugin plugin : mPlugins.values()) {
			plugin.onPause(multitasking);
		}
	}

	public void onDestroy() {
		for (AbsPlugin plugin : mPlugins.values()) {
			plugin.onDestroy();
		}
	}

	/**
	 * @return true where a plug-in took the press
	 */
	public boolean onBackPressed() {
		for (AbsPlugin plugin : mPlugins.values()) {
			if (plugin.onBackPressed()) {
				return true;
			}
		}
		return false;
	}
}
