/*
 * Handles a tap on a PersonalVideoPanel's comment button. With no login token it calls the panel's
 * playerListener, if set, and stops. Otherwise it shows a DanmuInputPopup at the bottom through
 * chatManager, with the soft input set to resize mode.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.util.LogUtils2;

class DanmuClickListener implements View.OnClickListener {
    final PersonalVideoPanel owner;

    DanmuClickListener(PersonalVideoPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        LogUtils2.verbose(owner.TAG, "danmuChatBtn onClick ,");
        if (TextUtils.isEmpty(GamePreferences.getInstance().getToken())) {
            if (owner.playerListener != null) {
                owner.playerListener.handle();
            }
            return;
        }
        if (owner.chatManager != null) {
            // Created once per panel and reused afterwards, so the send listener is attached only
            // once.
            if (owner.mediaHelper == null) {
                owner.mediaHelper = new DanmuInputPopup(owner.activity);
                owner.mediaHelper.setSendListener(new DanmuSendListener(this));
            }
            owner.chatManager.setContent(owner.mediaHelper);
            owner.chatManager.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            owner.chatManager.showAtTop(Gravity.BOTTOM);
        }
    }
}
