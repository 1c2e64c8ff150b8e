/*
 * Reads RoomCarController's roomSession and listener on every tick and calls update on each gift
 * that is a GiftTimer.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftTimer;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * RoomCarController 的 500 ms 轮询：推进每辆限时座驾的计时（到点时由 GiftTimer 自己回调完成监听），
 * 然后通知状态监听刷新显示。在 Timer 线程上运行。
 */
class RoomTickTask extends TimerTask {
    final RoomCarController owner;

    RoomTickTask(RoomCarController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Read once into a local, so the value cannot change between the null check and its use
        // here.
        GiftCategory session = owner.roomSession;
        if (session == null) {
            return;
        }
        ArrayList<Gift> gifts = session.getGifts();
        if (gifts == null) {
            return;
        }
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            if (gift instanceof GiftTimer) {
                ((GiftTimer) gift).update();
            }
        }
        // The listener is notified on every tick, even when no timer changed.
        RoomCarController.StateListener listener = owner.listener;
        if (listener != null) {
            listener.onStateChanged();
        }
    }
}
