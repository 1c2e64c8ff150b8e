/*
 * Topic-name news-list request for the short-comment screen. It keeps a reference to the activity
 * and overrides getResponseCodes to return 0 and one further service code, leaving the rest to
 * NewsListByTopicNameReq.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.request.NewsListByTopicNameReq;

class ShortCommentRequest extends NewsListByTopicNameReq {
    
    final ShortCommentActivity activity;
    
    ShortCommentRequest(ShortCommentActivity activity, Context context, int orderId, String topicName, int fromTime, int page, TaskCallback callback) {
        super(context, orderId, topicName, fromTime, page, callback);
        this.activity = activity;
    }
    
    @Override
    public int[] getResponseCodes() {
        return new int[]{0, 6240002};
    }
}
