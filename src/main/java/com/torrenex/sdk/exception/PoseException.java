/*
 * Unchecked exception that a pose check throws to break off the current action.
 */
package com.torrenex.sdk.exception;

public class PoseException extends RuntimeException {
    private static final long serialVersionUID = 6881608948372082871L;

    public PoseException(String msg) {
        super(msg);
    }
}
