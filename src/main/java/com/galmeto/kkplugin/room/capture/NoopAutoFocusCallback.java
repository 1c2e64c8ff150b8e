/*
 * Autofocus callback that discards every result; it holds its CameraPusher but never reads it.
 */
package com.galmeto.kkplugin.room.capture;

import android.hardware.Camera;

/**
 * 空实现的对焦回调
 */
class NoopAutoFocusCallback implements Camera.AutoFocusCallback {

    final CameraPusher owner;

    NoopAutoFocusCallback(CameraPusher host)
    {
        owner = host;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }
}
