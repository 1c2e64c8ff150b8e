/*
 * Opens a name card when the avatar of a sent-gift row is clicked.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.message.Message2;
import com.galmeto.kkcommon.util.CommonUtils;

class ConvIdentifierClickListenerA implements View.OnClickListener {
    final ImDetailAdapter.GiftSendHolder holder;
    final Message2 message;

    ConvIdentifierClickListenerA(ImDetailAdapter.GiftSendHolder holder, Message2 message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // All three conditions must hold. The adapter must allow profile clicks, and the message
        // must carry a TIM message and a conversation, or getIdentifer would not be reachable.
        if (holder.adapter.enableProfileClick
                && message.timMessage != null
                && message.timMessage.getConversation() != null) {
            // The uid comes from the conversation identifier, not the peer. Uids for which
            // RoleUtil.isRangeUid is true get no card.
            long uid = ImUtils.parseBangId(message.timMessage.getConversation().getIdentifer());
            if (!RoleUtil.isRangeUid(uid)) {
                CommonUtils.openNameCard(holder.adapter.context, uid, false, false);
            }
        }
    }
}
