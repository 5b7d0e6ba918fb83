package com.iflytek.mobilex.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * com.iflytek.mobilex.hybrid
 * Holds the page's WebView<br />
 *
 */
public class WebAppView {

	private final WebView mWebView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@SuppressLint("SetJavaScriptEnabled")
	public WebAppView(Context context) {
		mWebView = new WebView(context);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	/**
	 * @return true where the page could go back in its history
	 */
	public boolean backHistory() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * Runs script in the page on the UI thread; any thread may call it.
	 */
	public void runJavascript(final String script) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mWebView.evaluateJavascript(script, null);
			}
		});
	}

	public WebView getView() {
		return mWebView;
	}
}
