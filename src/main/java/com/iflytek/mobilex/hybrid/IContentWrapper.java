package com.iflytek.mobilex.hybrid;

import android.view.View;
import android.view.ViewGroup;

/**
 * com.iflytek.mobilex.hybrid
 * Wraps an activity's content view before it is set<br />
 *
 */
public interface IContentWrapper {

	View wrapContentView(int layoutResID);

	View wrapContentView(View sourceView);

	View wrapContentView(View sourceView, ViewGroup.LayoutParams params);
}
