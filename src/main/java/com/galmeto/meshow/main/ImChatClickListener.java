/*
 * Starts a private chat with the card's user. Guests and users without a token are sent to the
 * card's settings page instead.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.im.DanmakuManager;
import com.galmeto.meshow.im.MeshowIMDetailActivity;

/**
 * Chat with someone
 */
class ImChatClickListener implements View.OnClickListener {
    final NameUserCard card;

    ImChatClickListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (AppSettings.getInstance().isGuest() || TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
            card.openSettingsPage();
        } else {
            // The user id goes through ImUtils.toBangId both for the chat screen and for the
            // report, so both get the same form of the id.
            MeshowIMDetailActivity.start(card, ImUtils.toBangId(card.userInfo.getUserId()),
                    DanmakuManager.PopupStyle.NAMECARD);
            RemarkReporter.insertToImDetail("130",
                    "13012", ImUtils.toBangId(card.userInfo.getUserId()));
        }
    }
}
