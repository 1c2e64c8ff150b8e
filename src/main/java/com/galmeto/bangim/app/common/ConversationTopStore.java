/*
 * Keeps a per-conversation pinned flag as a boolean keyed by peer id in a private preferences
 * file.
 */
package com.galmeto.bangim.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmeto.bangim.BangIm;

/**
 * 会话置顶状态，按会话 id 存在本地
 */
public class ConversationTopStore {

    private static final String PREFS = "bangim_top";

    private static ConversationTopStore instance;

    public static synchronized ConversationTopStore getInstance() {
        if (instance == null) {
            instance = new ConversationTopStore();
        }
        return instance;
    }

    /**
     * Looked up on every call through BangIm.getContext, so the singleton holds no context of its
     * own.
     */
    private SharedPreferences prefs() {
        return BangIm.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isTop(String peer) {
        return prefs().getBoolean(peer, false);
    }

    public void setTop(String peer, boolean top) {
        // apply writes asynchronously, but isTop sees the new value at once; a peer that was never
        // set reads false.
        prefs().edit().putBoolean(peer, top).apply();
    }
}
