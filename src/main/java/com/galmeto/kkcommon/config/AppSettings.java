package com.galmeto.kkcommon.config;

import com.galmeto.kkcommon.net.FuncTags;

public class AppSettings {
	public static boolean isTest = false;
	public static boolean isProduction = true;

	public static String packageName;

	public static int serverPort = 10040;

	// 1: chat room app, 10: game app
	public static int environment = 1;
	public static int appType = 9;
	public static boolean isDebugLog = false;

	/**
	 * Computed once at class load. setEnvironment and setChatRoomMode update it again.
	 */
	public static boolean chatRoomMode = environment == 1;
	
	// plugin mode: the anchor plugin (apply to go live) is built in
	public static boolean isEnabled = true;

	// 1: statistics of the chat room app are reported (same value as environment)
	public static int statMode = environment;

	/**
	 * set information to run
	 * 
	 * @param _environment
	 * @param _testMode
	 */
	public static void setEnvironment(int _environment, Boolean _testMode) {
		environment = _environment;
		statMode = environment;
		chatRoomMode = environment == 1;
		if (environment == 1) {
			packageName = "tmgp.meshow.chatroom";
		} else if (environment == 10) {
			packageName = "game.chatroom";
		}
		isTest = _testMode;
		isProduction = !(_testMode);
		FuncTags.init();

	}

	public static void setChatRoomMode(Boolean _testMode) {
		chatRoomMode = _testMode;
	}
}
