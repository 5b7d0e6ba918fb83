/*
 * Manages one video overlay laid over the activity's content root: it creates the VodkaView
 * lazily, places it inside the root FrameLayout, and removes it on close or back. It is also the
 * view's listener, switching orientation, status bar and window brightness on full-screen and
 * gesture events. Between stop and start it keeps the playback position in preferences under one
 * key, and hands it to the view that exists at the next onStart.
 */
package com.iflytek.croods.cross.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.croods.utils.BrightnessUtils;
import com.iflytek.croods.utils.ScreenUtils;
import com.iflytek.croods.video.view.VodkaView;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.utils.FileUtils;
import com.iflytek.mobilex.utils.PreferencesUtils;

public class PopupVideo implements VodkaView.OnVodkaListener {
	
	/**
	 * 模块TAG
	 */
	private static final String TAG = PopupVideo.class.getSimpleName();

	/**
	 * Preferences key for the position saved by onStop; it is reset to 0 once read.
	 */
	private static final String VIDEO_RESUME_TIME = "VIDEO_RESUME_TIME";

	/**
	 * 视频控件实例
	 */
	private VodkaView mVodkaView = null;
	/**
	 * 视频控件宽度
	 */
	private int mViewWidth;
	/**
	 * 视频控件高度
	 */
	private int mViewHeight;
	/**
	 * 视频比例，默认16:9
	 */
	private float mVideoRatio = 0.5625f;
	/**
	 * 对象锁
	 */
	private Object mLocker = new Object();
	/**
	 * 父界面布局
	 */
	private View mRootView;
	/**
	 * 页面父容器
	 */
	private Activity mActivity = null;
	/**
	 * 标记是否为第一次调节亮度
	 */
	private boolean mIsFirstBrightnessGesture = true;

	private ContentObserver mNavigationResolver = null;
	
	/**
	 * @param activity
	 */
	public PopupVideo(Activity activity) {
		// 获取根布局
		mRootView = ((ViewGroup) activity.getWindow().getDecorView()
				.findViewById(android.R.id.content)).getChildAt(0);
		mActivity = activity;
	}

	/**
	 * 是否已打包进父容器
	 * 
	 * @return
	 */
	public boolean isRootWrapped() {
		// The root is the first child of android.R.id.content, captured once in the constructor,
		// such as the FrameLayout built by VideoWrapper.
		return mRootView instanceof FrameLayout;
	}

	/**
	 * 返回时处理
	 * 
	 * @return 视频是否已经被触发
	 */
	public boolean onBackPressed() {
		// Full screen is left first, so from full screen a second back press is needed to close
		// the overlay.
		boolean flag = false;
		if (mVodkaView != null) {
			flag = true;
			if (mVodkaView.isFullScreen()) {
				mVodkaView.reverseScreen();
			} else {
				onCloseButtonClick();
			}
		}// End of if
		return flag;
	}

	/**
	 * 启动视频播放
	 * 
	 * @param params
	 */
	public void start(VodkaParams params) {
		UnicLog.i(TAG, params.toString());
		// An existing view is reused: attachVodkaIfNeed keeps its size, position and header
		// setting, so only the URI and full-screen state of later requests take effect.
		if (this.mVodkaView != null) { // 如果之前开启过，先停止
			this.mVodkaView.stop();
		}// End of if
		// 首先attach到界面
		this.attachVodkaIfNeed(params);
		String videoUrl = params.getVideoUrl();
		String videoName = params.getVideoName();
		// Without a title, the file name taken from the URL is shown.
		this.mVodkaView.setVideoURI(Uri.parse(videoUrl),
				videoName != null ? videoName : FileUtils.getFileName(videoUrl));
		// 如果设定为全屏播放，则旋转屏幕 (only when the reused view isn't full screen yet)
		if (params.isFullScreen() && !this.mVodkaView.isFullScreen()) {
			this.mVodkaView.reverseScreen();
		}
		this.mVodkaView.start();
	}

	public void onStart() {
		if (mVodkaView != null) {
			// The saved position is handed over once and the key reset, so a later start without a
			// new stop does not seek again.
			int savedTime = PreferencesUtils.getInt(mActivity, VIDEO_RESUME_TIME, 0);
			mVodkaView.setSavedTime(savedTime);
			if (savedTime > 0) {
				PreferencesUtils.putInt(mActivity, VIDEO_RESUME_TIME, 0);
			}
		}
	}

