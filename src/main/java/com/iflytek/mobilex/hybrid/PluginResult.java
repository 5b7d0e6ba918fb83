package com.iflytek.mobilex.hybrid;

/**
 * com.iflytek.mobilex.hybrid
 * A plug-in's answer to the page: a code and an optional message<br />
 *
 */
public class PluginResult {

	/**
	 * The command succeeded.
	 */
	public static final int SUCCESS = 10000;
	/**
	 * The page named a plug-in that config.xml doesn't list.
	 */
	public static final int PLUGIN_NOT_FOUND = 20001;
	/**
	 * The plug-in doesn't know the command.
	 */
	public static final int COMMAND_NOT_FOUND = 20002;
	/**
	 * The plug-in failed on the command's JSON.
	 */
	public static final int JSON_ERROR = 20003;

	private final int mCode;
	private final String mMessage;
	private boolean mKeepCallback = false;

	public PluginResult(int code) {
		this(code, null);
	}

	public PluginResult(int code, String message) {
		mCode = code;
		mMessage = message;
	}

	/**
	 * @param keepCallback true leaves the page's callback open for more results
	 */
	public void setKeepCallback(boolean keepCallback) {
		mKeepCallback = keepCallback;
	}

	public boolean getKeepCallback() {
		return mKeepCallback;
	}

	public int getCode() {
		return mCode;
	}

	public String getMessage() {
		return mMessage;
	}
}
