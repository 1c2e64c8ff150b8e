/*
 * Opens the card's edit dialog in mode 0, pre-filled with the group name, and keeps the new dialog
 * in the card's nickEditDialog field.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class OwnerPermissionClickListener implements View.OnClickListener {
    final GroupCard card;

    OwnerPermissionClickListener(GroupCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.nickEditDialog = new GroupCardEditDialog(card, 0, card.groupId, card.groupInfo.getName());
        card.nickEditDialog.show();
    }
}
