/*
 * Unpacks the bundled web zip into the hybrid destination directory on a background thread when
 * the installed version code is higher than the one stored in preferences. The result goes to the
 * callback on the main thread. The stored code changes only after a successful unzip, so a failed
 * attempt runs again on the next call.
 */
package com.iflytek.eduFreetalk;

import android.content.Context;
import android.os.AsyncTask;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.utils.PackageUtils;
import com.iflytek.mobilex.utils.PreferencesUtils;
import com.iflytek.mobilex.utils.ZipUtil;

import java.io.IOException;

public class AssetsUnZipTask {

	public static final String LAST_VERSION = "last_version_code";
	private static final String TAG = AssetsUnZipTask.class.getSimpleName();
	private static final String ASSETS_NAME = "cross_web.zip";

	private UnZipTask mTask = null;

	public void execute(Context context, UnzipCallback callback) {

		UnicLog.i(TAG, "Current mode:" + Configure.DevMode.parseMode(Configure.DEV_MODE));

		// A call made while the previous task is pending or running is ignored, and its callback
		// is never invoked.
		if (null != mTask && mTask.getStatus() != AsyncTask.Status.FINISHED) {
			UnicLog.i(TAG, "Task is executing...");
		} else {
			mTask = new UnZipTask(context, callback);
			mTask.execute();
		}
	}

	private static class UnZipTask extends AsyncTask<Void, Void, Boolean> {

		private Context mContext = null;
		private UnzipCallback mCallback = null;

		UnZipTask(Context context, UnzipCallback callback) {
			this.mContext = context;
			this.mCallback = callback;
		}

		@Override
		protected Boolean doInBackground(Void... param) {
			return checkAndUnzip(mContext);
		}

		@Override
		protected void onPostExecute(Boolean reset) {
			if (mCallback != null) {
				// reset is true only when an unzip ran and succeeded, so an install that is
				// already up to date reports fail().
				if (reset) {
					mCallback.success();
				} else {
					mCallback.fail();
				}
			}
		}

		private boolean checkAndUnzip(Context context) {
			boolean reset = false;
			int last = PreferencesUtils.getInt(context, LAST_VERSION, 0);
			int current = PackageUtils.getAppVersionCode(context);

			// Example: on first install the stored value defaults to 0 and the current code is 18,
			// so 0 < 18 and the assets unpack; afterwards both are 18 and nothing is done.
			if (last < current) {
				String destination = ConfigParser.getDestinationDir();
				try {
					ZipUtil.unzipAssets(context, ASSETS_NAME, destination);
					PreferencesUtils.putInt(context, LAST_VERSION, current);
					reset = true;
				} catch (IOException e) {
					UnicLog.w(TAG, e.getMessage(), e);
				}
			}
			return reset;
		}
	}
}
