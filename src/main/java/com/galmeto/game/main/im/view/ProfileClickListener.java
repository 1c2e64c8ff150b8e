/*
 * Avatar tap handler for received gift rows that opens the peer's name card when the adapter
 * allows profile clicks.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.message.Message2;
import com.galmeto.kkcommon.util.CommonUtils;

class ProfileClickListener implements View.OnClickListener {
    final ImDetailAdapter.GiftReceiveHolder holder;
    final Message2 message;

    ProfileClickListener(ImDetailAdapter.GiftReceiveHolder holder, Message2 message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.enableProfileClick && message.timMessage !=null && message.timMessage.getConversation() != null) {
            // The user id comes from the conversation peer, not the message sender. Ids for which
            // RoleUtil.isRangeUid is true open no name card.
            long userId = ImUtils.parseBangId(message.timMessage.getConversation().getPeer());
            if (!RoleUtil.isRangeUid(userId)) {
                CommonUtils.openNameCard(holder.adapter.context, userId, false,false);
            }
        }
    }
}
