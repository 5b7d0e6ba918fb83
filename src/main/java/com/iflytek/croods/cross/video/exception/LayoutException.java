package com.iflytek.croods.cross.video.exception;

/**
 * Unchecked, so it needs no throws clause. The no-argument form carries the default message, which
 * tells callers to override buildContentWrapper or to wrap the content view in VideoWrapper.
 */
public class LayoutException extends RuntimeException {

	/**
	 * The default message.
	 */
	private final static String DEFAULT_MESSAGE = "ContentView should be FrameLayout, please override buildContentWrapper "
			+ "or wrap your contentView with VideoWrapper in your activity.";

	/**
	 * Constructs a new layout exception with the default message.
	 */
	public LayoutException() {
		// Use this form when no more specific detail is available.
		super(DEFAULT_MESSAGE);
	}

	/**
	 * Constructs a new layout exception with the specified detail message.
	 *
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public LayoutException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new layout exception with the specified detail message and
	 * cause.
	 *
	 * @param detailMessage
	 *            the detail message for this exception.
	 * @param throwable
	 *            the cause of this exception.
	 */
	public LayoutException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new layout exception with the specified cause.
	 *
	 * @param throwable
	 *            the cause of this exception.
	 */
	public LayoutException(Throwable throwable) {
		super(throwable);
	}

}
