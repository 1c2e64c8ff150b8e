/*
 * Shows or hides the camera view's close and enlarge controls from main-looper messages: what 1
 * hides them and what 2 shows them.
 */
package com.galmeto.kkplugin.screen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class CameraMessageHandler extends Handler {
    final ScreenFrontCameraView cameraView;
    CameraMessageHandler(ScreenFrontCameraView screenFrontCameraView, Looper mainLooper) {
        super(mainLooper);
        cameraView = screenFrontCameraView;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // hide the controls
            case 1:
                cameraView.closeView.setVisibility(View.GONE);
                cameraView.enlargeView.setVisibility(View.GONE);
                break;
            // show the controls and cancel a pending hide
            case 2:
                // Without this, a hide queued earlier would fire later and remove the controls
                // that were just shown.
                if (cameraView.handler.hasMessages(1)) {
                    cameraView.handler.removeMessages(1);
                }
                cameraView.closeView.setVisibility(View.VISIBLE);
                cameraView.enlargeView.setVisibility(View.VISIBLE);
                break;
        }
        super.dispatchMessage(msg);
    }
}
