/*
 * Opens a name card when the avatar of a sent-message row is clicked.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.message.Message2;
import com.galmeto.kkcommon.util.CommonUtils;

class ConvIdentifierClickListenerB implements View.OnClickListener {
    final ImDetailAdapter.SendItemHolder holder;
    final Message2 message;

    ConvIdentifierClickListenerB(ImDetailAdapter.SendItemHolder holder, Message2 message2) {
        this.holder = holder;
        this.message = message2;
    }

    @Override
    public void onClick(View v) {
        // The click does nothing unless profile clicks are enabled and the message has both a TIM
        // message and a conversation to read.
        if (holder.adapter.enableProfileClick
                && message.timMessage != null
                && message.timMessage.getConversation() != null) {
            // The uid is parsed from the conversation identifier. When RoleUtil.isRangeUid(uid) is
            // true, no name card opens.
            long uid = ImUtils.parseBangId(message.timMessage.getConversation().getIdentifer());
            if (!RoleUtil.isRangeUid(uid)) {
                CommonUtils.openNameCard(holder.adapter.context, uid, false, false);
            }
        }
    }
}
