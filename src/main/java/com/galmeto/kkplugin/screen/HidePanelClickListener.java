/*
 * Closes the settings detail panel and shows the important-message area again, but only if it was
 * invisible. An area that is GONE is left alone.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final ScreenShotFloatView floatView;
    HidePanelClickListener(ScreenShotFloatView view) {
        floatView = view;
    }
    
    @Override
    public void onClick(View v) {
        floatView.settingDetailRl.setVisibility(View.GONE);
        if (floatView.importantMsgRl.getVisibility() == View.INVISIBLE) {
            floatView.importantMsgRl.setVisibility(View.VISIBLE);
        }
    }
}
