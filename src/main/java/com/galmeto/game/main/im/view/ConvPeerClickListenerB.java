/*
 * Opens a name card when the avatar of a received-message row is clicked.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.message.Message2;
import com.galmeto.kkcommon.util.CommonUtils;

class ConvPeerClickListenerB implements View.OnClickListener {
    final ImDetailAdapter.ReceiveItemHolder holder;
    final Message2 message;

    ConvPeerClickListenerB(ImDetailAdapter.ReceiveItemHolder holder, Message2 message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(final View view) {
        // The click is ignored unless profile clicks are enabled and the message has a TIM message
        // with a conversation.
        if (holder.adapter.enableProfileClick
                && message.timMessage != null
                && message.timMessage.getConversation() != null) {
            // Unlike the sent-row listeners, this one parses the peer rather than the identifier.
            // Uids matching RoleUtil.isRangeUid open nothing.
            long uid = ImUtils.parseBangId(message.timMessage.getConversation().getPeer());
            if (!RoleUtil.isRangeUid(uid)) {
                CommonUtils.openNameCard(holder.adapter.context, uid, false, false);
            }
        }
    }
}
