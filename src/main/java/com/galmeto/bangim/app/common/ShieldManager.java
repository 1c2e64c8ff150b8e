/*
 * Stores the set of blocked conversation ids as one string set in a private preferences file.
 * Every read takes a fresh copy of that set. shield and unshield change the copy, commit it
 * synchronously, and report the commit result to an optional listener on the calling thread.
 */
package com.galmeto.bangim.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmeto.bangim.BangIm;

import java.util.HashSet;
import java.util.Set;

/**
 * 消息屏蔽名单：被屏蔽的会话 id 存在本地
 */
public class ShieldManager {

    public interface ShieldListener {
        void onShieldSuccess(String id);

        void onShieldFailed(String id);

        void onUnshieldSuccess(String id);

        void onUnshieldFailed(String id);
    }

    private static final String PREFS = "bangim_shield";

    private static final String KEY = "ids";

    private static ShieldManager instance;

    public static synchronized ShieldManager getInstance() {
        if (instance == null) {
            instance = new ShieldManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BangIm.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized Set<String> ids() {
        // A copy is returned because the set handed out by getStringSet must not be changed in
        // place; with nothing stored, the result is empty.
        return new HashSet<>(prefs().getStringSet(KEY, new HashSet<String>()));
    }

    private synchronized boolean save(Set<String> ids) {
        // commit, not apply, so its boolean result can choose between the success and failure
        // callbacks.
        return prefs().edit().putStringSet(KEY, ids).commit();
    }

    public boolean isShielded(String id) {
        return ids().contains(id);
    }

    public boolean contains(String id) {
        return isShielded(id);
    }

    public void shield(String id, ShieldListener listener) {
        Set<String> ids = ids();
        ids.add(id);
        boolean ok = save(ids);
        if (listener != null) {
            if (ok) {
                listener.onShieldSuccess(id);
            } else {
                listener.onShieldFailed(id);
            }
        }
    }

    public void unshield(String id, ShieldListener listener) {
        // Removing an id that is not present still saves and reports success.
        Set<String> ids = ids();
        ids.remove(id);
        boolean ok = save(ids);
        if (listener != null) {
            if (ok) {
                listener.onUnshieldSuccess(id);
            } else {
                listener.onUnshieldFailed(id);
            }
        }
    }

    public void remove(String id, ShieldListener listener) {
        unshield(id, listener);
    }
}
