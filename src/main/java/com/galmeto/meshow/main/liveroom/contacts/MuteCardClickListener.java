package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

/**
 * Takes a camera photo only when the photo checks pass. The menu is dismissed either way.
 */
class MuteCardClickListener implements View.OnClickListener {
    final GroupCard card;
    final ContextMenuDialog menu;

    MuteCardClickListener(GroupCard card, ContextMenuDialog menu) {
        this.card = card;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if(card.checkPhotoPrerequisites()) {
            card.launchCamera();
        }
        menu.dismiss();
    }
}
