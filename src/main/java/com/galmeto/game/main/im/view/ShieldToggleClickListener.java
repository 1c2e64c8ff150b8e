package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.bangim.app.common.ShieldManager;

/**
 * Toggles blocking of the chat partner from the more menu.
 */
class ShieldToggleClickListener implements View.OnClickListener {
    final MoreMenuPopup menu;

    ShieldToggleClickListener(MoreMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // The current state picks the call. The menu is passed as listener, so results come back
        // through its ShieldListener methods.
        if (ShieldManager.getInstance().isShielded(menu.identifier)) {
            ShieldManager.getInstance().unshield(menu.identifier, menu);
        } else {
            ShieldManager.getInstance().shield(menu.identifier, menu);
        }
        // The menu is dismissed at once, without waiting for the shield result.
        if (menu.actionListener != null) {
            menu.actionListener.onMenuDismiss();
        }
    }
}
