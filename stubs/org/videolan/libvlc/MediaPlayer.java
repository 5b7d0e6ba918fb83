/*
 * Stand-in for libvlc's MediaPlayer (see README). It decodes and shows nothing, but plays the part
 * of a player: play() opens the media (a file, or an http(s) URL's stream) and reads its length and
 * size from the media's own headers with metadata-extractor, the time runs with the main looper's
 * clock, and the events, with libvlc's numbers, reach the listener on the main looper. Media that
 * can't be opened or read gives EncounteredError and state 7, as in libvlc.
 */
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MediaPlayer {

    public static class Event {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int SeekableChanged = 0x10d;
        public static final int PausableChanged = 0x10e;
        public static final int Vout = 0x112;
        public static final int ESAdded = 0x114;
        public static final int ESDeleted = 0x115;

        public final int type;
        private final boolean mValue;

        Event(int type, boolean value) {
            this.type = type;
            mValue = value;
        }

        public boolean getSeekable() {
            return mValue;
        }

        public boolean getPausable() {
            return mValue;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    /** libvlc's player states, as getPlayerState gives them */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_ENDED = 6;
    private static final int STATE_ERROR = 7;

    /** How often PositionChanged comes while playing, in ms */
    private static final long TICK_INTERVAL = 250;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Vout mVout = new Vout();
    private EventListener mListener;
    private Media mMedia;
    private int mState = STATE_IDLE;
    private boolean mReleased = false;
    private long mLength = 0;
    /** The time at mClockStart, in ms */
    private long mTime = 0;
    private long mClockStart;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            synchronized (MediaPlayer.this) {
                if (mState != STATE_PLAYING) {
                    return;
                }
                if (mLength > 0 && getTime() >= mLength) {
                    mTime = mLength;
                    mState = STATE_ENDED;
                    post(Event.EndReached, false);
                    post(Event.ESDeleted, false);
                    return;
                }
                post(Event.PositionChanged, false);
                mHandler.postDelayed(this, TICK_INTERVAL);
            }
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setAudioOutput(String aout) {
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    public synchronized void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public synchronized void setMedia(Media media) {
        mMedia = media;
    }

    public synchronized Media getMedia() {
        return mMedia;
    }

    /**
     * Opens the media, or goes on after pause().
     */
    public synchronized void play() {
        if (mState == STATE_PLAYING || mMedia == null) {
            return;
        }
        if (mState != STATE_PAUSED) {
            if (!open(mMedia.getUri())) {
                mState = STATE_ERROR;
                post(Event.EncounteredError, false);
                return;
            }
            post(Event.Playing, false);
            post(Event.SeekableChanged, mLength > 0);
            post(Event.PausableChanged, mLength > 0);
        } else {
            post(Event.Playing, false);
        }
        mState = STATE_PLAYING;
        mClockStart = SystemClock.uptimeMillis();
        mHandler.post(mTick);
    }

    /**
     * Reads the length (ms) and size of the media at uri from its headers, 0 for a format that
     * isn't known, and reports the layout to the vout's callbacks when the media has a picture
     * (as in libvlc, media with no video track gets no layout).
     *
     * @return false when the media can't be opened or read
     */
    private boolean open(Uri uri) {
        mTime = 0;
        mLength = 0;
        Metadata metadata = null;
        try (InputStream in = new BufferedInputStream(openStream(uri))) {
            metadata = ImageMetadataReader.readMetadata(in);
        } catch (IOException e) {
            return false;
        } catch (ImageProcessingException | RuntimeException e) {
            // a format that isn't known: a stream of unknown length
        }
        Mp4Directory mp4 = metadata == null ? null : metadata.getFirstDirectoryOfType(Mp4Directory.class);
        Mp4VideoDirectory video = metadata == null ? null : metadata.getFirstDirectoryOfType(Mp4VideoDirectory.class);
        long scale = read(mp4, Mp4Directory.TAG_TIME_SCALE);
        mLength = scale > 0 ? read(mp4, Mp4Directory.TAG_DURATION) * 1000 / scale : 0;
        int width = (int) read(video, Mp4VideoDirectory.TAG_WIDTH);
        int height = (int) read(video, Mp4VideoDirectory.TAG_HEIGHT);
        if (width > 0 && height > 0) {
            mVout.reportLayout(width, height);
        }
        return true;
    }

    /**
     * A local path or file: URI opens the file; another URI opens the URL's stream (an HTTP error
     * status throws IOException).
     */
    private static InputStream openStream(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return new URL(uri.toString()).openStream();
    }

    private static long read(Directory directory, int tag) {
        Long value = directory == null ? null : directory.getLongObject(tag);
        return value == null ? 0 : value;
    }

    public synchronized void pause() {
        if (mState == STATE_PLAYING) {
            mTime = getTime();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mTick);
            post(Event.Paused, false);
        }
    }

    public synchronized void stop() {
        if (mState != STATE_IDLE && mState != STATE_STOPPED) {
            mState = STATE_STOPPED;
            mTime = 0;
            mHandler.removeCallbacks(mTick);
            post(Event.Stopped, false);
        }
    }

    public synchronized void release() {
        mHandler.removeCallbacks(mTick);
        mListener = null;
        mReleased = true;
    }

    public synchronized boolean isReleased() {
        return mReleased;
    }

    public synchronized long getLength() {
        return mLength;
    }

    public synchronized long getTime() {
        if (mState != STATE_PLAYING) {
            return mTime;
        }
        long time = mTime + SystemClock.uptimeMillis() - mClockStart;
        return mLength > 0 ? Math.min(time, mLength) : time;
    }

    /**
     * As libvlc, plays from 0 for a time below 0, and from the end for one past it.
     */
    public synchronized void setTime(long time) {
        mTime = Math.max(0, mLength > 0 ? Math.min(time, mLength) : time);
        mClockStart = SystemClock.uptimeMillis();
    }

    public synchronized boolean isSeekable() {
        return mLength > 0;
    }

    public synchronized boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    /**
     * @return -1: no audio track is played here
     */
    public int getAudioTrack() {
        return -1;
    }

    public synchronized int getPlayerState() {
        return mState;
    }

    /**
     * Hands event to the listener that is set when it reaches the main looper.
     */
    private void post(int type, boolean value) {
        final Event event = new Event(type, value);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventListener listener;
                synchronized (MediaPlayer.this) {
                    listener = mListener;
                }
                if (listener != null) {
                    listener.onEvent(event);
                }
            }
        });
    }
}
