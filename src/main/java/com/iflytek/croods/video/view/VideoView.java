/*
 * A SurfaceView that plays a URI through a libVLC MediaPlayer and resizes itself to fit the
 * video's aspect ratio. start() builds a new player, makes this view its video output and
 * registers the view for both layout callbacks and player events; stopPlayback() detaches all of
 * that and hands the old player to a background thread to stop and release it. Player events are
 * turned into stateChanged and updateProgress calls on the registered Callbacks, and position
 * changes go through a handler that throttles progress updates. onNewLayout records the video
 * geometry, then changeSurfaceLayout sets the view's layout params within the parent's current
 * size.
 */
package com.iflytek.croods.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager.WakeLock;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.MediaController;

import com.iflytek.croods.video.props.WeakHandler;
import com.iflytek.croods.video.vlc.VLCInstance;
import com.iflytek.croods.video.vlc.VLCOptions;
import com.iflytek.logger.UnicLog;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.MediaPlayer.Event;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl, IVLCVout.Callback, MediaPlayer.EventListener {
    private final static String TAG = VideoView.class.getName();

    /**
     * Source that start() reads when it builds the Media, so setVideoPath and setVideoURI only
     * take effect on the next start().
     */
    private Uri mVideoUri;
    private MediaPlayer mMediaPlayer;
    /**
     * Geometry from onNewLayout: full decoded size, visible (cropped) size, and the sample aspect
     * ratio as numerator over denominator.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    private int mVideoVisibleHeight;
    private int mVideoVisibleWidth;
    private int mSarNum;
    private int mSarDen;
    /**
     * Scaling mode used by changeSurfaceLayout; nothing in this class reassigns it, so best fit is
     * the mode in effect.
     */
    private int mCurrentSize = SURFACE_BEST_FIT;
    private WakeLock mWakeLock;
    private int mBufferPercentage;
    /**
     * Media length in ms, refreshed by onNewLayout and by seekTo, which clamps targets to it.
     */
    private int mTotalTime = 0;
    private long mLastChangeTime = -1;
    private boolean mIsAudioTrack = false;

    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_HORIZONTAL = 1;
    private static final int SURFACE_FIT_VERTICAL = 2;
    private static final int SURFACE_FILL = 3;
    private static final int SURFACE_16_9 = 4;
    private static final int SURFACE_4_3 = 5;
    private static final int SURFACE_ORIGINAL = 6;
    /**
     * Position in ms to restore once playback starts; 0 means nothing to restore.
     */
    private int mSaveTime = 0;

    /**
     * Set only by SeekableChanged and PausableChanged events, so both stay false until the player
     * reports them.
     */
    private boolean mSeekable, mPausable;

    private static final int SHOW_PROGRESS = 0;
    private static final int REFRESH_TIME_INTERVAL = 500;
    private static final int LOADING_TIME_INTERVAL = 500;

    /**
     * Created in init; stopPlayback clears its pending messages.
     */
    private Handler mHandler = null;

    private final ArrayList<Callback> mCallbacks = new ArrayList<>();

    /**
     * A listener already in the list (by equals) is not added twice, so it never gets an event
     * twice.
     */
    public synchronized void addCallback(Callback cb) {
        if (!mCallbacks.contains(cb)) mCallbacks.add(cb);
    }

    public VideoView(Context context) {
        super(context);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * init() runs once per constructor in the chain, so the two-argument constructor runs it twice
     * and each run replaces mHandler.
     */
    private void init() {
        mHandler = new VideoHandler(this);
        // Keeps the screen on while this surface is shown.
        getHolder().setKeepScreenOn(true);
    }

    /**
     * Forwards a mouse/touch event to the VLC video output.
     */
    public void sendMouseEvent(int action, int button, int x, int y) {
        if (mMediaPlayer != null)
            mMediaPlayer.getVLCVout().sendMouseEvent(action, button, x, y);
    }

    /**
     * Worked example in best fit: a 1080x1920 parent and 1280x720 square-pixel video give dar
     * 1.778 and a surface ratio of 0.5625, so the height shrinks to 1080/1.778 = 607.5 and
     * params.height becomes 608.
     */
    public void changeSurfaceLayout(int surfaceWidth, int surfaceHeight) {
        double displayWidth, displayHeight, videoWidth, videoHeight, sar, dar;
        // onNewLayout passes -1 when the parent is not a View, and then no layout is done.
        if (surfaceHeight == -1 || surfaceWidth == -1)
            return;
        if (mMediaPlayer != null)
            mMediaPlayer.getVLCVout().setWindowSize(surfaceWidth, surfaceHeight);
        displayWidth = surfaceWidth;
        displayHeight = surfaceHeight;
        // Zero sizes would make the ratios below divide by zero.
        if (displayWidth * displayHeight == 0 || mVideoWidth * mVideoHeight == 0) {
            UnicLog.e(TAG, "Invalid surface size");
            return;
        }
        if( surfaceWidth > surfaceHeight && mVideoWidth < mVideoHeight || surfaceWidth < surfaceHeight && mVideoWidth > mVideoHeight)
            UnicLog.i(TAG, "viewWidht/viewHeight not measure videoWidth&videoHeight");
        // Equal numerator and denominator means square pixels, so the visible size is used as is.
        if (mSarDen == mSarNum) {
            videoWidth = mVideoVisibleWidth;
            videoHeight = mVideoVisibleHeight;
        } else {
            // Non-square pixels widen the width by num/den, e.g. a visible width of 720 at 32:27
            // becomes about 853.3.
            videoWidth = mVideoVisibleWidth * (double)mSarNum / mSarDen;
            videoHeight = mVideoVisibleHeight;
        }
        dar = videoWidth / videoHeight;
        // Despite its name, sar here holds the surface's width/height ratio, which is compared
        // against the video's dar.
        sar = displayWidth / displayHeight;

        // SURFACE_FILL has no case, so in that mode the surface keeps the full parent size.
        switch (mCurrentSize) {
            case SURFACE_BEST_FIT:
                if (sar < dar)
                    displayHeight = displayWidth / dar;
                else
                    displayWidth = displayHeight * dar;
                break;
            case SURFACE_FIT_HORIZONTAL:
                displayHeight = displayWidth / dar;
                break;
            case SURFACE_FIT_VERTICAL:
                displayWidth = displayHeight * dar;
                break;
            case SURFACE_16_9:
                dar = 16.0 / 9.0;
                if (sar < dar)
                    displayHeight = displayWidth / dar;
                else
                    displayWidth = displayHeight * dar;
                break;
            case SURFACE_4_3:
                dar = 4.0 / 3.0;
                if (sar < dar)
                    displayHeight = displayWidth / dar;
                else
                    displayWidth = displayHeight * dar;
                break;
            // Uses the video's own pixel size, whatever the surface size.
            case SURFACE_ORIGINAL:
                displayHeight = mVideoVisibleHeight;
                displayWidth = videoWidth;
                break;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        // Scales from the visible size up to the full decoded size, so the cropped region fills
        // the computed box; e.g. a 1088-line frame with 1080 visible lines shown 1080 high gives a
        // height of 1088.
        params.width = (int) Math.ceil(displayWidth * mVideoWidth / mVideoVisibleWidth);
        params.height = (int) Math.ceil(displayHeight * mVideoHeight / mVideoVisibleHeight);
        setLayoutParams(params);

        invalidate();
    }

    /**
     * Each player comes from the shared VLCInstance and uses the audio output chosen by
     * VLCOptions.
     */
    private MediaPlayer newMediaPlayer() {
        final MediaPlayer mp = new MediaPlayer(VLCInstance.get());
        mp.setAudioOutput(VLCOptions.getAout());
        return mp;
    }

    public void setVideoPath(String path) {
        mVideoUri = Uri.parse(path);
    }

    public void setVideoURI(Uri uri) {
        mVideoUri = uri;
    }

    @Override
    public void start() {
        if (mMediaPlayer != null) {
            // A player whose views are still attached is torn down first, so only one player draws
            // to this surface.
            if (mMediaPlayer.getVLCVout().areViewsAttached()) stopPlayback();
        }
        mMediaPlayer = newMediaPlayer();
        UnicLog.d(TAG, "Play hashcode:" + mMediaPlayer.hashCode());
        final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
        // The callback and the view are registered before attachViews, so layout callbacks reach
        // this view.
        vlcVout.addCallback(this);
        vlcVout.setVideoView(this);
        vlcVout.attachViews();

        final Media media = new Media(VLCInstance.get(), mVideoUri);
        VLCOptions.setMediaOptions(media, getContext(), 1);

        mMediaPlayer.setMedia(media);
        media.release();

        changeAudioFocus(true);
        // The listener is set before play() so the first Playing, SeekableChanged and
        // PausableChanged events are not missed.
        mMediaPlayer.setEventListener(this);
        mMediaPlayer.play();
    }

    @Override
    public void pause() {
        // Does nothing until the player has reported that it can pause.
        if (mPausable)
            mMediaPlayer.pause();
    }
    /**
     * Milliseconds to seek to on the next Playing event.
     */
    public void setSavedTime(int saveTime){

        mSaveTime = saveTime;
    }
    public int getSavedTime(){

        return mSaveTime;
    }

    public void resume() {
        // If the views are still attached (a paused player), the same player continues; otherwise
        // a full start() builds a new one. start() must have run once, since mMediaPlayer is read
        // without a null check.
        if (mMediaPlayer.getVLCVout().areViewsAttached()) mMediaPlayer.play();
        else start();
    }

    public void stop() {
        // stopPlayback removes the event listener, so no Stopped event will arrive; listeners are
        // told about the stop here instead.
        stopPlayback();
        fireStateChanged();
        fireProgressUpdate();
        changeAudioFocus(false);
    }

    /**
     * Stops and releases a detached player off the caller's thread.
     */
    static private class StopThread extends Thread {
        private MediaPlayer mPlayer;
        public StopThread(MediaPlayer player) {
            mPlayer = player;
        }

        @Override
        public void run() {
            // stop() and release() can both hand over the same player. The threads take turns on
            // it, so a player that is already released is skipped.
            if (mPlayer != null) {
                synchronized (mPlayer) {
                    if (!mPlayer.isReleased()) {
                        final int hashCode = mPlayer.hashCode();
                        mPlayer.setMedia(null);
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                        UnicLog.d(TAG, "Stop thread " + hashCode + " finished.");
                    }
                }
            }
        }
    }

    private void stopPlayback() {
        if (mMediaPlayer != null) {
            // Callbacks, views and the event listener are removed before the hand-off, so the
            // stopping player no longer reaches this view; mMediaPlayer still points to it, and
            // getDuration and getCurrentPosition return 0 once it is released.
            final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
            vlcVout.removeCallback(this);
            vlcVout.detachViews();
            mMediaPlayer.setEventListener(null);

            final Media media = mMediaPlayer.getMedia();
            if (media != null) {
                media.setEventListener(null);
                // release the native resources manually
                media.release();
            }

            // we close the related mediaplayer in a separate thread
            StopThread stopping = new StopThread(mMediaPlayer);
            stopping.start();
        }
        // Drops any queued SHOW_PROGRESS so no progress update fires after the stop.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike stop(), tells no listener about the change and also lets go of the wake lock.
     */
    public void release() {
        stopPlayback();
        changeAudioFocus(false);
        releaseWakeLock();
    }

    @Override
    public int getDuration() {
        // Length in ms from libVLC, narrowed to int; 0 once the player is released.
        return mMediaPlayer.isReleased() ? 0 : (int) mMediaPlayer.getLength();
    }


    @Override
    public int getCurrentPosition() {
        return mMediaPlayer.isReleased() ? 0 : (int) mMediaPlayer.getTime();
    }

    @Override
    public void seekTo(int milliseconds){
        // Ignored while the media is not seekable; a target past the end is clamped, e.g.
        // seekTo(75000) on a 60000 ms file seeks to 60000.
        if(mMediaPlayer.isSeekable()){
            // The length is read again at each seek, since media with no picture gets no layout.
            mTotalTime = getDuration();
            if(milliseconds > mTotalTime)
                milliseconds = mTotalTime;
            mMediaPlayer.setTime(milliseconds);
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public boolean canPause() {
        return mPausable;
    }

    @Override
    public boolean canSeekBackward() {
        return mSeekable;
    }

    @Override
    public boolean canSeekForward() {
        return mSeekable;
    }

    @Override
    @TargetApi(18)
    public int getAudioSessionId() {
        // Returns libVLC's current audio track id in place of an Android audio session id.
        return mMediaPlayer.getAudioTrack();
    }

    /**
     * Called by the VLC video output when the picture size becomes known or changes.
     */
    @Override
    public void onNewLayout(IVLCVout vlcVout, int width, int height,
                            int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        mTotalTime = (int) mMediaPlayer.getLength();
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoVisibleWidth = visibleWidth;
        mVideoVisibleHeight = visibleHeight;
        mSarNum = sarNum;
        mSarDen = sarDen;

        UnicLog.i(TAG, "videoWidth:" + mVideoWidth + "&videoHeight:" + mVideoHeight
                + "&VideoVisibleWidth:" + mVideoVisibleWidth + "&VideoVisibleHeight:" + mVideoVisibleHeight
                + "&sarNum:" + mSarNum + "&sarDen:" + mSarDen);
        int videoWidth = -1, videoHeight = -1;
        // The parent's current size is the space the video is fitted into; -1 is kept when there
        // is no View parent.
        ViewParent parent = getParent();
        if (parent instanceof View) {
            videoWidth = ((View) parent).getWidth();
            videoHeight = ((View) parent).getHeight();
        }
        changeSurfaceLayout(videoWidth, videoHeight);
    }

    int getVideoWidth() {
        return mVideoWidth;
    }

    int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
        UnicLog.i(TAG, "onSurfacesCreated");
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
        UnicLog.i(TAG, "onSurfacesDestroyed");
    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {
        UnicLog.i(TAG, "onHardwareAccelerationError");
        // Forwards to every registered listener.
        for (Callback callback : mCallbacks)
            callback.onHardwareAccelerationError();
    }

    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
    }

    private void acquireWakeLock() {
        // The isHeld checks keep the lock from being acquired or released twice.
        if (mWakeLock != null && !mWakeLock.isHeld())
            mWakeLock.acquire();
    }

    private void changeAudioFocus(boolean acquire) {
    }

    /**
     * Listener for this view; onMediaPlayerEvent receives every player event after the view has
     * handled it.
     */
    public interface Callback {
        void onMediaPlayerEvent(Event event);
        void onHardwareAccelerationError();
        void stateChanged();
        void updateProgress();
    }

    public int getPlayerState() {
        int nCode;
        try {
            // Any error from the native call is logged and reported as code 5, which
            // translatePlayState names Stopped.
            nCode = mMediaPlayer.getPlayerState();
        } catch (Throwable e) {
            UnicLog.e(TAG, e.getMessage(), e.getCause());
            // Stopped
            nCode = 5;
        }
        return nCode;
    }

    /**
     * Log label for a libVLC event type; types not listed give UNKNOWN.
     */
    private static String translateType(int nType) {
        switch (nType) {
            case Event.Buffering:
                return "BUFFERING";
            case Event.ESAdded:
                return "ES-ADDED";
            case Event.ESDeleted:
                return "ES-DELETED";
            case Event.TimeChanged:
                return "TIME-CHANGED";
            case Event.PositionChanged:
                return "POSITION-CHANGED";
            case Event.EncounteredError:
                return "ENCOUNTERED-ERROR";
            case Event.Opening:
                return "OPENING";
            case Event.Stopped:
                return "STOPPED";
            case Event.Paused:
                return "PAUSED";
            case Event.Playing:
                return "PLAYING";
            case Event.EndReached:
                return "END-REACHED";
            case Event.Vout:
                return "VOUT";
            case Event.MediaChanged:
                return "MEDIA-CHANGED";
            case Event.SeekableChanged:
                return "SEEKABLE-CHANGED";
            case Event.PausableChanged:
                return "PAUSABLE-CHANGED";
        }
        return "UNKNOWN";
    }

    private static String translatePlayState(int nCode) {
        // Code 2 has no label and falls to unknown.
        switch (nCode) {
            case 0:
                return "NothingSpecial";
            case 1:
                return "Opening";
            case 3:
                return "Playing";
            case 4:
                return "Paused";
            case 5:
                return "Stopped";
            case 6:
                return "Ended";
            case 7:
                return "Error";
            case 8:
                return "MAX";
            default:
                return "unknown";
        }
    }

    @Override
    public void onEvent(Event event) {
        // Playing, Paused, Stopped and EncounteredError all notify state and progress, while
        // EndReached only updates progress; PositionChanged goes through the handler so that
        // progress updates are throttled.
        switch (event.type) {
            case MediaPlayer.Event.Playing:
                UnicLog.i(TAG, "MediaPlayer.Event.Playing");
                // The saved position is cleared after its one seek, so a later Playing event after
                // a pause does not jump back.
                if(mSaveTime != 0){
                    seekTo(mSaveTime);
                    mSaveTime = 0;
                }
                fireStateChanged();
                fireProgressUpdate();
                changeAudioFocus(true);
                acquireWakeLock();
                break;
            case MediaPlayer.Event.Paused:
                UnicLog.i(TAG, "MediaPlayer.Event.Paused");
                fireStateChanged();
                fireProgressUpdate();
                releaseWakeLock();
                break;
            case MediaPlayer.Event.Stopped:
                UnicLog.i(TAG, "MediaPlayer.Event.Stopped");
                fireStateChanged();
                fireProgressUpdate();
                releaseWakeLock();
                changeAudioFocus(false);
                break;
            case MediaPlayer.Event.EndReached:
                UnicLog.i(TAG, "MediaPlayer.Event.EndReached");
                fireProgressUpdate();
                releaseWakeLock();
                changeAudioFocus(false);
                break;
            case MediaPlayer.Event.EncounteredError:
                UnicLog.i(TAG, "MediaPlayer.Event.EncounteredError");
                fireStateChanged();
                fireProgressUpdate();
                releaseWakeLock();
                break;
            case MediaPlayer.Event.PositionChanged:
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
                break;
            case MediaPlayer.Event.SeekableChanged:
                UnicLog.i(TAG, "MediaPlayer.Event.SeekableChanged");
                mSeekable = event.getSeekable();
                break;
            case MediaPlayer.Event.PausableChanged:
                UnicLog.i(TAG, "MediaPlayer.Event.PausableChanged");
                mPausable = event.getPausable();
                break;
            case MediaPlayer.Event.Vout:
                UnicLog.i(TAG, "MediaPlayer.Event.Vout");
                break;
        }
        // Listeners get every event, including types the switch ignores.
        for (Callback callback : mCallbacks)
            callback.onMediaPlayerEvent(event);
    }

    private void fireStateChanged() {
        for (Callback callback : mCallbacks)
            callback.stateChanged();
    }

    private void fireProgressUpdate() {
        for (Callback callback : mCallbacks)
            callback.updateProgress();
    }

    // Throttles progress updates to at most one per REFRESH_TIME_INTERVAL
    private static class VideoHandler extends WeakHandler<VideoView> {

        /**
         * Starts at -1 so the first SHOW_PROGRESS always passes the throttle.
         */
        private long lastUpdateTime = -1;

        public VideoHandler(VideoView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoView me = getOwner();
            // The view has been garbage-collected, so the message is dropped.
            if (me == null) return;
            switch (msg.what) {
                case SHOW_PROGRESS:
                    long currentTime = System.currentTimeMillis();
                    // E.g. messages at 1000, 1300 and 1600 ms: the first fires, 1300 is only 300
                    // ms later and is skipped, and 1600 is 600 ms after the last update and fires.
                    if (me.mCallbacks.size() > 0 && currentTime - lastUpdateTime > REFRESH_TIME_INTERVAL) {
                        me.fireProgressUpdate();
                        lastUpdateTime = currentTime;
                    }
                    break;
            }
        }
    }
}
