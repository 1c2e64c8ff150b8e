/*
 * Preference-change listener registered on the StatService private preferences during init; it
 * receives the preferences and the changed key.
 */
package com.galmeto.statistics;

import android.content.SharedPreferences;

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final StatService service;
	PrefsChangeListener(final StatService service) {
		this.service = service;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String arg1) {
	}
}
