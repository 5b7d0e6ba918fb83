/*
 * Defines a single string constant, APK_INSTALL, whose value matches its name.
 */
package com.iflytek.eduFreetalk;

public class DockConstants {
	
	public static final String APK_INSTALL = "APK_INSTALL";
	
}
