/*
 * When the chat-message deletion started by clearTable completes, posts an AppMessage through
 * MessageCenter with first argument 2015 and the rest zero or null, whatever the success flag; the
 * store reference is not read here.
 */
package com.galmeto.kkcommon.contact.cache;

import com.galmeto.kkcommon.db.message.EventCenter;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;

/**
 * callback for sheet deletion
 */
class TableClearedListener implements EventCenter.EventCallback {
    final GroupNotificationStore store;

    TableClearedListener(GroupNotificationStore store) {
        this.store = store;
    }

    @Override
    public void onComplete(boolean success) {
        AppMessage message = new AppMessage(2015,
                0, 0, null, null, null);
        MessageCenter.getInstance().postMessage(message);
    }
}
