/*
 * Stand-in for libvlc's video output (see README): it draws nothing, but reports the media's
 * layout to its callbacks on the main looper.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps attach state and callbacks; reportLayout posts onNewLayout on the main looper, with full
 * size as visible size and 1:1 aspect.
 */
class Vout implements IVLCVout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Callback> mCallbacks = new CopyOnWriteArrayList<Callback>();
    private SurfaceView mVideoView;
    private volatile boolean mAttached = false;

    @Override
    public void setVideoView(SurfaceView videoSurfaceView) {
        mVideoView = videoSurfaceView;
    }

    @Override
    public void attachViews() {
        mAttached = mVideoView != null;
        for (Callback callback : mCallbacks) {
            callback.onSurfacesCreated(this);
        }
    }

    @Override
    public void detachViews() {
        mAttached = false;
        for (Callback callback : mCallbacks) {
            callback.onSurfacesDestroyed(this);
        }
    }

    @Override
    public boolean areViewsAttached() {
        return mAttached;
    }

    @Override
    public void addCallback(Callback callback) {
        mCallbacks.addIfAbsent(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void sendMouseEvent(int action, int button, int x, int y) {
    }

    /**
     * Ignored here; libvlc passes the size to its native output.
     */
    @Override
    public void setWindowSize(int width, int height) {
    }

    void reportLayout(final int width, final int height) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : mCallbacks) {
                    callback.onNewLayout(Vout.this, width, height, width, height, 1, 1);
                }
            }
        });
    }
}
