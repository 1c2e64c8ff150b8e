/*
 * IllegalArgumentException whose message gives the class and method that got a needed argument as
 * null.
 */
package com.galmeto.kkcommon.exception;

/**
 * Thrown when a method is given a null argument that it needs.
 */
public class NullArgumentException extends IllegalArgumentException {

    public NullArgumentException(String method, Class<?> cls) {
        super(cls.getSimpleName() + "." + method + " was given a null argument");
    }
}
