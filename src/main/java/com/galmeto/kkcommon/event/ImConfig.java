/*
 * Holds static IM settings with defaults, enabled from AppSettings.isTest and a timeout of 10000.
 * applyConfig overwrites them from an XmppConfig, and a null config leaves them unchanged.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.config.AppSettings;

/** 
* ImConfig: imsdk 动态配置
*/
public class ImConfig {

	static boolean enabled = AppSettings.isTest;

	static String server;

	static float scale;

	static int timeout = 10000;
	
	static String token = null;

	/**
	* 初始化配置
	*/
	public static void applyConfig(XmppConfig config) {

		if (config == null) {
			return;
		}

		enabled = config.debug;
		server = config.host;
		scale = config.weight;
		timeout = config.port;
		token = config.domain;

	}

	
	public static String getToken() {
		return token;
	}

}
