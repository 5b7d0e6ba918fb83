package com.iflytek.mobilex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * com.iflytek.mobilex.utils
 * Image helpers<br />
 *
 */
public class BitmapUtils {

	/**
	 * @return the file path of a content:// image (its _data column), null where there is none
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				if (index > -1) {
					path = cursor.getString(index);
				}
			}
			cursor.close();
		}
		return path;
	}
}
