/*
 * Hands a new mic list to the list listener on the handler's thread, skipping the update when
 * either the listener or the list is null.
 */
package com.galmeto.meshow.room.mic;

import java.util.List;

class ListUpdateRunnable implements Runnable {
    final MicEventListener owner;
    final List items;

    ListUpdateRunnable(MicEventListener owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        if (owner.owner.micListListener != null && this.items != null) {
            owner.owner.micListListener.setMicList(this.items);
        }
    }
}
