/*
 * Reads the notify level from the tapped view's Integer tag, sends it to the group manager with
 * the card as the callback, and then closes the popup.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.util.LogUtils2;

class ItemSetClickListener implements View.OnClickListener {
    final GroupCard card;

    ItemSetClickListener(GroupCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // The view must carry an Integer tag; a missing tag fails when it is unboxed.
        int joinLimit = (Integer) v.getTag();
        LogUtils2.verbose(card.TAG, "set:" + joinLimit);
        GroupChatManager.getInstance().getGroupManager().setGroupNotify(card, card.groupId, joinLimit);
        card.popupHelper.dismiss();
    }
}
