/*
 * Change callback that GamePreferences registers on its "setting" file; its body is empty, so
 * changes never refresh cached fields.
 */
package com.galmeto.game;

import android.content.SharedPreferences;

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final GamePreferences owner;

    PrefsChangeListener(GamePreferences owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

    }
}
