package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.meshow.room.mic.MicController2;

/**
 * A mic control view bound to the adapter lifecycle. It exposes its root view and a mic-mode
 * callback.
 */
public interface MicControlView extends AdapterLifecycle {
    View getView();
    void reset();

    MicController2.MicModeListener getMicToControlCallBack();
}
