/*
 * Passes user actions, activity lifecycle calls and VideoView callbacks on to one current IState,
 * which reacts and may switch to another state through setState. Every forwarding call holds
 * mLocker, so a state change and an event handler never interleave. A Handler on the main looper
 * runs an auto-hide task five seconds after each state change or touch, and the task asks the
 * current state to hide the controller. create sets the URI and enters Prepare; before that, the
 * null-checked forwards do nothing.
 */
package com.iflytek.croods.video.machine;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.iflytek.croods.video.view.VideoView;
import com.iflytek.logger.UnicLog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.videolan.libvlc.MediaPlayer;

public class StateMachine implements VideoView.Callback {

    /**
     * Auto-hide delay in milliseconds.
     */
    private static final int AUTO_HIDDEN_TIME = 5 * 1000;
    public static final String TAG = StateMachine.class.getSimpleName();
    private IState mCurrentState;
    private View mPanelView;
    /**
     * Guards mCurrentState; handlers run while it is held, and Java monitors are reentrant, so a
     * state may call setState from inside its own handler.
     */
    private Object mLocker = new Object();
    private boolean mFullScreen = false;
    /**
     * Package-visible so State subclasses can drive playback directly.
     */
    VideoView vodkaVideo;
    Handler uiHandler;
    private Runnable mHiddenRunnable = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    public StateMachine(VideoView videoView, View panelView) {
        vodkaVideo = videoView;
        mPanelView = panelView;
        vodkaVideo.addCallback(this);
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public static String getTimeDisplayString(long milliSeconds) {
        // Only durations of one hour or more show hours: 65000 gives "01:05" and 3723000 gives
        // "01:02:03".
        String pattern = milliSeconds >= 3600 * 1000 ? "HH:mm:ss" : "mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // With a GMT zone the millisecond count formats as elapsed time, not wall-clock time: 0
        // gives "00:00" whatever the device zone is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(milliSeconds);
    }

    public View findViewById(int resId) {
        return mPanelView != null ? mPanelView.findViewById(resId) : null;
    }

    /**
     * The new state is created before the old one is destroyed. With finishOld false the old state
     * gets no onStateDestroy and keeps its machine reference.
     */
    public void setState(IState state, boolean finishOld) {
        synchronized (mLocker) {
            UnicLog.i(TAG, "From " + (mCurrentState == null ? "EMPTY" : mCurrentState.getClass().getSimpleName()) + " To " + state.getClass().getSimpleName());
            IState oldState = mCurrentState;
            mCurrentState = state;
            mCurrentState.onStateCreate();
            if (finishOld && oldState != null)
                oldState.onStateDestroy();
        }
        // Each transition starts a fresh five-second countdown to hiding the controller.
        addHiddenRunnable();
    }

    private void hideController() {
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onControllerHidden();
        }
    }

    public void toggleController() {
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onControllerToggle();
        }
    }

    void removeHiddenRunnable() {
        uiHandler.removeCallbacks(mHiddenRunnable);
    }

    void addHiddenRunnable() {
        uiHandler.postDelayed(mHiddenRunnable, AUTO_HIDDEN_TIME);
    }

    public void setState(IState state) {
        setState(state, true);
    }

    public void create(Uri url) {
        // The URI is set before Prepare is entered, so the new state finds the media already
        // assigned.
        vodkaVideo.setVideoURI(url);
        setState(new Prepare(this));
    }

    public void clickLock() {
        // Clicking lock cancels the pending auto-hide; the state's handler decides what happens
        // next.
        removeHiddenRunnable();
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onLockClicked();
        }
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void clickFullScreen(boolean isFullScreen) {
        // Restarts the hide countdown; the new flag is then read by onControllerToggle to decide
        // whether the locker appears.
        screenTouched();
        mFullScreen = isFullScreen;
    }

    public void onPause() {
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onActivityPause();
        }
    }

    public void onDestroy() {
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onActivityDestroy();
        }
    }

    public void setSavedTime(int saveTime) {
        mCurrentState.setSavedTime(saveTime);
    }

    public void clickClose() {
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onCloseClicked();
        }
    }

    public void screenTouched() {
        // Removing before posting restarts the countdown rather than queuing a second hide.
        removeHiddenRunnable();
        addHiddenRunnable();
    }

    public void onStop() {
        removeHiddenRunnable();
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onStop();
        }
    }

    public void clickPlay() {
        removeHiddenRunnable();
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onPlayClicked();
        }
    }

    public void dragSeek(int progress) {
        screenTouched();
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onSeekDragged(progress);
        }
    }

    public boolean isPlaying() {
        // Play and Pause both count as playing, because a paused video is still loaded.
        return mCurrentState instanceof Play || mCurrentState instanceof Pause;
    }

    public boolean isLocked() {
        return mCurrentState instanceof Locked;
    }

    /**
     * This and the following callbacks come from VideoView and reach the state under the same lock
     * as user actions.
     */
    @Override
    public void stateChanged() {

        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onMediaPlayerStateChanged();
        }
    }

    @Override
    public void updateProgress() {
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onProgressUpdate();
        }
    }

    @Override
    public void onMediaPlayerEvent(MediaPlayer.Event event) {
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onMediaPlayerEvent(event);
        }
    }

    @Override
    public void onHardwareAccelerationError() {
        synchronized (mLocker) {
            if (mCurrentState != null)
                mCurrentState.onHardwareAccelerationError();
        }
    }
}
