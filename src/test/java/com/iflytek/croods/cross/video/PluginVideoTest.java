/*
 * Drives VideoPlugin through the same bridge object the page calls, on a NavigationActivity that
 * Robolectric has taken through its start-up, and checks the VodkaView player it puts on screen.
 * Time moves only as a test idles the main looper's clock, so positions are compared with the
 * milliseconds idled, within a tolerance. Answers to the page are read back as the last script the
 * WebView evaluated.
 */
package com.iflytek.croods.cross.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.iflytek.croods.video.R;
import com.iflytek.croods.video.machine.StateMachine;
import com.iflytek.croods.video.view.VodkaView;
import com.iflytek.croods.video.vlc.VLCInstance;
import com.iflytek.eduFreetalk.activity.NavigationActivity;
import com.iflytek.mobilex.hybrid.plugin.PluginManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The page's "play" command on a started NavigationActivity, and the player that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginVideoTest {

	private ActivityController<NavigationActivity> mController;
	private NavigationActivity mActivity;
	private WebView mWebView;
	private String mClip;

	@Before
	public void setUp() throws Exception {
		// a real MP4 of 60 s, 64x36
		mClip = PluginVideoTest.class.getResource("/lesson.mp4").toString();
		// setup() runs create, start, resume and visible, so the page and its plug-ins exist
		// before any test.
		mController = Robolectric.buildActivity(NavigationActivity.class).setup();
		mActivity = mController.get();
		// The page's WebView is taken as the first child of the container that holds it.
		mWebView = (WebView) ((ViewGroup) mActivity.findViewById(com.iflytek.eduFreetalk.R.id.cross_container)).getChildAt(0);
	}

	private static void idle(long millis) {
		// Advances the looper's clock by millis and runs every task due in that time, which is
		// what moves playback and the hide timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Calls the plug-in as the page does, and returns the script that answers the page. */
	private String exec(String plugin, String cmd, String args) {
		// The PluginManager registered under BRIDGE_NAME is the object the page calls as
		// mobilexBridge.
		PluginManager bridge = (PluginManager) shadowOf(mWebView).getJavascriptInterface(PluginManager.BRIDGE_NAME);
		bridge.exec(plugin, cmd, "cb1", args);
		// WebAppView.runJavascript posts the answer to the main looper, so it must run before the
		// script can be read.
		idle(0);
		return shadowOf(mWebView).getLastEvaluatedJavascript();
	}

	private VodkaView play(String url) {
		// JSONObject drops a null message, so a plain success reads as {"code":10000} with
		// keepCallback false.
		assertEquals("mobilex.callback(\"cb1\",{\"code\":10000},false)", exec("VideoPlugin", "play", "{\"url\":\"" + url + "\"}"));
		return vodka();
	}

	private VodkaView vodka() {
		// The content view's first child is the layout root; an open player is its last child, so
		// null means no player is shown.
		ViewGroup root = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
		View last = root.getChildAt(root.getChildCount() - 1);
		return last instanceof VodkaView ? (VodkaView) last : null;
	}

	private static View view(VodkaView vodka, int id) {
		return vodka.findViewById(id);
	}

	private static int icon(VodkaView vodka, int id) {
		return shadowOf(((ImageView) view(vodka, id)).getDrawable()).getCreatedFromResId();
	}

	private static boolean isPlaying(VodkaView vodka) {
		// Playing means the pause icon is shown and the button can be pressed.
		return icon(vodka, R.id.croods_vodka_ctrl) == R.drawable.ic_pause_circle && view(vodka, R.id.croods_vodka_ctrl).isEnabled();
	}

	/** Prepare: play icon, no seeking. */
	private static boolean isIdle(VodkaView vodka) {
		return icon(vodka, R.id.croods_vodka_ctrl) == R.drawable.ic_play_circle && !view(vodka, R.id.croods_vodka_timeline).isEnabled();
	}

	@Test
	public void playOpensPlayerOverPage() {
		VodkaView vodka = play(mClip);
		assertTrue(isPlaying(vodka));
		// Length is in milliseconds: 60000 for the 60 s clip.
		assertEquals(60000, vodka.getLength());
		idle(3000);
		// After 3000 ms of looper time the position must be within 300 ms of 3000.
		assertEquals(3000, vodka.getCurrentPosition(), 300);
	}

	@Test
	public void badArgumentsAndCommandsAnswerErrors() {
		// Arguments that are a JSON array answer 20005 with no message.
		assertEquals("mobilex.callback(\"cb1\",{\"code\":20005},false)", exec("VideoPlugin", "play", "[1,2]"));
		// A blank url answers 20004 naming the field "url".
		assertEquals("mobilex.callback(\"cb1\",{\"code\":20004,\"message\":\"url\"},false)", exec("VideoPlugin", "play", "{\"url\":\"  \"}"));
		// The plug-in returns false for "stop", so PluginManager answers COMMAND_NOT_FOUND with
		// the command as message.
		assertEquals("mobilex.callback(\"cb1\",{\"code\":20002,\"message\":\"stop\"},false)", exec("VideoPlugin", "stop", "{}"));
		// An unlisted plug-in name answers PLUGIN_NOT_FOUND with that name.
		assertEquals("mobilex.callback(\"cb1\",{\"code\":20001,\"message\":\"NoPlugin\"},false)", exec("NoPlugin", "play", "{}"));
		assertNull(vodka());
	}

	@Test
	public void playButtonPausesAndResumes() {
		VodkaView vodka = play(mClip);
		view(vodka, R.id.croods_vodka_ctrl).performClick();
		idle(0);
		assertEquals(R.drawable.ic_play_circle, icon(vodka, R.id.croods_vodka_ctrl));
		// While paused the timeline stays enabled, so seeking is still possible.
		assertTrue(view(vodka, R.id.croods_vodka_timeline).isEnabled());
		int paused = vodka.getCurrentPosition();
		idle(2000);
		// Two seconds of looper time must not move a paused position.
		assertEquals(paused, vodka.getCurrentPosition());

		view(vodka, R.id.croods_vodka_ctrl).performClick();
		idle(1000);
		assertTrue(isPlaying(vodka));
		// Resuming continues from the paused position: about paused + 1000 after 1000 ms.
		assertEquals(paused + 1000, vodka.getCurrentPosition(), 300);
	}

	@Test
	public void lockHidesControlsAndUnlockBringsThemBack() {
		VodkaView vodka = play(mClip);
		view(vodka, R.id.croods_vodka_locker).performClick();
		assertEquals(R.drawable.ic_locked_circle, icon(vodka, R.id.croods_vodka_locker));
		// Locking hides the play and close buttons and disables seeking; the second click restores
		// all three.
		assertEquals(View.GONE, view(vodka, R.id.croods_vodka_ctrl).getVisibility());
		assertEquals(View.GONE, view(vodka, R.id.croods_vodka_close).getVisibility());
		assertFalse(view(vodka, R.id.croods_vodka_timeline).isEnabled());

		view(vodka, R.id.croods_vodka_locker).performClick();
		assertEquals(R.drawable.ic_lock_circle, icon(vodka, R.id.croods_vodka_locker));
		assertEquals(View.VISIBLE, view(vodka, R.id.croods_vodka_ctrl).getVisibility());
		assertEquals(View.VISIBLE, view(vodka, R.id.croods_vodka_close).getVisibility());
		assertTrue(view(vodka, R.id.croods_vodka_timeline).isEnabled());
	}

	@Test
	public void lockDuringPlaybackShowsNoLoadingSpinner() {
		VodkaView vodka = play(mClip);
		idle(2000);
		view(vodka, R.id.croods_vodka_locker).performClick();
		idle(1500);
		// Locking 2 s into playback must not bring up the loading spinner, even 1.5 s later.
		assertEquals(View.GONE, view(vodka, R.id.croods_vodka_loading).getVisibility());
	}

	@Test
	public void secondFullScreenPlayStaysFullScreen() {
		String args = "{\"url\":\"" + mClip + "\",\"isFullScreen\":true}";
		exec("VideoPlugin", "play", args);
		exec("VideoPlugin", "play", args);
		// The player shown after a second full-screen play must still be full screen and
		// landscape.
		assertTrue(vodka().isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
	}

	@Test
	public void fullScreenAndBack() {
		VodkaView vodka = play(mClip);
		int width = vodka.getLayoutParams().width;
		int height = vodka.getLayoutParams().height;
		int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
		view(vodka, R.id.croods_vodka_expand).performClick();
		assertTrue(vodka.isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mActivity.getRequestedOrientation());
		// Full screen makes the player as tall as the screen in pixels.
		assertEquals(screenHeight, vodka.getLayoutParams().height);

		view(vodka, R.id.croods_vodka_expand).performClick();
		assertFalse(vodka.isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
		assertEquals(width, vodka.getLayoutParams().width);
		// Leaving full screen gives back portrait and the exact embedded width and height.
		assertEquals(height, vodka.getLayoutParams().height);
	}

	@Test
	public void seekBarDragMovesTime() {
		VodkaView vodka = play(mClip);
		SeekBar timeline = (SeekBar) view(vodka, R.id.croods_vodka_timeline);
		// Progress is in milliseconds, so 30000 is the 30 s mark.
		timeline.setProgress(30000);
		// Calling onStopTrackingTouch stands for the end of a drag, after which the position must
		// have moved.
		shadowOf(timeline).getOnSeekBarChangeListener().onStopTrackingTouch(timeline);
		assertEquals(30000, vodka.getCurrentPosition(), 100);
	}

	@Test
	public void seekBarMovesTimeOfMediaWithNoPicture() throws Exception {
		// the clip with its track handled as sound: no picture, so no layout ever comes
		String clip = new String(Files.readAllBytes(Paths.get(URI.create(mClip))), StandardCharsets.ISO_8859_1);
		File sound = File.createTempFile("lesson", ".mp4");
		sound.deleteOnExit();
		// Both markers are six bytes long, so no other byte of the file moves.
		Files.write(sound.toPath(), clip.replace("\0vide\0", "\0soun\0").getBytes(StandardCharsets.ISO_8859_1));
		VodkaView vodka = play(sound.toURI().toString());
		SeekBar timeline = (SeekBar) view(vodka, R.id.croods_vodka_timeline);
		timeline.setProgress(30000);
		shadowOf(timeline).getOnSeekBarChangeListener().onStopTrackingTouch(timeline);
		assertEquals(30000, vodka.getCurrentPosition(), 100);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A fresh event whose down and event times are both now, dispatched straight to the view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void touchGesturesChangeVolumeBrightnessAndTime() {
		VodkaView vodka = play(mClip);
		idle(100);
		View mask = view(vodka, R.id.croods_vodka_mask);
		int width = vodka.getWidth();
		int height = vodka.getHeight();
		AudioManager audio = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

		// A swipe up along the right edge must raise the music volume.
		touch(mask, MotionEvent.ACTION_DOWN, width - 10, height - 10);
		touch(mask, MotionEvent.ACTION_MOVE, width - 10, 10);
		touch(mask, MotionEvent.ACTION_UP, width - 10, 10);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

		float brightness = mActivity.getWindow().getAttributes().screenBrightness;
		// The same swipe along the left edge must raise the window brightness instead.
		touch(mask, MotionEvent.ACTION_DOWN, 10, height - 10);
		touch(mask, MotionEvent.ACTION_MOVE, 10, 10);
		touch(mask, MotionEvent.ACTION_UP, 10, 10);
		assertTrue(mActivity.getWindow().getAttributes().screenBrightness > brightness);

		int position = vodka.getCurrentPosition();
		// A swipe across at mid height, nearly the player's full width, must move playback more
		// than 3000 ms ahead.
		touch(mask, MotionEvent.ACTION_DOWN, 10, height / 2);
		touch(mask, MotionEvent.ACTION_MOVE, width - 10, height / 2);
		touch(mask, MotionEvent.ACTION_UP, width - 10, height / 2);
		assertTrue(vodka.getCurrentPosition() > position + 3000);
	}

	/** The page places the player in the right half: the zones are measured within the player. */
	@Test
	public void touchZonesOfAnOffsetPlayerAreItsOwn() {
		// The player gets the screen's right half: it starts at half the width and is half the
		// width wide and tall.
		int half = mActivity.getResources().getDisplayMetrics().widthPixels / 2;
		exec("VideoPlugin", "play", "{\"url\":\"" + mClip + "\",\"xPos\":" + half + ",\"width\":" + half + ",\"height\":" + half + "}");
		idle(100);
		View root = (View) vodka().getParent();
		AudioManager audio = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		float brightness = mActivity.getWindow().getAttributes().screenBrightness;

		// x = half + 10 is on the screen's right side but 10 px inside the player's left edge, so
		// an upward swipe there must change brightness and leave the volume alone.
		touch(root, MotionEvent.ACTION_DOWN, half + 10, half / 2);
		touch(root, MotionEvent.ACTION_MOVE, half + 10, 0);
		touch(root, MotionEvent.ACTION_UP, half + 10, 0);
		assertTrue(mActivity.getWindow().getAttributes().screenBrightness > brightness);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void controlsHideAfterFiveSecondsAndTapShowsThem() {
		VodkaView vodka = play(mClip);
		idle(5000);
		// With no touch, the top and bottom bars are hidden after 5000 ms.
		assertEquals(View.INVISIBLE, view(vodka, R.id.croods_vodka_bottom).getVisibility());
		assertEquals(View.INVISIBLE, view(vodka, R.id.croods_vodka_top).getVisibility());

		View mask = view(vodka, R.id.croods_vodka_mask);
		// A tap, down and up at one point with no move, on the mask shows both bars again.
		touch(mask, MotionEvent.ACTION_DOWN, 20, 20);
		touch(mask, MotionEvent.ACTION_UP, 20, 20);
		assertEquals(View.VISIBLE, view(vodka, R.id.croods_vodka_bottom).getVisibility());
		assertEquals(View.VISIBLE, view(vodka, R.id.croods_vodka_top).getVisibility());
	}

	@Test
	public void endOfMediaBringsIdleStateBack() {
		VodkaView vodka = play(mClip);
		// 61000 ms runs past the end of the 60 s clip.
		idle(61000);
		assertTrue(isIdle(vodka));
	}

	@Test
	public void mediaThatCannotBeOpenedBringsIdleStateBackWithMessage() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every request gets 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		try {
			// A missing local file and an HTTP 404 must both end the same way.
			String[] urls = {"file:///no/such/lesson.mp4", "http://127.0.0.1:" + server.getAddress().getPort() + "/lesson.mp4"};
			for (String url : urls) {
				// Clears earlier toasts so the latest one comes from this play.
				ShadowToast.reset();
				// The command still answers success; the failure only shows on the player
				// afterwards.
				VodkaView vodka = play(url);
				assertTrue(isIdle(vodka));
				assertEquals(View.GONE, view(vodka, R.id.croods_vodka_loading).getVisibility());
				assertEquals(mActivity.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
			}
		} finally {
			server.stop(0);
		}
	}

	private int savedTime() {
		// Reads the value straight from the "cross_prefers" preferences, with -1 for no value at
		// all.
		return mActivity.getSharedPreferences("cross_prefers", Context.MODE_PRIVATE).getInt("VIDEO_RESUME_TIME", -1);
	}

	/** Leaves the screen; the player's events reach it between pause and stop, as on a device. */
	private void leave() {
		mController.pause();
		idle(0);
		mController.stop();
	}

	@Test
	public void stopSavesResumePositionAndStartRestoresItOnce() {
		VodkaView vodka = play(mClip);
		idle(30000);
		leave();
		// After 30000 ms of playback the saved position is expected within 300 ms of 28000.
		assertEquals(28000, savedTime(), 300);
		int saved = savedTime();
		assertTrue(isIdle(vodka));

		mController.start();
		// Starting again takes the saved value and writes 0 back, so it is restored only once.
		assertEquals(0, savedTime());
		view(vodka, R.id.croods_vodka_ctrl).performClick();
		idle(0);
		assertTrue(isPlaying(vodka));
		assertEquals(saved, vodka.getCurrentPosition(), 100);

		// With the saved time cleared and the position at 57000 ms, leaving must keep the stored
		// value at 0.
		vodka.setSavedTime(0);
		SeekBar timeline = (SeekBar) view(vodka, R.id.croods_vodka_timeline);
		timeline.setProgress(57000);
		shadowOf(timeline).getOnSeekBarChangeListener().onStopTrackingTouch(timeline);
		leave();
		assertEquals(0, savedTime());
	}

	@Test
	public void backLeavesFullScreenThenClosesPlayer() {
		VodkaView vodka = play(mClip);
		view(vodka, R.id.croods_vodka_expand).performClick();
		View back = mActivity.findViewById(com.iflytek.eduFreetalk.R.id.head_back);
		// The first back press only leaves full screen; the same player stays.
		back.performClick();
		assertFalse(vodka.isFullScreen());
		assertSame(vodka, vodka());
		// The second press closes the player but keeps the screen; the third finishes the
		// activity.
		back.performClick();
		assertNull(vodka());
		assertFalse(mActivity.isFinishing());
		back.performClick();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void closeButtonClosesPlayer() {
		VodkaView vodka = play(mClip);
		view(vodka, R.id.croods_vodka_close).performClick();
		assertNull(vodka());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mActivity.getRequestedOrientation());
	}

	@Test
	public void destroyReleasesPlayer() {
		play(mClip);
		Object libVLC = VLCInstance.get();
		leave();
		mController.destroy();
		// After destroy, VLCInstance.get() must return a different object than while the player
		// was open.
		assertNotSame(libVLC, VLCInstance.get());
	}

	@Test
	public void timeDisplayShowsHoursOnlyPastOneHour() {
		// 65000 ms is 1 min 5 s, shown as minutes and seconds.
		assertEquals("01:05", StateMachine.getTimeDisplayString(65000));
		// 3723000 ms is 1 h 2 min 3 s, so an hour field is added.
		assertEquals("01:02:03", StateMachine.getTimeDisplayString(3723000));
	}
}
