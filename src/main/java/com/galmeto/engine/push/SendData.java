/*
 * Immutable carrier of one block; the array is not copied, so only the reference is fixed.
 */
package com.galmeto.engine.push;

/**
 * One block of audio or video handed between the engine and its encoders, with its timestamp.
 */
public class SendData {

    public final byte[] data;
    /**
     * May be less than data.length; BaseEngine counts this value, not the array size.
     */
    public final int length;
    /** 0 audio, 1 video. */
    public final int type;
    public final int flags;
    public final long timestamp;

    public SendData(byte[] data, int length, int type, int flags, long timestamp) {
        this.data = data;
        this.length = length;
        this.type = type;
        this.flags = flags;
        this.timestamp = timestamp;
    }
}
