/*
 * Stores the topic list from a parsed topic-comment response on the publish dialog, replacing any
 * earlier list.
 */
package com.galmeto.meshow.util.widget;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.TopicCommentParser;

class ResponseCallback implements TaskCallback<TopicCommentParser> {

    ResponseCallback(PublishDialog publishDialog) {
        super();
        this.dialog = publishDialog;
    }


    final PublishDialog dialog;

    @Override
    public void onResult(TopicCommentParser response) {
        dialog.topicLabels = response.topicList;
    }
}
