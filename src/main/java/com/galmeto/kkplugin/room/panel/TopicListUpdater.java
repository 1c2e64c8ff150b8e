/*
 * Runnable that TopicPopup.showTopics posts to the content view; it replaces the adapter's topics
 * with a copy of the given list.
 */
package com.galmeto.kkplugin.room.panel;

import java.util.ArrayList;

class TopicListUpdater implements Runnable {
    final TopicPopup popup;
    final ArrayList topics;

    TopicListUpdater(TopicPopup popup, ArrayList topics) {
        this.popup = popup;
        this.topics = topics;
    }

    public void run() {
        this.popup.adapter.setTopics(topics);
    }
}
