package com.galmeto.kkcommon.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

/**
 * Delivers AppMessages to every registered listener on the looper it was built with.
 */
class MessageHandler extends Handler {
    final MessageCenter center;

    MessageHandler(MessageCenter center, Looper looper) {
        super(looper);
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((msg == null) || (center.lock == null) || (center.listeners == null)) {
            return;
        }
        if (msg.what == 1) {
            // Listeners run while the lock is held. They are called from a copy of the map's
            // values, so a listener may add or remove a listener from inside onMsg.
            synchronized (center.lock) {

                if (!center.listeners.isEmpty()) {
                    // The map is a HashMap, so listeners are called in no defined order.
                    for (MessageCenter.MessageListener2 l2 : new ArrayList<MessageCenter.MessageListener2>(
                            center.listeners.values())) {
                        if (l2 != null)
                            l2.onMsg(((AppMessage) msg.obj));
                    }
                }
            }
        }
    }
}
