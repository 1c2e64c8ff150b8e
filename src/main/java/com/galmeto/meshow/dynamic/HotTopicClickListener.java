/*
 * Reacts to taps in the hot topic header. A topic tap opens TopicActivity with the topic under
 * key_data and logs the tap with its list position. A refresh request stores the label view on
 * HotDynamicView so that loaded topics land there, then asks the fragment for topics. The more
 * button opens the topic list screen.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.dynamic.adapter.HotTopicAdapter;
import com.galmeto.meshow.struct.UserBrief;
import com.galmeto.meshow.widget.CommentaryFlowNoAddLayout;

class HotTopicClickListener implements HotTopicAdapter.HotCommentListener {
    final HotDynamicView holder;

    HotTopicClickListener(HotDynamicView hotDynamicView) {
        holder = hotDynamicView;
    }

    @Override
    public void onTopicClicked(UserBrief topicInfo, int position) {
        Intent intent = new Intent(holder.context, TopicActivity.class);
        intent.putExtra("key_data", topicInfo);
        holder.context.startActivity(intent);
        // The position is passed as a string, so position 3 becomes "3".
        RemarkReporter.insertDynamicRemark(holder.context, "81", "8102",
                topicInfo.serverId, topicInfo.nickName, "" + position);
    }

    @Override
    public void onRefreshComments(CommentaryFlowNoAddLayout contentLabel) {
        // The view is stored before the request is made, so onTopicsLoaded already finds its
        // target.
        holder.contentLabelsView = contentLabel;
        if (holder.fragment != null) {
            holder.fragment.refresh();
        }
    }

    @Override
    public void onMoreClicked() {
        Intent intent = new Intent(holder.context, HotTopicListActivity.class);
        holder.context.startActivity(intent);
    }
}
