/*
 * Checks NavigationActivity under Robolectric: each test starts it through the manifest's launcher
 * intent or an explicit intent, drives it with clicks, keys, touches, WebViewClient callbacks and
 * broadcasts, and reads the outcome from the WebView's shadow, the header, started intents, toasts
 * and logs. The helpers take the WebView as child 0 of cross_container and the error mask as child
 * 1. Preferences are written before launch, since the activity is expected to read them on start,
 * and the static BootActivity.flag is reset after every test.
 */
package com.iflytek.eduFreetalk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.eduFreetalk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

	private static final String START_PAGE = "file:///android_asset/www/index.html";

	/**
	 * Runs after every test, so a test that sets BootActivity.flag to 1 can't make the next test's
	 * launch act as the boot screen.
	 */
	@After
	public void resetBoot() {
		BootActivity.flag = 0;
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * A Boolean or Long is stored as such and anything else is cast to String, so an Integer would
	 * throw ClassCastException; commit() writes at once, before the next launch reads it.
	 */
	private static void putPreference(String key, Object value) {
		android.content.SharedPreferences.Editor editor = app().getSharedPreferences("cross_prefers", Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/** Starts the screen as the launcher does: the activity that the manifest names. */
	@SuppressWarnings("unchecked")
	private static NavigationActivity launch() throws Exception {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (NavigationActivity) Robolectric.buildActivity(type, intent).setup().get();
	}

	private static NavigationActivity start(Intent intent) {
		return Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
	}

	private static WebView webView(Activity activity) {
		return (WebView) ((ViewGroup) activity.findViewById(R.id.cross_container)).getChildAt(0);
	}

	private static View mask(Activity activity) {
		return ((ViewGroup) activity.findViewById(R.id.cross_container)).getChildAt(1);
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.head_content)).getText().toString();
	}

	@Test
	public void launcherOpensStartPageWithTitle() throws Exception {
		NavigationActivity activity = launch();
		assertEquals(START_PAGE, shadowOf(webView(activity)).getLastLoadedUrl());
		assertEquals("畅言教育", title(activity));
	}

	@Test
	public void titleComesFromPreferenceOrBootScreen() throws Exception {
		putPreference("isTitle", "名师课堂");
		assertEquals("名师课堂", title(launch()));
		// The isTitle preference is still set here, so this launch shows that with flag 1
		// BootActivity.titlevalue wins over it.
		BootActivity.flag = 1;
		BootActivity.titlevalue = "资源";
		assertEquals("资源", title(launch()));
	}

	@Test
	public void launchResolvesRelativeUrlAndKeepsAbsoluteOne() throws Exception {
		NavigationActivity activity = launch();
		NavigationActivity.launch(activity, "news/list.html");
		NavigationActivity.launch(activity, "https://example.com/a.html");
		// getNextStartedActivity consumes the most recent intent first, so the absolute-URL launch
		// comes out before the relative one.
		Intent second = shadowOf(activity).getNextStartedActivity();
		Intent first = shadowOf(activity).getNextStartedActivity();
		assertEquals("file:///android_asset/www/news/list.html", shadowOf(webView(start(first))).getLastLoadedUrl());
		assertEquals("https://example.com/a.html", shadowOf(webView(start(second))).getLastLoadedUrl());
	}

	@Test
	public void viewIntentOpensItsUrlParameter() {
		// The url query parameter of a VIEW intent's data, here course.html, is resolved like a
		// relative launch URL.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("edu://open?url=course.html"));
		intent.setClass(app(), NavigationActivity.class);
		assertEquals("file:///android_asset/www/course.html", shadowOf(webView(start(intent))).getLastLoadedUrl());
	}

	@Test
	public void headerBackGoesBackInHistoryThenLeaves() throws Exception {
		NavigationActivity activity = launch();
		ShadowWebView web = shadowOf(webView(activity));
		// Two history entries give one page to go back to: the first click calls goBack once and
		// keeps the screen, and the second finds no earlier page and finishes it.
		web.pushEntryToHistory(START_PAGE);
		web.pushEntryToHistory("file:///android_asset/www/b.html");
		activity.findViewById(R.id.head_back).performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.head_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void headerBackFromBootScreenOpensMain() throws Exception {
		BootActivity.flag = 1;
		NavigationActivity activity = launch();
		activity.findViewById(R.id.head_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, BootActivity.flag);
		assertFalse(app().getSharedPreferences("cross_prefers", Context.MODE_PRIVATE).getBoolean("tabBar", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyLeavesScreen() throws Exception {
		NavigationActivity activity = launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loadErrorShowsMaskAndBackKeyBringsPageBack() throws Exception {
		NavigationActivity activity = launch();
		WebView web = webView(activity);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A host lookup failure is expected to leave the mask hidden, while a refused connection
		// shows it and hides the WebView; idle() runs what was posted to the main looper first.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", START_PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, mask(activity).getVisibility());

		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", START_PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, mask(activity).getVisibility());
		assertEquals(View.GONE, web.getVisibility());

		// The WebView is visible again right after the back key, but the mask is only checked once
		// idleFor has moved the main looper 200 ms ahead and run the work due by then.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, web.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, mask(activity).getVisibility());
	}

	@Test
	public void pageHooksSetFlagAndCountPages() throws Exception {
		NavigationActivity activity = launch();
		WebView web = webView(activity);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, START_PAGE, null);
		assertEquals("javascript:setWebViewFlag()", shadowOf(web).getLastLoadedUrl());
		// Loading START_PAGE here replaces the last loaded URL, so the next check proves that
		// onPageFinished loads setWebViewFlag() again rather than the value left by onPageStarted.
		web.loadUrl(START_PAGE);
		client.onPageFinished(web, START_PAGE);
		assertEquals("javascript:setWebViewFlag()", shadowOf(web).getLastLoadedUrl());
		// The MobclickAgent stub logs each call under its own tag, and the page name is expected
		// to be the last path segment, index.html.
		String logs = ShadowLog.getLogsForTag("MobclickAgent").toString();
		assertTrue(logs, logs.contains("onPageEnd index.html"));
		assertTrue(logs, logs.contains("onPageStart index.html"));
	}

	/**
	 * One gesture: down at (10, 200), then move and up at (10 + dx, 200 + dy) 500 ms later.
	 */
	private static void swipe(Activity activity, float dx, float dy) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, 10 + dx, 200 + dy, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10 + dx, 200 + dy, 0));
	}

	@Test
	public void rightSwipeClosesOnlyWithAdvertising() throws Exception {
		NavigationActivity activity = launch();
		// Without the isAdvertising preference a 200 px right swipe leaves the screen open; with
		// it, the same swipe with 150 px of vertical travel still doesn't close it, and a flat one
		// does.
		swipe(activity, 200, 0);
		assertFalse(activity.isFinishing());

		putPreference("isAdvertising", true);
		swipe(activity, 200, 150);
		assertFalse(activity.isFinishing());
		swipe(activity, 200, 0);
		assertTrue(activity.isFinishing());
	}

	private static Intent downloadComplete(long id) {
		return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
	}

	@Test
	public void finishedUpdateDownloadStartsInstaller() throws Exception {
		// The activity is expected to clear APK_INSTALL on start, checked against a default of
		// true; then only a download whose id equals the stored 42 starts an install, and id 41
		// starts nothing.
		putPreference("APK_INSTALL", true);
		putPreference("croods.upgrade.download.id", 42L);
		NavigationActivity activity = launch();
		assertFalse(app().getSharedPreferences("cross_prefers", Context.MODE_PRIVATE).getBoolean("APK_INSTALL", true));

		app().sendBroadcast(downloadComplete(41));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		app().sendBroadcast(downloadComplete(42));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	private static PopupWindow openShare(Activity activity) {
		activity.findViewById(R.id.head_share).performClick();
		// The shadow application keeps the PopupWindow shown last, which here is the share panel
		// that head_share opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void shareEntriesShareThroughTheirPlatforms() throws Exception {
		NavigationActivity activity = launch();
		int[] entries = {R.id.qqhaoyou, R.id.qqkongjian, R.id.weibo, R.id.weixinghaoyou, R.id.pengyouquan};
		String[] platforms = {"QQ", "QZone", "SinaWeibo", "Wechat", "WechatMoments"};
		for (int i = 0; i < entries.length; i++) {
			PopupWindow popup = openShare(activity);
			popup.getContentView().findViewById(entries[i]).performClick();
			assertFalse(popup.isShowing());
			assertEquals("success", ShadowToast.getTextOfLatestToast());
			// Log lines build up over the loop, one per share, so entry i under the empty tag is
			// this round's; the Platform stub reports at once, so toast and log exist when the
			// click returns.
			String logs = ShadowLog.getLogsForTag("").get(i).msg;
			assertEquals("Share to " + platforms[i] + " success.", logs);
		}
	}

	@Test
	public void shareCancelClosesPopupAndRestoresAlpha() throws Exception {
		NavigationActivity activity = launch();
		PopupWindow popup = openShare(activity);
		// Opening the panel is expected to dim the window to alpha 0.5, and cancel to bring it
		// back to 1.
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
		popup.getContentView().findViewById(R.id.share_cancle).performClick();
		assertFalse(popup.isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
	}
}
