/*
 * Requires subclasses to supply status and thumbnail; the followed-id string stays null until a
 * subclass overrides its getter.
 */
package com.galmeto.kkcommon.struct;

/**
 * The signed-in account as the me tab reads it: state, picture and followed ids.
 */
public abstract class UserAccount {

    public abstract int getStatus();

    public abstract String getThumbnail();

    /** The ids the user follows, comma separated; null when not loaded. */
    public String getFollowIdBuffer() {
        return null;
    }
}
