/*
 * Turns a landscape camera preview into portrait by swapping the surface's layout width and
 * height, then reports the new size to the camera view's listener.
 */
package com.galmeto.kkplugin.screen;

import android.widget.RelativeLayout;

class CameraLayoutRunnable implements Runnable {
    final ScreenFrontCameraView cameraView;
    CameraLayoutRunnable(ScreenFrontCameraView screenFrontCameraView) {
        cameraView = screenFrontCameraView;
    }

    @Override
    public void run() {
        // The layout params are changed in place. For example, 320×240 becomes 240×320, while a
        // square or portrait size is left as it is.
        RelativeLayout.LayoutParams cameraPlaneLayoutParams = (RelativeLayout.LayoutParams) cameraView.surfaceView.getLayoutParams();
        // switch a landscape preview to portrait by swapping its dimensions
        if (cameraPlaneLayoutParams.width > cameraPlaneLayoutParams.height) {
            int width = cameraPlaneLayoutParams.width;
            cameraPlaneLayoutParams.width = cameraPlaneLayoutParams.height;
            cameraPlaneLayoutParams.height = width;
            // The surface's fixed size is set to the swapped values so that it matches the layout
            // params.
            cameraView.surfaceView.setFixedSize(cameraPlaneLayoutParams.width, cameraPlaneLayoutParams.height);
            if (cameraView.listener != null) {
                // The final argument is false, telling the listener that this size change came
                // from the swap and not from a user resize.
                cameraView.listener.onResize(cameraPlaneLayoutParams.width, cameraPlaneLayoutParams.height, false);
            }
        }
    }
}
