/*
 * Process-wide singleton holding a volatile in-chat flag that the chat view sets and other threads
 * read to decide whether to hold notifications back; init stores the application context on the
 * same instance.
 */
package com.galmeto.bangim.im.util;

import android.content.Context;

/**
 * IM 运行时设置：是否正在聊天界面中（聊天界面打开时不弹通知）
 */
public class IMSettings {

    private static IMSettings instance;

    private Context context;

    /**
     * volatile so a write from the UI thread is seen at once by a reader on another thread.
     */
    private volatile boolean inChat;

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once can't each
     * make an instance and lose a flag written to one of them.
     */
    public static synchronized IMSettings getInstance() {
        if (instance == null) {
            instance = new IMSettings();
        }
        return instance;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity handed to
        // init isn't held by the singleton; a null context throws NullPointerException.
        getInstance().context = context.getApplicationContext();
    }

    /**
     * Set by the chat view while it is shown.
     */
    public void setInChat(boolean inChat) {
        this.inChat = inChat;
    }

    public boolean isInChat() {
        return inChat;
    }

    /**
     * True while notifications are held back because a chat is open.
     */
    public boolean isEnabled() {
        // Reads the same flag as isInChat, so both report true exactly while a chat is shown.
        return inChat;
    }
}
