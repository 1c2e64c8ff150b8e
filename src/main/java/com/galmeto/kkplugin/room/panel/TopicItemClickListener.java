/*
 * On a grid tap, passes the topic at that position to the popup's listener, then makes that topic
 * the only checked one.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.kkplugin.model.CheckItem;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final TopicPopup popup;

    TopicItemClickListener(TopicPopup popup) {
        this.popup = popup;
    }

    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        if (this.popup.adapter != null) {
            // getTopic returns null out of range, so such taps skip the listener; the listener
            // sees the item before selectTopic updates its checked flag.
            CheckItem item = this.popup.adapter.getTopic(position);
            if (this.popup.listener != null && item != null) {
                this.popup.listener.onTopicSelected(item);
            }
            this.popup.adapter.selectTopic(position);
        }
    }
}
