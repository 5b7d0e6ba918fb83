package com.iflytek.mobilex.hybrid;

import android.text.TextUtils;

import com.iflytek.logger.UnicLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * com.iflytek.mobilex.hybrid
 * Delivers a plug-in's results to the page's callback of one id; any thread may call it<br />
 *
 */
public class CallbackContext {

	private static final String TAG = CallbackContext.class.getSimpleName();

	private final String mCallbackId;
	private final WebAppView mAppView;

	public CallbackContext(String callbackId, WebAppView appView) {
		mCallbackId = callbackId;
		mAppView = appView;
	}

	public void success() {
		sendPluginResult(new PluginResult(PluginResult.SUCCESS));
	}

	/**
	 * @param args the message's parts, joined with ","
	 */
	public void result(int code, Object... args) {
		sendPluginResult(new PluginResult(code, args.length == 0 ? null : TextUtils.join(",", args)));
	}

	/**
	 * Runs mobilex.callback(id, {code, message}, keepCallback) in the page, which closes the
	 * callback unless keepCallback is set.
	 */
	public void sendPluginResult(PluginResult result) {
		JSONObject data = new JSONObject();
		try {
			data.put("code", result.getCode());
			data.put("message", result.getMessage());
		} catch (JSONException e) {
			UnicLog.e(TAG, e.getMessage(), e);
		}
		mAppView.runJavascript("mobilex.callback(" + JSONObject.quote(mCallbackId) + "," + data + ","
				+ result.getKeepCallback() + ")");
	}
}
