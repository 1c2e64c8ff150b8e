/*
 * Drags the front-camera window around the screen by updating the manager's camera layout params
 * from the finger's raw screen movement.
 */
package com.galmeto.kkplugin.screen;

import android.view.MotionEvent;
import android.view.View;

class ControlTouchListener implements View.OnTouchListener {
    final ScreenCaptureManager manager;
    ControlTouchListener(ScreenCaptureManager screenCaptureManager) {
        manager = screenCaptureManager;
    }

    /**
     * These fields hold the raw press point and the window position at the moment of the press.
     * Each move is measured from these, not from the previous move.
     */
    int downRawX;
    int downRawY;
    int startX;
    int startY;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing calls requestReset on the camera view, and lifting calls scheduleReset,
                // so the two calls bracket each drag.
                manager.frontCameraView.requestReset();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startX = manager.cameraLayoutParams.x;
                startY = manager.cameraLayoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) event.getRawX() - downRawX;
                int dy = (int) event.getRawY() - downRawY;

                // New position is start plus delta. For example, start x=100 with a press at raw
                // 400 and the finger now at 450 gives x=150.
                manager.cameraLayoutParams.x = startX + dx;
                manager.cameraLayoutParams.y = startY + dy;
                ScreenCaptureManager.windowManager.updateViewLayout(manager.frontCameraView, manager.cameraLayoutParams);
            }
            break;
            case MotionEvent.ACTION_UP:
                manager.frontCameraView.scheduleReset();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
