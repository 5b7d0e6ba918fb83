/*
 * Exposes one "play" command to the hybrid web layer and forwards the host activity's lifecycle
 * and back key to a PopupVideo overlay. pluginInitialize builds the main-thread handler, the
 * PopupVideo and the VLC instance, so it must run before the other callbacks, and onDestroy closes
 * the VLC instance. A play request is checked on the calling thread, then playback is started on
 * the main looper.
 */
package com.iflytek.croods.cross.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.croods.cross.video.exception.LayoutException;
import com.iflytek.croods.video.vlc.VLCInstance;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.utils.JsonUtil;

import org.json.JSONException;

public class PluginVideo extends AbsPlugin {

	/**
	 * 模块TAG
	 */
	private final static String PLUGIN_NAME = "VideoPlugin";
	/**
	 * 主线程handler
	 */
	private Handler mHandler = null;
	/**
	 * 视频播放器
	 */
	private PopupVideo mPopupVideo = null;

	@Override
	protected void pluginInitialize() {
		Activity activity = activityInterface.getActivity();
		mHandler = new Handler(Looper.getMainLooper());
		mPopupVideo = new PopupVideo(activity);
		VLCInstance.init(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
		mPopupVideo.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		mPopupVideo.onStop();
	}

	@Override
	public boolean execute(String cmd, String args,
			CallbackContext callbackContext) throws JSONException {
		// Any command other than "play" returns false, reporting it as not handled here.
		boolean flag = true;
		if ("play".equals(cmd)) {
			playVideo(callbackContext, args);
		} else
			flag = false;
		return flag;
	}

	@Override
	public boolean onBackPressed() {
		// True whenever a video view exists, so the key goes to the player instead of the page.
		return mPopupVideo.onBackPressed();
	}
	
	@Override
	public void onPause(boolean multitasking) {
		super.onPause(multitasking);
		mPopupVideo.onPause();
	}
	
	/**
	 * 启动视频
	 * @param callbackContext
	 * @param args
	 * @throws JSONException
	 */
	private void playVideo(final CallbackContext callbackContext, String args)
			throws JSONException {
		// The overlay can only be added to a FrameLayout root, so without one the call throws
		// instead of returning a result code.
		if (!mPopupVideo.isRootWrapped())
			throw new LayoutException();
		final VodkaParams params = JsonUtil.fromJson(args, VodkaParams.class);
		if (params == null) {
			callbackContext.result(20005);
			return;
		}
		if (TextUtils.isEmpty(params.getVideoUrl())) {
			callbackContext.result(20004, new Object[]{"url"});
			return;
		}
		// Starting playback touches views, so it is posted to the main looper, and success is sent
		// only after start returns.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPopupVideo.start(params);
				callbackContext.success();
			}// End of run()
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		VLCInstance.close();
	}

}
