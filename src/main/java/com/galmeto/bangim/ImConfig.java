/*
 * Mutable static settings shared by the IM code; the two app ids stay 0 until BangIm.setAppInfo
 * writes them.
 */
package com.galmeto.bangim;

import com.tencent.TIMLogLevel;

public class ImConfig {
	public static boolean verbose;
	public static boolean enabled = true;
	/**
	 * Stored as the ordinal of the SDK DEBUG level, not as the enum itself.
	 */
	public static int logLevel = TIMLogLevel.DEBUG.ordinal();
	public static int accountType = 0;
	public static int sdkAppId = 0;
}
