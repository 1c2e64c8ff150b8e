package com.galmeto.kkcommon.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
            // Listeners run while the lock is held. A listener that adds or removes a listener
            // from inside onMsg changes the map during iteration, which makes HashMap throw
            // ConcurrentModificationException.
            synchronized (center.lock) {

                if (!center.listeners.isEmpty()) {
                    // The map is a HashMap, so listeners are called in no defined order.
                    for (Map.Entry<String, MessageCenter.MessageListener2> e : center.listeners
                            .entrySet()) {
                        MessageCenter.MessageListener2 l2 = e.getValue();
                        if (l2 != null)
                            l2.onMsg(((AppMessage) msg.obj));
                    }
                }
            }
        }
    }
}
