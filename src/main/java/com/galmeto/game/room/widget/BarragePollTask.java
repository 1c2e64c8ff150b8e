/*
 * Timer task that hands one queued DanamInfo per run to BarrageViewHandler as a what 1 message,
 * but only while at least one row is free.
 */
package com.galmeto.game.room.widget;

import android.os.Message;

import com.galmeto.game.model.DanamInfo;

import java.util.TimerTask;

/**
 * Hands the next queued barrage message to the handler while a row is free.
 */
class BarragePollTask extends TimerTask {

    final BarrageView barrageView;

    BarragePollTask(BarrageView barrageView) {
        this.barrageView = barrageView;
    }

    @Override
    public void run() {
        // Both flags false means both rows are scrolling, and the handler would show nothing, so
        // the message stays queued for a later run.
        if (!barrageView.firstRowActive && !barrageView.secondRowActive) {
            return;
        }

        DanamInfo danmu =
                barrageView.messageQueue.poll();
        // poll returns null on an empty queue, in which case nothing is sent.
        if (danmu != null) {
            Message msg = barrageView.handler.obtainMessage();
            msg.what = 1;
            msg.obj = danmu;
            barrageView.handler.sendMessage(msg);
        }
    }
}
