/*
 * Opens the conversation peer's name card when the avatar of a received-gift row is tapped.
 * Nothing happens while the adapter's profileEnabled is false, when the TIM message or its
 * conversation is null, or when RoleUtil.isRangeUid accepts the parsed id. When
 * AppSettings.environment equals 1, a page visit is also reported.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.message.Message2;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class ProfileClickListener implements View.OnClickListener {
    final BaseMessageAdapter.GiftReceiveHolder holder;
    final Message2 message;

    ProfileClickListener(BaseMessageAdapter.GiftReceiveHolder holder, Message2 message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (!holder.adapter.profileEnabled) return;
        if (null != message.timMessage && null != message.timMessage.getConversation())
        {
            long bangId = ImUtils.parseBangId(message.timMessage.getConversation().getPeer());
            if (RoleUtil.isRangeUid(bangId))
                return;
            CommonUtils.openNameCard(holder.adapter.context, bangId, false, false);
            if (AppSettings.environment == 1)
                RemarkReporter.insertNormalPage(holder.adapter.context, "190", "19004");
        }
    }
}
