/*
 * Queues an APK download with the system DownloadManager into the public download directory,
 * naming the file from an MD5 of the app name plus its version. It reports APK_DOWNLOADING or
 * APK_DOWN_FAILED to the caller's Handler callback. The returned download id is saved in
 * preferences under DOWNLOAD_ID. The message codes and the key string match those in
 * CrossVersionHandler, so one callback can serve both.
 */
package com.iflytek.eduFreetalk;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.iflytek.croods.cross.update.resource.DownloadFailed;
import com.iflytek.croods.cross.update.vo.AppVO;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.utils.MD5Util;
import com.iflytek.mobilex.utils.PreferencesUtils;

import java.io.File;

/**
 * com.iflytek.eduFreetalk
 * 应用升级<br />
 *
 */
public class EduApkDownloader {

	public static final String DOWNLOAD_ID = "croods.upgrade.download.id";

	public static final int APK_DOWNLOADING = 114;
	public static final int APK_DOWN_FAILED = 115;

	private static final String APK_SUFFIX = ".apk";
	private static final String APK_DOWNLOAD_DIR = "download";

	private static final String TAG = EduApkDownloader.class.getSimpleName();

	private Activity mActivity;
	private Handler mHandler = null;

	public EduApkDownloader(Activity activity, Handler.Callback callback) {
		this.mActivity = activity;
		// new Handler(callback) binds to the looper of the constructing thread, so the constructor
		// must run on a thread that has a looper, normally the main thread.
		this.mHandler = new Handler(callback);
	}

	public void download(AppVO app) {
		try {
			downloadAPK(app);
			// The downloading message means only that the request was queued, not that the
			// download has finished.
			mHandler.sendEmptyMessage(APK_DOWNLOADING);
		} catch (DownloadFailed e) {
			UnicLog.w(TAG, e.getMessage(), e);
			mHandler.sendEmptyMessage(APK_DOWN_FAILED);
		} catch (Throwable e) {
			UnicLog.w(TAG, e.getMessage(), e);
			mHandler.sendEmptyMessage(APK_DOWN_FAILED);
		}
	}

	private void downloadAPK(AppVO version) throws DownloadFailed {
		DownloadManager dManager
				= (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(version.getUpdateAddr());

		DownloadManager.Request request = new DownloadManager.Request(uri);
		setDestination(request, version);
		request.setDescription(version.getUpdateDesc());
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setTitle(version.getUpdateName());
		request.setMimeType("application/vnd.android.package-archive");
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(true);
		long _id = dManager.enqueue(request);
		// Only the latest id is kept, because each enqueue overwrites the previous value under the
		// same key.
		PreferencesUtils.putLong(mActivity, DOWNLOAD_ID, _id);
	}

	/**
	 * Fails before anything is queued if the public directory is unavailable, cannot be created,
	 * or is a plain file.
	 */
	private void setDestination(DownloadManager.Request request, AppVO version) throws DownloadFailed {
		File file = Environment.getExternalStoragePublicDirectory(APK_DOWNLOAD_DIR);

		if (file == null) {
			throw new DownloadFailed("file is null");
		}
		if (!file.exists() && !file.mkdirs()) {
			throw new DownloadFailed("cannot mkdirs");
		}
		if (file.exists() && !file.isDirectory()) {
			throw new DownloadFailed("file is not directory");
		}

		// The same name and version always give the same path, so downloading the same release
		// again targets the same file.
		request.setDestinationUri(
				Uri.withAppendedPath(
						Uri.fromFile(file),
						MD5Util.encode(version.getUpdateName()
								+ version.getUpdateVer())
								+ APK_SUFFIX));
	}
}
