/*
 * Holds one enter-from string for the whole process, reached through a lazily created singleton;
 * record replaces the value and getEnterFrom reads it back.
 */
package com.galmeto.kkcommon.util;

/**
 * Remembers where the user entered the current room from (for example "kktv.Home.Look"); the
 * room's enter message sends it to the server.
 */
public class EnterFromManager {

    private static EnterFromManager instance;

    private String enterFrom;

    public static synchronized EnterFromManager getInstance() {
        if (instance == null) {
            instance = new EnterFromManager();
        }
        return instance;
    }

    /**
     * Overwrites any earlier value; getEnterFrom returns null until the first call.
     */
    public void record(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    public String getEnterFrom() {
        return enterFrom;
    }
}
