/*
 * Closes the message list and the edit panel, returns to the message bar, and brings back the
 * important-message area if it was only made invisible.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ScreenShotFloatView floatView;
    CancelClickListener(ScreenShotFloatView lv) {
        floatView  = lv;
    }

    @Override
    public void onClick(View v) {
        floatView.msgListRl.setVisibility(View.GONE);
        floatView.msgEditRl.setVisibility(View.GONE);
        // The edit listeners are notified before the message bar is shown again.
        floatView.notifyEditClicked();
        floatView.msgRl.setVisibility(View.VISIBLE);
        // Only INVISIBLE is restored, so an area that is GONE stays hidden.
        if (floatView.importantMsgRl.getVisibility() == View.INVISIBLE) {
            floatView.importantMsgRl.setVisibility(View.VISIBLE);
        }
    }
}
