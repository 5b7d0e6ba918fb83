package com.iflytek.croods.video.props;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A Handler on the main looper that holds its owner weakly, so that pending messages don't keep
 * the owner alive.
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> mOwner;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<T>(owner);
    }

    /**
     * @return the owner, or null once it is gone
     */
    public T getOwner() {
        return mOwner.get();
    }
}
