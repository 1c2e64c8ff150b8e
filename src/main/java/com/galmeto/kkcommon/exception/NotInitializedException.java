/*
 * Runtime exception for using something before its init method has run. The message names the
 * class and the init call to make first.
 */
package com.galmeto.kkcommon.exception;

/**
 * Thrown when a singleton is used before its init method has run.
 */
public class NotInitializedException extends RuntimeException {

    public NotInitializedException(String message) {
        super(message);
    }

    public NotInitializedException(String method, String className) {
        super(className + " is not initialized, call " + method + " first");
    }

    /**
     * Uses the simple class name, so the message reads the same as one built with a plain name
     * string.
     */
    public NotInitializedException(String method, Class<?> cls) {
        this(method, cls.getSimpleName());
    }
}
