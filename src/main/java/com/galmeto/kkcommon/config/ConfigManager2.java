/*
 * Holds one shared instance that init3 creates with double-checked locking and getInstance
 * returns, throwing NotInitializedException before init3 has run. Server and upload URLs are
 * chosen from AppSettings.environment and the type set through setType.
 */
package com.galmeto.kkcommon.config;

import com.galmeto.kkcommon.exception.NotInitializedException;
import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkcommon.net.ServerUrl;

public class ConfigManager2 {
	static ConfigManager2 instance;

	public void clear() {
	}

	public static boolean enabled = false;

	private int type = -1;

	public void setType(int type) {

		this.instance.type = type;
	}

	public String getUploadUrl() {
		switch (AppSettings.environment) {
			case 1:
				return ServerUrl.HTTP_FILE_UPLOAD_URL.getUrl();
			case 10:
				return LegacyServerUrl.HTTP_FILE_UPLOAD_URL.getUrl();
			default:
				return ServerUrl.getDefaultServerUrl();
		}
	}

	public static ConfigManager2 getInstance() {
		if (instance == null) {
			throw new NotInitializedException("init()", ConfigManager2.class);
		}
		return instance;
	}

	public static void init3() {
		if (instance == null) {
			synchronized (ConfigManager2.class) {
				if (instance == null) {
					instance = new ConfigManager2();
				}
			}
		}
	}

	public String getServerUrl() {
		if (AppSettings.environment == 10) {
			return LegacyServerUrl.getDefaultServerUrl();
		}
		// Type 1 and the unset value -1 map to ServerUrl's default; 2 and 10 map to the legacy
		// default.
		switch (type) {
			case 1:
				return ServerUrl.getDefaultServerUrl();
			case 2:
			case 10:
				return LegacyServerUrl.getDefaultServerUrl();
			default:
				return ServerUrl.getDefaultServerUrl();
		}

	}

	public String getAddress() {

		return ServerUrl.getRoomServerUrl();
	}
}
