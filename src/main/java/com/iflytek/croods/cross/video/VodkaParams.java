/*
 * Holds the options of one play request, read from JSON through Gson names such as url, title,
 * xPos and width. The field initializers give defaults for keys the request leaves out: not full
 * screen, position 0,0, size -1 by -1, and header shown.
 */
package com.iflytek.croods.cross.video;

import com.google.gson.annotations.SerializedName;

public class VodkaParams {
	
	/**
	 * 视频播放地址，必填
	 */
	@SerializedName("url")
	private String videoUrl;
	/**
	 * 视频名称，可选
	 */
	@SerializedName("title")
	private String videoName;
	/**
	 * 视频是否以全屏模式播放
	 */
	@SerializedName("isFullScreen")
	private boolean isFullScreen = false;
	/**
	 * 视频播放横坐标位置
	 */
	@SerializedName("xPos")
	private int xPosition = 0;
	/**
	 * 视频播放纵坐标位置
	 */
	@SerializedName("yPos")
	private int yPosition = 0;
	/**
	 * 视频播放界面宽度
	 */
	@SerializedName("width")
	private int viewWidth = -1;
	/**
	 * 视频播放界面高度
	 */
	@SerializedName("height")
	private int viewHeight = -1;
	/**
	 * 标题栏是否显示
	 */
	@SerializedName("headShow")
	private boolean headShow = true;
	
	public String getVideoUrl() {
		// A missing URL reads as empty and spaces are trimmed, so PluginVideo's empty check
		// rejects both null and blank URLs.
		return videoUrl == null ? "" : videoUrl.trim();
	}

	public String getVideoName() {
		return this.videoName;
	}

	public boolean isFullScreen() {
		return this.isFullScreen;
	}
	
	public int getxPosition() {
		return xPosition;
	}

	public int getyPosition() {
		return yPosition;
	}

	public int getViewWidth() {
		// -1 means no width was sent; PopupVideo treats any value at or below zero as unset and
		// derives the size from the screen.
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}
	
	public boolean isHeadShow() {
		return this.headShow;
	}

	@Override
	public String toString() {
		return "VodkaParams{" +
				"videoUrl='" + videoUrl + '\'' +
				", videoName='" + videoName + '\'' +
				", isFullScreen=" + isFullScreen +
				", xPosition=" + xPosition +
				", yPosition=" + yPosition +
				", viewWidth=" + viewWidth +
				", viewHeight=" + viewHeight +
				", headShow=" + headShow +
				'}';
	}
	
}
