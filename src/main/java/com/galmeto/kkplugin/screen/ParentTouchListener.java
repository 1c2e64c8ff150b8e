/*
 * Drags the floating window using the shared static float layout params and window manager. A
 * release close to the press point is passed back to the view as its own touch event.
 */
package com.galmeto.kkplugin.screen;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class ParentTouchListener implements View.OnTouchListener {
    final ScreenCaptureManager manager;
    ParentTouchListener(ScreenCaptureManager screenCaptureManager) {
        manager = screenCaptureManager;
    }

    /**
     * These fields hold the press point in raw screen pixels and the window position at the press.
     * Moves and the release are measured from them.
     */
    int downRawX;
    int downRawY;
    int startX;
    int startY;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils2.debug("", "===123= parent down");
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startX = ScreenCaptureManager.floatLayoutParams.x;
                startY = ScreenCaptureManager.floatLayoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE: {
                LogUtils2.debug("", "===123= parent move");
                int dx = (int) event.getRawX() - downRawX;
                int dy = (int) event.getRawY() - downRawY;

                // New position is start plus delta. For example, start y=300 with a press at raw
                // 900 and the finger at 860 gives y=260.
                ScreenCaptureManager.floatLayoutParams.x = startX + dx;
                ScreenCaptureManager.floatLayoutParams.y = startY + dy;
                ScreenCaptureManager.windowManager.updateViewLayout(manager.floatView, ScreenCaptureManager.floatLayoutParams);
            }
            break;
            case MotionEvent.ACTION_UP: {
                LogUtils2.debug("", "===123= parent up"+v.getId());
                // The delta is measured from the original press, not from the last move, so a drag
                // that ends back near its start counts as a tap.
                int dx = (int) event.getRawX() - downRawX;
                int dy = (int) event.getRawY() - downRawY;
                // treat a release close to the press point as a click
                if (dx <= 30 && -dx <= 30 && dy <= 30 && -dy <= 30) {
                    v.onTouchEvent(event);
                }
            }
            break;
        }
        // The event is always left unconsumed.
        return false;
    }
}
