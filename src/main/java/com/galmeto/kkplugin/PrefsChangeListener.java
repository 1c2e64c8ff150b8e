/*
 * Listens for SharedPreferences changes on behalf of an AccountManager. It only logs the changed
 * key under the owner's log tag and changes no state.
 */
package com.galmeto.kkplugin;

import android.content.SharedPreferences;

import com.galmeto.kkcommon.util.LogUtils2;

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final AccountManager owner;

    PrefsChangeListener(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        LogUtils2.verbose(owner.logTag,  "onSharedPreferenceChanged==>" + key);

    }
}
