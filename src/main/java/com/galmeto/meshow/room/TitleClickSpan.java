/*
 * Coloured, clickable span on the action text in a gift item's subline; a click hands the item's
 * listener a payload built from the gift member, with no name or link, and does nothing when no
 * listener is set.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.room.chat.ColorClickSpan;

class TitleClickSpan extends ColorClickSpan {

    final BreakingNewsMgr.GiftNewsItem owner;

    TitleClickSpan(BreakingNewsMgr.GiftNewsItem owner, int linkColor) {
        super(linkColor);
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        if (owner.listener != null) {
            owner.listener.onNews(new BreakingNewsMgr.NewsListener.NewsPayload(owner.gift, null, null));
        }
    }
}
