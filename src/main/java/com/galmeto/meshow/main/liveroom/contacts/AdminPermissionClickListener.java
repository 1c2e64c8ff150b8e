/*
 * Opens the card's edit dialog in mode 1, pre-filled with the group description, and keeps the new
 * dialog in the card's nickEditDialog field.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class AdminPermissionClickListener implements View.OnClickListener {
    final GroupCard card;

    AdminPermissionClickListener(GroupCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.nickEditDialog = new GroupCardEditDialog(card, 1, card.groupId, card.groupInfo.getDesc());
        card.nickEditDialog.show();
    }
}
