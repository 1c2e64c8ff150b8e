package com.galmeto.engine.push;

import android.util.Log;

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
    protected long transmitted;
    private boolean muted;

    public void setOnMessageListener(OnPushMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a block of PCM audio while pushing; muted audio is dropped.
     * @return 0 taken, -1 not pushing
     */
    public int pushAudioData(byte[] data, int length, long timestamp) {
        if (pushStatus != 1) {
            return -1;
        }
        if (!muted) {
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
        return transmitted;
    }

    protected void log(String msg) {
        Log.d(TAG, msg);
    }
}
