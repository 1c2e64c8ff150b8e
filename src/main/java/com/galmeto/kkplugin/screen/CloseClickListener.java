/*
 * Hides the whole float view, then tells its listener that the message list was closed, passing
 * the clicked view.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ScreenShotFloatView floatView;
    CloseClickListener(ScreenShotFloatView view) {
        floatView = view;
    }

    @Override
    public void onClick(View v) {
        floatView.setVisibility(View.GONE);
        if (floatView.floatListener != null) {
            floatView.floatListener.onMsgListClose(v);
        }
    }
}
