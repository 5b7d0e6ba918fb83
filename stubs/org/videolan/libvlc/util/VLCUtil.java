/*
 * Stand-in for libvlc's VLCUtil (see README): with no native code, every CPU is compatible.
 */
package org.videolan.libvlc.util;

import android.content.Context;

public class VLCUtil {

    public static boolean hasCompatibleCPU(Context context) {
        return true;
    }

    /**
     * @return why the CPU isn't compatible; never, here
     */
    public static String getErrorMsg() {
        return null;
    }
}
