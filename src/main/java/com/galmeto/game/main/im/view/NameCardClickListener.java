/*
 * Name-card entry of the more menu. It shows a prompt for the chat partner and then closes the
 * menu.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.game.room.util.RoomDialogUtil;

class NameCardClickListener implements View.OnClickListener {
    final MoreMenuPopup menu;

    NameCardClickListener(MoreMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // The uid is parsed from the menu's identifier before the prompt is shown. The menu is
        // dismissed afterwards.
        RoomDialogUtil.showPrompt(menu.context, ImUtils.parseBangId(menu.identifier));
        if (menu.actionListener != null) {
            menu.actionListener.onMenuDismiss();
        }
    }
}
