/*
 * Callback interface that reports an unzip outcome through two argument-free methods, fail and
 * success.
 */
package com.iflytek.eduFreetalk;

public interface UnzipCallback {
    void fail();

    void success();
}
