/*
 * Converts hot comment results into RecordInfo entries for the presenter's listener, copying
 * commentId to id and content to name.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.struct.SimpleInfo;

import java.util.ArrayList;
import java.util.List;

class TopicsCallback implements TaskCallback<com.galmeto.meshow.room.sns.httpparser.HotCommentParser> {

    final DynamicListPresenter owner;

    TopicsCallback(DynamicListPresenter owner){
        this.owner = owner;
    }

    @Override
    public void onResult(com.galmeto.meshow.room.sns.httpparser.HotCommentParser parser) {
        List<RecordInfo> tagList;

        // The listener is called only on success with at least one comment. A failed or empty
        // result produces no call at all, unlike the other callbacks, which report null.
        if (parser.getResultCode() == 0){
            if(parser.comments != null && parser.comments.size() > 0) {
                tagList = new ArrayList<RecordInfo>();
                for (SimpleInfo info : parser.comments) {
                    RecordInfo ri = new RecordInfo();
                    ri.id = info.commentId;
                    ri.name = info.content;
                    tagList.add(ri);
                }

                if (owner.listener != null) {
                    owner.listener.onTopicsLoaded(tagList);
                }
            }

        }

    }
}
