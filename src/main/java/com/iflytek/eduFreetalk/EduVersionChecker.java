/*
 * Asks the server, on a background thread, for updates newer than the last-upgrade time stored in
 * preferences, and delivers the answer to the response on the main thread. It only reads that key;
 * CrossVersionHandler writes it under the same string.
 */
package com.iflytek.eduFreetalk;

import android.content.Context;
import android.os.AsyncTask;

import com.iflytek.croods.cross.update.Renovator;
import com.iflytek.croods.cross.update.vo.UpgradeVO;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.utils.PreferencesUtils;

public class EduVersionChecker {

	public static final String LAST_UPGRADE_TIME = "last_upgrade_time";
	private static final String TAG = EduVersionChecker.class.getSimpleName();

	private CheckVersion mVersionTask = null;

	public void check(Context context, EduVersionResponse handler) {

		// Calls made while a check is pending or running are dropped, and their response is never
		// called.
		if (null != mVersionTask && mVersionTask.getStatus() != AsyncTask.Status.FINISHED) {
			UnicLog.i(TAG, "Task is executing...");
		} else {
			mVersionTask = new CheckVersion(context, handler);
			mVersionTask.execute();
		}
	}

	private static class CheckVersion extends AsyncTask<Void, Void, UpgradeVO> {

		private Context mContext;
		private EduVersionResponse mResponse;

		public CheckVersion(Context context, EduVersionResponse response) {
			this.mContext = context;
			this.mResponse = response;
		}

		@Override
		protected UpgradeVO doInBackground(Void... param) {

			//当前资源的最新修改时间，各资源中最大的修改时间
			long lastUpdateTime = PreferencesUtils.getLong(mContext, LAST_UPGRADE_TIME);
			Renovator renovator = new Renovator();
			UpgradeVO vo = renovator.checkFromServer(mContext, lastUpdateTime);
			return vo;
		}

		@Override
		protected void onPostExecute(UpgradeVO vo) {
			// With a null response, the server answer is discarded without notice.
			if (mResponse != null) {
				mResponse.onReceive(vo);
			}
		}
	}
}
