/*
 * Runtime exception whose message names the subclass and the method it failed to implement
 * correctly.
 */
package com.galmeto.kkcommon.exception;

/**
 * Thrown when a subclass does not implement a method the way its base class requires.
 */
public class InvalidImplementationException extends RuntimeException {

    public InvalidImplementationException(String method, Class<?> cls) {
        super(cls.getSimpleName() + " must implement " + method + " correctly");
    }
}
