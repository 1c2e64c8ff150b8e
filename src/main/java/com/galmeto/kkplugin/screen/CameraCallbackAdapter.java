/*
 * Connects the front-camera view's callbacks to the capture manager. When the view is hidden, the
 * float view resets its front camera. A resize is passed on to the manager as a new camera
 * position.
 */
package com.galmeto.kkplugin.screen;

class CameraCallbackAdapter implements ScreenFrontCameraView.CameraViewListener {
    final ScreenCaptureManager manager;
    CameraCallbackAdapter (ScreenCaptureManager screenCaptureManager) {
        manager = screenCaptureManager;
    }

    @Override
    public void onHidden() {
        manager.floatView.resetFrontCamera();
    }

    @Override
    public void onResize(int w, int h, boolean resize) {
        manager.updateCameraPosition(w, h, resize);
    }
}
