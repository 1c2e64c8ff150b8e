package com.galmeto.game.main.im.view;

import android.view.View;

/**
 * Handles the delete-record entry of the more menu.
 */
class DeleteRecordClickListener implements View.OnClickListener {
    final MoreMenuPopup menu;

    DeleteRecordClickListener(MoreMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // A null check comes before each call, so a menu without a listener does nothing. The
        // delete request runs before the dismiss.
        if (menu.actionListener != null) {
            menu.actionListener.onDeleteRecord();
        }
        if (menu.actionListener != null) {
            menu.actionListener.onMenuDismiss();
        }
    }
}
