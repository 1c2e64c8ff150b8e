/*
 * Opens TopicActivity for one topic when its row is tapped. The UserBrief is passed under the
 * extra key "key_data", and the activity is started from the owning adapter's context.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.struct.UserBrief;

class TopicItemClickListener implements View.OnClickListener {
    final TopicListAdapter owner;
    final UserBrief topic;

    TopicItemClickListener(TopicListAdapter owner, UserBrief topic) {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, TopicActivity.class);
        intent.putExtra("key_data", topic);
        owner.context.startActivity(intent);
    }
}
