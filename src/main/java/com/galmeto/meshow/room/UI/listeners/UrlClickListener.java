/*
 * Dispatches a link tapped in chat by action code: 1 lets RoomUtils handle a room URL, 2 sets chat
 * mode 0, 3 sends the link as chat text on tab 3, and 4 opens it as a page.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.chat.UrlActionCallback;
import com.galmeto.meshow.room.util.RoomUtils;

class UrlClickListener implements UrlActionCallback {
    final AbstractRoomFragment owner;

    UrlClickListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onUrlAction(String link, int action) {
        LogUtils2.info(AbstractRoomFragment.TAG, "urlListener onClick=>" + link);
        // While isLoggedInCache is set, every action is replaced by the login pop.
        if (owner.isLoggedInCache) {
            owner.showLoginPop();
            return;
        }
        switch (action) {
            case 1:
                // Chat tabs are hidden only when handleRoomUrl returns true.
                if (RoomUtils.handleRoomUrl(owner, link, owner.roomId)) {
                    owner.hideChatTabs();
                }
                break;
            case 2:
                owner.setChatMode(0, false);
                break;
            case 3:
                RemarkReporter.insertNormalPage(owner.getRoom(), "28", "808");
                owner.switchTab(3);
                owner.sendTextMessage(link);
                break;
            case 4:
                owner.openUrlPage(link, null);
                break;
            default:
                break;
        }
    }
}
