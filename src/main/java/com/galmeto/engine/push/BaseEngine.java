/*
 * Base of the push engines: it holds the settings, listener, push status and a running byte count
 * that starts over when a push starts. pushAudioData and onEncodedData both add to that count, the
 * first from callers while pushStatus is 1, the second from an encoder thread draining audioQueue;
 * muting stops audio bytes from being counted but never video. The native_ methods model a session
 * handle that must be non-zero for native_startPush to succeed.
 */
package com.galmeto.engine.push;

import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Front of the native push engine (stand-in): it keeps the session settings and counts the
 * audio and video bytes it is handed; nothing is encoded or sent.
 */
public class BaseEngine {

    /** Receives the engine's messages (state changes and errors). */
    public interface OnPushMessageListener {
        void onPushMessage(int what, Object arg1, Object arg2);
    }

    private static final String TAG = "PushEngine";

    protected PushParam pushParam;
    protected OnPushMessageListener listener;
    /** 0 stopped, 1 pushing. */
    protected int pushStatus;
    /**
     * Reset to 0 in native_startPush and in PushEngine.startPush.
     */
    protected long transmitted;
    private boolean muted;

    /** Non-zero while a native session exists. */
    protected long engineHandle;
    /** Timestamp of the first audio sample of the session. */
    protected long startPushTime;
    protected SendData audioData;
    /** Audio samples waiting for the audio encoder. */
    protected final Queue<SendData> audioQueue = new ConcurrentLinkedQueue<SendData>();
    protected EncodeAudio encodeAudio;
    protected EncodeRecord encodeRecord;

    /** Opens a native session with the settings. @return 0 */
    protected int native_create(PushParam param) {
        this.pushParam = param;
        engineHandle = 1;
        return 0;
    }

    /** Closes the native session. @return 0 */
    protected int native_destory() {
        engineHandle = 0;
        return 0;
    }

    /** Starts writing the session to the address or folder. @return 0, or -1 without a session */
    protected int native_startPush(String target) {
        // Without native_create first, or after native_destory, the push is refused.
        if (engineHandle == 0) {
            return -1;
        }
        transmitted = 0;
        log("startPush " + target);
        return 0;
    }

    /** Stops writing the session. @return 0 */
    protected int native_stopPush() {
        log("stopPush");
        return 0;
    }

    /** Takes one encoded block from an encoder; only its size is kept. */
    void onEncodedData(SendData data) {
        // Video blocks always count; audio blocks (type 0) only while not muted. Example: muted,
        // an audio block of 512 adds 0 and a video block of 4096 adds 4096.
        if (!muted || data.type != 0) {
            transmitted += data.length;
        }
    }

    public void setOnMessageListener(OnPushMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a block of PCM audio while pushing; muted audio is dropped.
     * @return 0 taken, -1 not pushing
     */
    public int pushAudioData(byte[] data, int length, long timestamp) {
        // Refused data is not counted; muted data still returns 0, so the caller can't tell it was
        // dropped.
        if (pushStatus != 1) {
            return -1;
        }
        if (!muted) {
            // Only length is added; the bytes and timestamp are not kept, so the caller may reuse
            // data once this returns.
            transmitted += length;
        }
        return 0;
    }

    public void setPushMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isPushMuted() {
        return muted;
    }

    /** Bytes handed to the engine since the push started. */
    public long getTransmitSize() {
        // Counts bytes handed in, not bytes sent over the network.
        return transmitted;
    }

    protected void log(String msg) {
        Log.d(TAG, msg);
    }
}
