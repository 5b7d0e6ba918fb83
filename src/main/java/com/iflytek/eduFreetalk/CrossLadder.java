/*
 * Runs an upgrade check on a background thread. It first unpacks the bundled web zip if the app
 * version code has risen since the last successful unzip. It then asks the server for updates
 * newer than the stored last-upgrade time and hands the answer to the injected handler on the main
 * thread. The preference key strings are the same ones AssetsUnZipTask and EduVersionChecker use,
 * and CrossVersionHandler writes LAST_UPGRADE_TIME, so all of them must keep the same strings.
 */
package com.iflytek.eduFreetalk;

import android.content.Context;
import android.os.AsyncTask;

import com.iflytek.croods.cross.update.IVersionHandler;
import com.iflytek.croods.cross.update.Renovator;
import com.iflytek.croods.cross.update.vo.UpgradeVO;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.utils.PackageUtils;
import com.iflytek.mobilex.utils.PreferencesUtils;
import com.iflytek.mobilex.utils.ZipUtil;

import java.io.IOException;

/**
 * com.iflytek.eduFreetalk
 * 检测版本，判断是否更新<br />
 */
public class CrossLadder {

	public static final String LAST_UPGRADE_TIME = "last_upgrade_time";
	public static final String LAST_VERSION = "last_version_code";
	private static final String TAG = CrossLadder.class.getSimpleName();
	private static final String ASSETS_NAME = "cross_web.zip";

	private CheckVersion mVersionTask = null;
	
	public CrossLadder(){
	}
	
	public void upgrade(Context context, IVersionHandler handler){
		
		UnicLog.i(TAG, "Current mode:" + Configure.DevMode.parseMode(Configure.DEV_MODE));
		
		// Only one check runs per instance at a time; calls made while it is pending or running
		// are dropped.
		if(null != mVersionTask && mVersionTask.getStatus() != AsyncTask.Status.FINISHED){
			UnicLog.i(TAG, "Task is executing...");
		}else{
			mVersionTask = new CheckVersion(context, handler);
			mVersionTask.execute();
		}
	}

	private static class CheckVersion extends AsyncTask<Void, Void, UpgradeVO>{

		private Context mContext;
		private IVersionHandler mVersionHandler;
		
		public CheckVersion(Context context, IVersionHandler handler){
			this.mContext = context;
			this.mVersionHandler = handler;
		}
		
		@Override
		protected UpgradeVO doInBackground(Void... param) {
			
			// Runs on the same background thread before the server query; an IOException from the
			// unzip is only logged, and the check still goes on.
			checkAndUnzip(mContext);
			
			//当前资源的最新修改时间，各资源中最大的修改时间
			long lastUpdateTime = PreferencesUtils.getLong(mContext, LAST_UPGRADE_TIME);
			Renovator renovator = new Renovator();
			UpgradeVO vo = renovator.checkFromServer(mContext, lastUpdateTime);
			return vo;
		}
		
		@Override
		protected void onPostExecute(UpgradeVO vo) {
			// A null answer is still passed on; the handler decides what an empty answer means.
			if(mVersionHandler == null){
				UnicLog.e(TAG, "Version Handler is not injected, please check it.");
			}else{
				mVersionHandler.handleVersion(vo);
			}
		}
		
		private void checkAndUnzip(Context context){
			int last = PreferencesUtils.getInt(context, LAST_VERSION, 0);
			int current = PackageUtils.getAppVersionCode(context);
			
			if(last < current){
				String destination = ConfigParser.getDestinationDir();
				try {
					ZipUtil.unzipAssets(context, ASSETS_NAME, destination);
					PreferencesUtils.putInt(context, LAST_VERSION, current);
				} catch (IOException e) {
					UnicLog.w(TAG, e.getMessage(), e);
				}
			}
		}
	}
}
