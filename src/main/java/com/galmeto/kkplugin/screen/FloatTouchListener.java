/*
 * Sends every touch on a child view to the float view's shared touch handler, together with its
 * tap listener. The result decides whether the event is consumed.
 */
package com.galmeto.kkplugin.screen;

import android.view.MotionEvent;
import android.view.View;

class FloatTouchListener implements View.OnTouchListener {
    final ScreenShotFloatView floatView;
    FloatTouchListener(ScreenShotFloatView view) {
        floatView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return floatView.handleChildTouch(v, event, floatView.viewTapListener);
    }
}
