/*
 * Stand-in for libvlc's Media (see README): the URI of what MediaPlayer plays.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    public interface EventListener {
    }

    private final Uri mUri;

    public Media(LibVLC libVLC, Uri uri) {
        mUri = uri;
    }

    Uri getUri() {
        return mUri;
    }

    /**
     * Options tune decoding, which this stand-in doesn't do.
     */
    public void addOption(String option) {
    }

    public void setEventListener(EventListener listener) {
    }

    public void release() {
    }
}
