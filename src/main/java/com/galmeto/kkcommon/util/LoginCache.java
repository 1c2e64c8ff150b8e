/*
 * An eagerly created singleton that holds one login string; the field is volatile, so a value set
 * on one thread is seen by readers on other threads.
 */
package com.galmeto.kkcommon.util;

/**
 * Holds the login text of the room socket session (cleared when the session ends).
 */
public class LoginCache {

    private static final LoginCache instance = new LoginCache();

    private volatile String value;

    public static LoginCache getInstance() {
        return instance;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
