/*
 * Holds static settings and copies them into a new XmppConfig on each buildConfig call. xmppServer
 * is resolved from ServerUrl once, at class load, and isDebug takes AppSettings.isTest at that
 * same moment.
 */
package com.galmeto.meshow;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.event.XmppConfig;

public class GameConfig {
	static boolean isDebug = AppSettings.isTest;
	static String protocolVersion = "3_1";
	static float scale = 1.4f;
	static int timeoutMs = 10000;
	public static String xmppServer;

	static {
		xmppServer = ServerUrl.XMPP_SERVER.getUrl();
	}

	public static XmppConfig buildConfig() {
		XmppConfig config = new XmppConfig();
		config.debug = isDebug;
		config.host = protocolVersion;
		config.weight = scale;
		config.port = timeoutMs;
		config.domain = xmppServer;
		return config;
	}

}
