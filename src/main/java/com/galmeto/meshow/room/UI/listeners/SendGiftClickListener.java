/*
 * Click handler that records a page stat when the player holds the gift panel, then closes the
 * player and shows either the login popup or the panel, depending on isLoggedIn.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.poplayout.GiftPopLayout;

class SendGiftClickListener implements View.OnClickListener {
    final /* synthetic */ AbstractRoomFragment activity;

    SendGiftClickListener(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.player.getContent() instanceof GiftPopLayout) {
            RemarkReporter.insertNormalPage(activity.getRoom(), "11", "1105");
        }
        // The player is closed on both branches before either popup opens.
        activity.player.dismiss();
        if (activity.isLoggedIn()) {
            activity.showLoginPop();
        } else {
            activity.openPanel(true);
        }
    }
}
