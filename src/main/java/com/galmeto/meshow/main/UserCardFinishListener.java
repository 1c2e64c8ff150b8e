/*
 * Callback that finishes the name card activity when its action fires, but only while the card's
 * isRoomIn flag is set.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.util.CommonUtils;

/**
 * 回调后若在直播间中则关闭页面。
 */
class UserCardFinishListener implements CommonUtils.ActionCallback {
    private final NameUserCard userCard;

    UserCardFinishListener(NameUserCard card) {
        this.userCard = card;
    }

    @Override
    public void onAction() {
        if (userCard.isRoomIn) {
            userCard.finish();
        }
    }
}
