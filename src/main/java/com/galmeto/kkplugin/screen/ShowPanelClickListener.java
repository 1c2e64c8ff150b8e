/*
 * Opens the message edit view: hides the settings panel and the message bar, shows the edit and
 * list panels, and sets the important-message area invisible.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final ScreenShotFloatView floatView;
    ShowPanelClickListener(ScreenShotFloatView view) {
        floatView = view;
    }

    @Override
    public void onClick(View v) {
        if (floatView.settingDetailRl.isShown()) {
            floatView.settingDetailRl.setVisibility(View.GONE);
        }
        floatView.msgRl.setVisibility(View.GONE);
        floatView.msgEditRl.setVisibility(View.VISIBLE);
        floatView.msgListRl.setVisibility(View.VISIBLE);
        // Only a VISIBLE area becomes INVISIBLE, so the close listeners can restore it later and
        // an area that is GONE stays GONE.
        if (floatView.importantMsgRl.getVisibility() == View.VISIBLE) {
            floatView.importantMsgRl.setVisibility(View.INVISIBLE);
        }
        if (floatView.floatListener != null) {
            // The listener receives the edit text itself so it can focus the input.
            floatView.floatListener.onEditTouch(floatView.msgEdit);
        }
    }
}
