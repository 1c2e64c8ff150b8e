/*
 * Holds one app-wide AudioManager and focus listener, which init creates and release tears down.
 * requestFocus asks for AUDIOFOCUS_GAIN on the music stream and records a grant in focusGained.
 * FocusChangeListener clears that flag on AUDIOFOCUS_LOSS and then schedules an AbandonTask. The
 * three schedule methods each post a new task object to CallbackRegistry under the key
 * "BaseKKRoom".
 */
package com.galmeto.kkcommon.room.audio;

import android.content.Context;
import android.media.AudioManager;

import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 音频焦点管理器
 */
public class AudioFocusManager {
    static final String TAG = AudioFocusManager.class.getSimpleName();

    private static AudioFocusManager instance;

    /**
     * Created on the first call and returned unchanged after that.
     */
    public static AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    private AudioManager audioManager;

    private AudioManager.OnAudioFocusChangeListener focusListener;

    public void init(Context context) {
        // While focus is held, a repeat init keeps the existing manager and listener: after a
        // granted request, a second init leaves both fields as they were.
        if (!focusGained) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            focusListener = new FocusChangeListener(this);
        }
    }

    /**
     * Package-private so FocusChangeListener can clear it; set by requestFocus, cleared on loss
     * and by release.
     */
    boolean focusGained = false;

    /**
     * Clears both fields, so requestFocus does nothing until init runs again; focusGained is reset
     * to false.
     */
    public void release() {
        // Before any init, or after an earlier release, both fields are null and the call does
        // nothing.
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
            focusListener = null;
            audioManager = null;
            focusGained = false;
        }
    }

    public void requestFocus() {
        // Before init or after release there is no manager, so nothing is requested.
        if (audioManager != null) {
            int ret = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            LogUtils2.debug(TAG, "onAudioFocusChange listener==" + ret);
            // Only AUDIOFOCUS_REQUEST_GRANTED sets the flag; a failed request leaves it as it was.
            if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                focusGained = true;
            }
        }
    }

    public void scheduleAbandonTask() {
        CallbackRegistry.getInstance().deliverByKey("BaseKKRoom",new AbandonTask(this));
    }


    public void scheduleResumeTask() {
        CallbackRegistry.getInstance().deliverByKey("BaseKKRoom", new ResumeTask(this));
    }

    public void scheduleStopTask() {
        CallbackRegistry.getInstance().deliverByKey("BaseKKRoom", new StopTask(this));
    }
}
