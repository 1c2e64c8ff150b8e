/*
 * Turns a tap in the topic strip into onTopicClicked, using the topic from the list captured at
 * bind time. Positions 8 and above are ignored, matching the 8-topic cap in
 * TopicItemAdapter.setTopics, and nothing happens without a listener.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.struct.UserBrief;

import java.util.List;

class TopicClickListener implements AdapterView.OnItemClickListener {
    final HotTopicAdapter owner;
    final List topics;

    TopicClickListener(HotTopicAdapter owner, List tops) {
        this.owner = owner;
        this.topics = tops;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HotTopicAdapter.TopicItemAdapter topicItemAdapter = owner.topicAdapter;
        if (position >= 8) {
            return;
        }
        UserBrief topic = (UserBrief) topics.get(position);
        if (owner.listener != null) {
            owner.listener.onTopicClicked(topic, position);
        }
    }
}
