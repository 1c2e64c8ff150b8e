/*
 * Turns a topic list response into a call on HotTopicListActivity, carrying whether the request
 * was a load-more. A success with a list and any failure both go to applyListDefault, the failure
 * with null. A success without a list goes to applyList with false.
 */
package com.galmeto.meshow.dynamic;

import java.util.ArrayList;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.struct.UserBrief;
import com.galmeto.meshow.room.sns.httpparser.TopicListParser;

class HotTopicListCallback implements TaskCallback<TopicListParser> {
    final HotTopicListActivity activity;
    final boolean loadMore;

    HotTopicListCallback(HotTopicListActivity hotTopicListActivity, boolean z) {
        activity = hotTopicListActivity;
        loadMore = z;
    }

    @Override
    public void onResult(TopicListParser result) {
        if (result.getResultCode() == 0) {
            ArrayList<UserBrief> list = result.getTopics();
            if (list != null) {
                activity.applyListDefault(list, loadMore);
            } else {
                activity.applyList(null, loadMore, false);
            }
        } else {
            activity.applyListDefault(null, loadMore);
        }
    }
}
