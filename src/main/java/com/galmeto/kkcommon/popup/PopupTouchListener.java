/*
 * Touch interceptor for the manager's window. It passes events to the TouchCallback, with y
 * shifted by the content's placement y.
 */
package com.galmeto.kkcommon.popup;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class PopupTouchListener implements View.OnTouchListener {

    final PopupManager popper;

    PopupTouchListener(PopupManager popper) {
        this.popper = popper;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean res = false;
        LogUtils2.verbose("RoomPoper", "mPopupWindow onTouch x=" + event.getX() + ",y=" + event.getY() + "  " +
                event.getAction());
        // Actions 0 through 4 (down, up, move, cancel, outside) are passed on. For example, a
        // touch at y=20 in a popup placed at y=300 is reported as y=320.
        if (this.popper.content != null && this.popper.touchCallback != null && event.getAction() <= 4) {
            float originY = event.getY() + this.popper.content.getY();
            res = this.popper.touchCallback.onTouchEvent(event.getAction(), event.getX(), originY);
            LogUtils2.info("RoomPoper", "res = " + res + ",y==" + this.popper.content.getY());
        }
        // Returning the callback's result lets it consume the event before the window handles it.
        return res;
    }
}
