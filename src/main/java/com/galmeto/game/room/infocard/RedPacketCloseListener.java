/*
 * Close-button handler that dismisses the popup manager hosting the red packet popup, if one was
 * given.
 */
package com.galmeto.game.room.infocard;

import android.view.View;

// 点击关闭按钮的监听
class RedPacketCloseListener implements View.OnClickListener {

    final RedPacketPopup owner;

    RedPacketCloseListener(RedPacketPopup redPacketPopup) {
        owner = redPacketPopup;
    }

    public void onClick(View view) {
        if (owner.parentPopup != null) {
            owner.parentPopup.dismiss();
        }
    }
}
