/*
 * Stores per-room values in a private preferences file named followTip: a shown marker keyed by
 * the room id string, and a watch count keyed by vr_watch_ plus the room id. A single instance,
 * created lazily, owns the preferences and registers a listener that logs each change.
 */
package com.galmeto.game.room.vr;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmeto.kkcommon.KKCommonApplication;

public class FollowTipPreferences {
    static final String TAG = FollowTipPreferences.class.getSimpleName();

    private static FollowTipPreferences instance;
    private SharedPreferences prefs;

    private FollowTipPreferences() {
        this.prefs = KKCommonApplication.getInstance().getSharedPreferences("followTip",
                Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(new FollowTipPrefsListener(this));
    }

    public static FollowTipPreferences getInstance() {
        if (instance == null) {
            instance = new FollowTipPreferences();
        }

        return instance;
    }

    public void setShown(String roomId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(roomId, true);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public boolean isShown(String roomId) {
        // Checks whether the key exists, not what it stores, so any entry under the room id counts
        // as shown.
        return prefs.contains(roomId);
    }


    public void saveWatchCount(long roomId, int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("vr_watch_" + roomId, count);
        editor.commit();
    }

    public int getWatchCount( long roomId )
    {
        // Rooms that were never saved read as 0; for example, room 42 uses the key vr_watch_42.
        return prefs.getInt("vr_watch_" + roomId, 0);
    }
}
