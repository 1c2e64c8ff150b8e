/*
 * Logs the key of each change made to the follow-tip preferences it is registered on, and changes
 * nothing itself.
 */
package com.galmeto.game.room.vr;

import android.content.SharedPreferences;

import com.galmeto.kkcommon.util.LogUtils2;

class FollowTipPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final FollowTipPreferences owner;

	FollowTipPrefsListener( FollowTipPreferences followTipPreferences )
	{
		owner = followTipPreferences;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Logged under the FollowTipPreferences tag so these lines group with that class.
		LogUtils2.verbose(FollowTipPreferences.TAG, "onSharedPreferenceChanged==>" + key);
	}
}