	public void onStop() {
		if (mVodkaView != null) {
			// 判断是否为最后五秒钟停止
			int position = mVodkaView.getCurrentPosition();
			int length = mVodkaView.getLength();
			// Example: length 60000 and position 57000 leave 3000, under 5000, so 0 is saved and
			// playback restarts; at position 30000 the saved value is 28000.
			if (length - position < 5000) {
				position = 0;
			} else {
				position -= 2000;
			}
			// Unseekable streams store nothing, leaving the stored value as it was.
			if (mVodkaView.isSeekable()) {
				PreferencesUtils.putInt(mActivity, VIDEO_RESUME_TIME, position);
			}
			mVodkaView.stop();
		}
	}
	
	/**
	 * 初始化视频界面大小
	 * 
	 * @param width
	 * @param height
	 */
	private void initViewSize(int width, int height) {
		// Zero or negative sizes, including the -1 defaults of VodkaParams, fall back to screen
		// width at the default ratio: a 1080-wide screen gives 1080 by 607.
		if (width <= 0 || height <= 0) {
			int[] size = ScreenUtils.getScreenSize(mActivity);
			mViewWidth = size[0];
			mViewHeight = (int) (size[0] * mVideoRatio);
		} else {
			mViewWidth = width;
			mViewHeight = height;
		}// End of if
	}
	
	/**
	 * 按需创建视频控件并添加到根布局
	 * 
	 * @param params
	 */
	private void attachVodkaIfNeed(VodkaParams params) {
		if (!this.isRootWrapped()) {
			UnicLog.i(TAG, "Cannot create VodkaView.");
			return;
		}
		if (null == mVodkaView) { // mVodkaView尚未被创建
			this.initViewSize(params.getViewWidth(), params.getViewHeight());
			// The second null check under the lock pairs with onCloseButtonClick, which clears the
			// field under the same lock.
			synchronized (mLocker) {
				if (null == mVodkaView) {
					mVodkaView = new VodkaView(mRootView.getContext());
					// 设置头部是否显示
					mVodkaView.setHeadShow(params.isHeadShow());
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mViewWidth, mViewHeight);
					// The position is applied as margins from the top-left corner of the root
					// FrameLayout.
					layoutParams.leftMargin = params.getxPosition();
					layoutParams.topMargin = params.getyPosition();
					mVodkaView.setVideoSize(mViewWidth, mViewHeight);
					((FrameLayout) mRootView).addView(mVodkaView, layoutParams);
					mVodkaView.setBackgroundColor(Color.BLACK); // 设定背景色
					// Brought to front so the overlay draws above the wrapped page content.
					mVodkaView.bringToFront();
					mVodkaView.setClickable(true);
					mVodkaView.setOnVodkaListener(this);
				}
			}// End of synchronized
		}
	}

	@Override
	public void onCloseButtonClick() {
		// Portrait orientation, the status bar and system brightness are restored before the view
		// is removed, and the field is cleared so the next start builds a new view.
		synchronized (mLocker) {
			// 重置横竖屏
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// 恢复状态栏
			dimStatusBar(false);
			// 恢复亮度
			initBrightnessTouch();
			// 清除资源
			mVodkaView.onDestroy();
			((FrameLayout) mRootView).removeView(mVodkaView);
			mVodkaView = null;
		}// End of Locker
	}
	
	private void initBrightnessTouch() {
		BrightnessUtils.setBrightness(mActivity, BrightnessUtils.getSystemBrightness(mActivity));
	}

	public void onPause() {
		if (mVodkaView != null) {
			mVodkaView.onPause();
		}
	}
	
	@Override
	public float onBrightnessChanged(float percent) {
		// On the first gesture the window is first reset to the system brightness, so changes
		// start from that level.
		if (mIsFirstBrightnessGesture) {
			initBrightnessTouch();
			mIsFirstBrightnessGesture = false;
		}
		// 变化亮度
		return BrightnessUtils.changeBrightness(mActivity, percent);
	}

	@Override
	public void onScreenButtonClick(boolean bigger) {
		// bigger switches to landscape with the bars hidden, otherwise portrait with the bars
		// shown again.
		if (bigger) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			dimStatusBar(true);
		} else {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			dimStatusBar(false);
		}// End of if
	}
	
	/**
	 * 隐藏系统状态栏
	 * 
	 * @param clear
	 */
	private void dimStatusBar(boolean clear) {
		ScreenUtils.dimStatusAndNavBar(mActivity, clear);
	}
	
}
