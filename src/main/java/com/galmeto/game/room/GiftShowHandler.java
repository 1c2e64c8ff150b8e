package com.galmeto.game.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Message 1 plays the next queued gift. When the queue is empty and no slot still plays, the whole
 * layout is hidden.
 */
class GiftShowHandler extends Handler {
    final GiftShowLayout layout;

    GiftShowHandler(GiftShowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (layout.pendingTasks.size() > 0) {
                    // Tasks are taken from the front, so gifts play in the order they were queued.
                    GiftShowLayout.PlayTask task = layout.pendingTasks.remove(0);
                    layout.play(task);
                } else if (!layout.item1Playing && !layout.item2Playing && !layout.item3Playing) {
                    LogUtils2.verbose(layout.logTag, "handler :  no more task to play");
                    layout.setVisibility(View.GONE);
                }
                break;
        }
    }

}
