package com.iflytek.croods.zip;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f090002;
    }
}

/**
 * Automatically generated file. DO NOT MODIFY
 */
