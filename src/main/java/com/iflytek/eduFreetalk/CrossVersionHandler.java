/*
 * Reacts to a server upgrade answer. When a new app version is offered, it shows a dialog that
 * cannot be cancelled, and its OK button queues the APK in the system DownloadManager. Otherwise,
 * or after Cancel on a non-mode-1 update, it starts a resource download into the hybrid
 * destination directory. The outcome is posted as message codes to a Handler that wraps the
 * caller's callback. That Handler also stores the latest update time, which CrossLadder reads for
 * its next check.
 */
package com.iflytek.eduFreetalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.croods.cross.update.IVersionHandler;
import com.iflytek.croods.cross.update.resource.DownloadFailed;
import com.iflytek.croods.cross.update.resource.ResourceDownloadInfo;
import com.iflytek.croods.cross.update.resource.ResourceHandler;
import com.iflytek.croods.cross.update.vo.AppVO;
import com.iflytek.croods.cross.update.vo.ResourceVO;
import com.iflytek.croods.cross.update.vo.UpgradeVO;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.hybrid.constants.CrossConstants;
import com.iflytek.mobilex.utils.MD5Util;
import com.iflytek.mobilex.utils.PreferencesUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class CrossVersionHandler implements IVersionHandler {

	public static final String DOWNLOAD_ID = "croods.upgrade.download.id";

	/**
	 * Message codes delivered to the caller's callback; the same Handler is also given to
	 * ResourceHandler, and MyHandler treats code 111 as the finished resource download.
	 */
	public static final int DISPOSE_EMPTY = 113;
	public static final int APK_DOWNLOADING = 114;
	public static final int APK_DOWN_FAILED = 115;
	
	private static final String APK_SUFFIX = ".apk";
	private static final String APK_DOWNLOAD_DIR = "download";

	private static final String TAG = CrossVersionHandler.class.getSimpleName();
	private static final String RES_DOWNLOAD_DIR
			= CrossConstants.ROOT_PATH + "resources/";

	private Activity mActivity;
	private Handler mHandler = null;

	public CrossVersionHandler(Activity activity, Handler.Callback callback){
		this.mActivity = activity;
		this.mHandler = new MyHandler(this, callback);
	}

	@Override
	public void handleVersion(UpgradeVO upVO) {
		if(upVO == null){
			UnicLog.e(TAG, "Null from server.");
			// A null answer is reported like an empty one, so the caller still gets a completion
			// message.
			mHandler.sendEmptyMessage(DISPOSE_EMPTY);
			return;
		}

		final AppVO appVO = upVO.getAppVO();
		final List<ResourceVO> resVOs = upVO.getResVOs();
		final long lastUpdateTime = upVO.getLatestUpdateTime();

		if(null != appVO){
			AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity);
			String desc = appVO.getUpdateDesc();
			if(TextUtils.isEmpty(desc)){
				desc = mActivity.getString(R.string.version_content);
			}
			dlg.setMessage(desc);
			dlg.setTitle(mActivity.getString(R.string.version_title, appVO.getUpdateVer()));
			// Choosing OK skips the resource update entirely; only the APK download status is
			// reported.
			dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						downloadAPK(appVO);
						mHandler.sendEmptyMessage(APK_DOWNLOADING);
					} catch (DownloadFailed e) {
						UnicLog.w(TAG, e.getMessage(), e);
						mHandler.sendEmptyMessage(APK_DOWN_FAILED);
					}
					dialog.dismiss();
				}
			});
			dlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With update mode 1, declining closes the activity; any other mode goes on to
					// the resource update.
					if(appVO.getUpdateMode() == 1){
						dialog.dismiss();
						mActivity.finish();
					}else{
						handleResUpdate(resVOs, lastUpdateTime);
						dialog.dismiss();
					}
				}
			});
			// Back presses and outside taps cannot dismiss the dialog, so one of the two buttons
			// always decides the next step.
			dlg.setCancelable(false);
			dlg.show();
		}else{
			handleResUpdate(resVOs, lastUpdateTime);
		}
	}

	private void handleResUpdate(List<ResourceVO> resVOs, long lastUpdateTime){
		if(resVOs != null && !resVOs.isEmpty()){
			ResourceDownloadInfo info
					= new ResourceDownloadInfo(resVOs, lastUpdateTime, RES_DOWNLOAD_DIR,
					                           ConfigParser.getDestinationDir());
			ResourceHandler resHandler
					= new ResourceHandler(mHandler, info);
			resHandler.start();
		}else{
			UnicLog.i(TAG, "Resource is null, last update time:" + lastUpdateTime);
			// A time of -1 is never stored, so the previous stored value stays.
			if(-1 != lastUpdateTime){
				PreferencesUtils.putLong(mActivity, CrossLadder.LAST_UPGRADE_TIME,
				                         lastUpdateTime);
			}
			// Both a null list and an empty list end here with DISPOSE_EMPTY.
			mHandler.sendEmptyMessage(DISPOSE_EMPTY);
		}
	}

	private void downloadAPK(AppVO version) throws DownloadFailed {
		DownloadManager dManager = (DownloadManager)mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(version.getUpdateAddr());

		DownloadManager.Request request = new DownloadManager.Request(uri);
		setDestination(request, version);
		request.setDescription(version.getUpdateDesc());
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setTitle(version.getUpdateName());
		request.setMimeType("application/vnd.android.package-archive");
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(true);

		// enqueue only queues the request; the system service performs the download, and the
		// returned id is kept in preferences under DOWNLOAD_ID.
		long _id = dManager.enqueue(request);
		PreferencesUtils.putLong(mActivity, DOWNLOAD_ID, _id);
	}

	private void setDestination(DownloadManager.Request request, AppVO version) throws DownloadFailed {
		// Uses the public "download" directory and creates it if missing; a null directory, a
		// failed mkdirs or a plain file at that path throws DownloadFailed before anything is
		// queued.
		File file = Environment.getExternalStoragePublicDirectory(APK_DOWNLOAD_DIR);

		if(file == null){
			throw new DownloadFailed("file is null");
		}
		if(!file.exists() && !file.mkdirs()){
			throw new DownloadFailed("cannot mkdirs");
		}
		if(file.exists() && !file.isDirectory()){
			throw new DownloadFailed("file is not directory");
		}

		// The file name is the MD5 of name plus version followed by .apk; for example, name "App"
		// and version "1.1" give encode("App1.1") + ".apk", so the same release always maps to the
		// same file.
		request.setDestinationUri(
				Uri.withAppendedPath(
						Uri.fromFile(file),
						MD5Util.encode(version.getUpdateName()
								               + version.getUpdateVer())
								+ APK_SUFFIX));
	}

	/**
	 * Holds the outer handler weakly so a pending message does not keep the activity reachable.
	 * Because a Callback is passed to super, handleMessage here runs only when that callback
	 * returns false.
	 */
	private static class MyHandler extends Handler{

		private WeakReference<CrossVersionHandler> mVersionHandler = null;

		public MyHandler(CrossVersionHandler versionHandler, Callback callback){
			super(callback);
			mVersionHandler = new WeakReference<CrossVersionHandler>(versionHandler);
		}

		@Override
		public void handleMessage(Message msg) {
			CrossVersionHandler versionHandler = mVersionHandler.get();
			if(versionHandler != null){
				// The time is stored only for code 111 and only when it is not -1.
				Long last = (Long)msg.obj;
				// 111: resource download finished, obj carries the latest update time
				if(111 == msg.what
						&& -1 != last){
					PreferencesUtils.putLong(versionHandler.mActivity,
					                         CrossLadder.LAST_UPGRADE_TIME, last);
				}
			}
		}
	}
}
