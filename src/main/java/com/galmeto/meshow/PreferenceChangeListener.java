/*
 * Implements the SharedPreferences change-listener interface around an AppSettings reference; its
 * callback body is empty, so every changed key is ignored.
 */
package com.galmeto.meshow;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final AppSettings appSettings;

	PreferenceChangeListener(AppSettings appSettings) {
		this.appSettings = appSettings;
	}

	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
	}
}
