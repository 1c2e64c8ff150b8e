/*
 * SharedPreferences change listener that only writes each changed key to the verbose log under
 * UserSettings.TAG.
 */
package com.galmeto.kkcommon;

import android.content.SharedPreferences;

import com.galmeto.kkcommon.util.LogUtils2;

class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final UserSettings settings;

	SettingsChangeListener(UserSettings settings){
		this.settings = settings;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
	LogUtils2.verbose(UserSettings.TAG, "onSharedPreferenceChanged==>"+key);
	}
}
