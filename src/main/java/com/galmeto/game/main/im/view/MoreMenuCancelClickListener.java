package com.galmeto.game.main.im.view;

import android.view.View;

/**
 * Cancel entry of the more menu. It only asks the listener to dismiss the menu.
 */
class MoreMenuCancelClickListener implements View.OnClickListener {
    final MoreMenuPopup menu;

    MoreMenuCancelClickListener(MoreMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click has no effect.
        if (menu.actionListener != null) {
            menu.actionListener.onMenuDismiss();
        }
    }
}
