/*
 * Topic-id news-list request for the topic screen. It keeps a reference to the activity and
 * overrides getResponseCodes to return 0 and one further service code, leaving the rest to
 * NewsListByTopicIdReq.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.request.NewsListByTopicIdReq;

class TopicRequest extends NewsListByTopicIdReq {
    
    final TopicActivity activity;
    
    TopicRequest(TopicActivity activity, Context context, int orderId, long topicId, int fromTime, int page, TaskCallback callback) {
        super(context, orderId, topicId, fromTime, page, callback);
        this.activity = activity;
    }
    
    @Override
    public int[] getResponseCodes() {
        return new int[]{0, 6070006};
    }
}
