/*
 * Stand-in for libvlc's LibVLC, the video renderer's instance (see README). The real library has
 * native code for Android only; this one decodes nothing, and has nothing to release.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {

    public LibVLC(Context context, ArrayList<String> options) {
    }

    public void release() {
    }
}
