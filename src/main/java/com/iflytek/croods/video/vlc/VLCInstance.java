/*
 * Keeps one process-wide LibVLC engine, built lazily by get() from the application context that
 * init() stores, so init() must run before get(). restart() swaps in a fresh engine only when one
 * already exists, release() drops the engine, and close() also clears the stored context.
 */
package com.iflytek.croods.video.vlc;

import android.content.Context;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.util.VLCUtil;

/**
 * com.iflytek.croods.video.vlc
 * Instance of VLC<br />
 *
 */
public class VLCInstance {

	private static LibVLC sLibVLC = null;
	private static Context sContext = null;

	public static void init(Context context){
		sContext = context.getApplicationContext();
	}
	
	/**
	 * Builds the engine on the first call and returns that same object until release() or close()
	 * clears it; an incompatible CPU throws IllegalStateException and leaves the field null.
	 */
	public static synchronized LibVLC get() throws IllegalStateException {
		if (sLibVLC == null) {
			sLibVLC = newLibVLC();
		}
		return sLibVLC;
	}

	private static LibVLC newLibVLC() {
		if (!VLCUtil.hasCompatibleCPU(sContext))
			throw new IllegalStateException("LibVLC initialisation failed: " + VLCUtil.getErrorMsg());
		return new LibVLC(sContext, VLCOptions.getLibOptions(sContext));
	}

	public static synchronized void restart() throws IllegalStateException {
		if (sLibVLC != null) {
			sLibVLC.release();
			sLibVLC = newLibVLC();
		}
	}

	public static void release() {
		if(sLibVLC != null){
			sLibVLC.release();
			sLibVLC = null;
		}
	}
	
	public static  void close() {
		release();
		sContext = null;
	}

	/**
	 * Returns true at once when an engine already exists, skipping the CPU probe.
	 */
	public static synchronized boolean testCompatibleCPU() {
		return sLibVLC != null || VLCUtil.hasCompatibleCPU(sContext);
	}
}
