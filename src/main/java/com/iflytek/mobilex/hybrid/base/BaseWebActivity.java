package com.iflytek.mobilex.hybrid.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.hybrid.IContentWrapper;
import com.iflytek.mobilex.hybrid.WebAppView;
import com.iflytek.mobilex.hybrid.plugin.ActivityInterface;
import com.iflytek.mobilex.hybrid.plugin.PluginManager;

/**
 * com.iflytek.mobilex.hybrid.base
 * A screen that shows a web page in the container that buildWebContainer gives, with the
 * plug-ins of config.xml<br />
 *
 */
public abstract class BaseWebActivity extends Activity implements ActivityInterface {

	/**
	 * The container of the page's web view.
	 */
	protected ViewGroup mViewContainer;
	/**
	 * The page's web view; it exists once setContentView has run.
	 */
	protected WebAppView mAppView;
	/**
	 * The start page of config.xml.
	 */
	protected String mConfigUrl;

	private ConfigParser mConfig;
	private PluginManager mPluginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConfig = new ConfigParser();
		mConfig.parse(this);
		mConfigUrl = mConfig.getStartUrl();
	}

	/**
	 * Sets the layout, through buildContentWrapper's wrapper where there is one, puts the page
	 * into the container that buildWebContainer returns, then creates the plug-ins.
	 */
	@Override
	public void setContentView(int layoutResID) {
		IContentWrapper wrapper = buildContentWrapper();
		if (wrapper == null) {
			super.setContentView(layoutResID);
		} else {
			super.setContentView(wrapper.wrapContentView(layoutResID));
		}
		mViewContainer = buildWebContainer();
		mAppView = new WebAppView(this);
		mAppView.getView().setWebViewClient(new PageClient());
		mViewContainer.addView(mAppView.getView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mPluginManager = new PluginManager(this, mAppView, mConfig.getPluginEntries());
		mAppView.getView().addJavascriptInterface(mPluginManager, PluginManager.BRIDGE_NAME);
	}

	/**
	 * @return the wrapper of the content view, or null for none
	 */
	protected IContentWrapper buildContentWrapper() {
		return null;
	}

	/**
	 * @return the container, inside the content view, that the page's web view goes into
	 */
	protected abstract ViewGroup buildWebContainer();

	public void loadUrl(String url) {
		mAppView.loadUrl(url);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	protected void onPageStarted(String url) {
	}

	protected void onPageFinished(String url) {
	}

	public void onReceivedError(int errorCode, String description, String failingUrl) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mPluginManager != null) {
			mPluginManager.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mPluginManager != null) {
			mPluginManager.onStop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPluginManager != null) {
			mPluginManager.onPause(!isFinishing());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPluginManager != null) {
			mPluginManager.onDestroy();
		}
	}

	/**
	 * The plug-ins get the press first; one that takes it ends it.
	 */
	@Override
	public void onBackPressed() {
		if (mPluginManager == null || !mPluginManager.onBackPressed()) {
			super.onBackPressed();
		}
	}

	private class PageClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			BaseWebActivity.this.onPageStarted(url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			BaseWebActivity.this.onPageFinished(url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			BaseWebActivity.this.onReceivedError(errorCode, description, failingUrl);
		}
	}
}
