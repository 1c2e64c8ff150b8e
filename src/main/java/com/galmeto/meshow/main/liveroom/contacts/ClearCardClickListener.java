package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

/**
 * Picks a gallery photo only when the photo checks pass. The menu is dismissed either way.
 */
class ClearCardClickListener implements View.OnClickListener {
    final GroupCard card;
    final ContextMenuDialog menu;

    ClearCardClickListener(GroupCard card, ContextMenuDialog menu) {
        this.card = card;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if(card.checkPhotoPrerequisites()) {
            card.launchGallery();
        }
        menu.dismiss();
    }
}
