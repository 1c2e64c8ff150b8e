/*
 * Handles a tap on the room entry. When the panel has a current mode, it enters that mode's room
 * with a network check, plays the chat-room transition and reports one page event. Otherwise it
 * resumes the panel's carousel and reports a different page event.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

/**
 * 房间聊天入口点击监听器。
 */
class RoomEnterClickListener implements View.OnClickListener {
    private final CasualPlayPanel owner;

    RoomEnterClickListener(CasualPlayPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.currentMode != null) {
            // owner.context must be an Activity, because it is cast to one right after the enter
            // call so the transition can be overridden.
            CommonUtils.enterRoomWithNetCheck(owner.context, owner.currentMode.userId,
                    owner.currentMode.type, owner.currentMode.tag, null);
            ((Activity) owner.context).overridePendingTransition(R.anim.kk_casual_chat_room_in,
                    R.anim.kk_casual_main_out);
            RemarkReporter.insertNormalPage(owner.context, "41", "4106");
        } else {
            owner.carousel.resume();
            RemarkReporter.insertNormalPage(owner.context, "41", "4107");
        }
    }
}
