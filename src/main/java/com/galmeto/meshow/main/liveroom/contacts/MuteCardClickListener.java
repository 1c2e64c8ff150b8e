package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

/**
 * Mutes only when canOperate allows it. The menu is dismissed either way.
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
        if(card.canOperate()) {
            card.onMuteClick();
        }
        menu.dismiss();
    }
}
