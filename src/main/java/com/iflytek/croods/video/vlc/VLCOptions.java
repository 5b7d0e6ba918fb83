package com.iflytek.croods.video.vlc;

import android.content.Context;

import org.videolan.libvlc.Media;

import java.util.ArrayList;

/**
 * com.iflytek.croods.video.vlc
 * Options of VLC and its media<br />
 *
 */
public class VLCOptions {

	/**
	 * Flag of setMediaOptions: the media has a video track to show.
	 */
	public static final int MEDIA_VIDEO = 1;

	private static final int NETWORK_CACHING = 1500;

	public static ArrayList<String> getLibOptions(Context context) {
		ArrayList<String> options = new ArrayList<String>();
		options.add("--no-drop-late-frames");
		options.add("--no-skip-frames");
		options.add("--audio-time-stretch");
		return options;
	}

	/**
	 * @return the audio output module
	 */
	public static String getAout() {
		return "android_audiotrack";
	}

	public static void setMediaOptions(Media media, Context context, int flags) {
		media.addOption(":network-caching=" + NETWORK_CACHING);
		if ((flags & MEDIA_VIDEO) == 0) {
			media.addOption(":no-video");
		}
	}
}
