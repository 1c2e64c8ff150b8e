/*
 * Toggles the settings detail panel. If the message edit panel is open, it is closed first and the
 * message bar restored. The important-message area is made invisible while settings are showing
 * and made visible when they close.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class MenuToggleListener implements View.OnClickListener {
    final ScreenShotFloatView floatView;
    MenuToggleListener(ScreenShotFloatView view) {
        floatView = view;
    }

    @Override
    public void onClick(View v) {
        // isShown is true only when the view and all its ancestors are visible.
        if (floatView.msgEditRl.isShown()) {
            floatView.msgRl.setVisibility(View.VISIBLE);
            floatView.msgEditRl.setVisibility(View.GONE);
            floatView.msgListRl.setVisibility(View.GONE);
            floatView.notifyEditClicked();
        }
        if (floatView.settingDetailRl.isShown()) {
            floatView.settingDetailRl.setVisibility(View.GONE);
            // Visibility is switched only between VISIBLE and INVISIBLE, so an important-message
            // area that is GONE stays GONE.
            if (floatView.importantMsgRl.getVisibility() == View.INVISIBLE) {
                floatView.importantMsgRl.setVisibility(View.VISIBLE);
            }
        } else {
            floatView.settingDetailRl.setVisibility(View.VISIBLE);
            if (floatView.importantMsgRl.getVisibility() == View.VISIBLE) {
                floatView.importantMsgRl.setVisibility(View.INVISIBLE);
            }
        }
    }
}
