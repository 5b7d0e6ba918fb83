/*
 * Wraps an activity's content, given as a layout id or a view, in a new FrameLayout that fits
 * system windows, with the content filling it by default. That frame is the root type
 * PopupVideo.isRootWrapped checks for before it adds a video overlay.
 */
package com.iflytek.croods.cross.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.mobilex.hybrid.IContentWrapper;

public class VideoWrapper implements IContentWrapper {
	/**
	 * 页面父容器
	 */
	private Activity mActivity = null;
	
	/**
	 * @param activity
	 */
	public VideoWrapper(Activity activity) {
		mActivity = activity;
	}
	
	@Override
	public View wrapContentView(int layoutResID) {
		// Inflated with no parent, so the full-size params come from the overload below.
		return wrapContentView(mActivity.getLayoutInflater().inflate(layoutResID, null));
	}
	
	@Override
	public View wrapContentView(View sourceView) {
		return wrapContentView(sourceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public View wrapContentView(View sourceView, ViewGroup.LayoutParams params) {
		FrameLayout webappContentView = new FrameLayout(mActivity);
		webappContentView.addView(sourceView, params);
		webappContentView.setFitsSystemWindows(true);
		return webappContentView;
	}
	
}
