/*
 * Resolves the launcher activity from the package manager, starts it through Robolectric, and
 * prints its class name, its header text and its whole view tree, one line per view, depth-first
 * with two spaces of indent per level.
 */
package com.iflytek.eduFreetalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: Robolectric opens the launcher activity that the manifest names and
 * prints what the screen shows. Run it with `mvn -B -q test -Dtest=AppStart` (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent names the activity only as a string, so the class is loaded by name,
		// and the unchecked cast assumes it is an Activity.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the layout is inflated
		// before any view is read.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("Screen: " + type.getName());
		System.out.println("Header: " + ((TextView) activity.findViewById(R.id.head_content)).getText());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// Only ids above 0x7f000000, the app package's own resource range, get a name; framework
		// ids and generated ones print without one.
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof WebView) {
			line.append(" page: ").append(shadowOf((WebView) view).getLastLoadedUrl());
		}
		System.out.println(line);
		// Each child goes through this same method with two more spaces, so a view's depth in the
		// tree shows as its indent.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
