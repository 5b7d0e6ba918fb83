/*
 * Stand-in for libvlc's Media (see README): the URI of what MediaPlayer plays and its options.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;

public class Media {

    public interface EventListener {
    }

    private final Uri mUri;
    private final ArrayList<String> mOptions = new ArrayList<String>();

    public Media(LibVLC libVLC, Uri uri) {
        mUri = uri;
    }

    Uri getUri() {
        return mUri;
    }

    public void addOption(String option) {
        mOptions.add(option);
    }

    public void setEventListener(EventListener listener) {
    }

    public void release() {
    }
}
