/*
 * Click handler for a gift-send message row that opens the name card of the conversation's user.
 * It acts only when the adapter has profileEnabled set and the message carries a TIM message with
 * a conversation. The conversation identifier is parsed with ImUtils.parseBangId, and ids for
 * which RoleUtil.isRangeUid returns true are skipped. When AppSettings.statMode is 1, a stat event
 * is also recorded.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.message.Message2;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class ConversationClickListener implements View.OnClickListener {
    final BaseMessageAdapter.GiftSendHolder holder;
    final Message2 message;

    ConversationClickListener(final BaseMessageAdapter.GiftSendHolder holder, Message2 message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.profileEnabled) {
            if (message.timMessage != null && message.timMessage.getConversation() != null) {
                long peer = ImUtils.parseBangId(message.timMessage.getConversation().getIdentifer());
                if (!RoleUtil.isRangeUid(peer)) {
                    CommonUtils.openNameCard(holder.adapter.context, peer, false, false);
                    if (AppSettings.statMode == 1) {
                        RemarkReporter.insertNormalPage(holder.adapter.context, "190", "19004");
                    }
                }
            }
        }
    }
}
