/*
 * Turns a comment-list response into rows for the detail screen. On result code 0 each comment
 * becomes a DynamicItem of type 1, and the whole list is appended to the adapter in one call. A
 * null comment list or a nonzero code appends null instead, so the adapter's appendData is called
 * once per response either way.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.httpparser.CommentListParser;

import java.util.ArrayList;
import java.util.List;

class DynamicDetailCommentCallback implements TaskCallback<CommentListParser> {
    final DynamicDetail detail;
    DynamicDetailCommentCallback(DynamicDetail detail) {
        this.detail = detail;
    }
    @Override
    public void onResult(CommentListParser parser) {
        if (parser.getResultCode() == 0) {
            List<RecordInfo> temp = parser.commentList;
            if (temp != null) {
                List<DynamicItem> normalList = new ArrayList<>();
                for (RecordInfo info : temp) {
                    DynamicItem dyItem = new DynamicItem(info,1);
                    normalList.add(dyItem);
                }

                detail.adapter.appendData(normalList);
            } else {
                detail.adapter.appendData((List) null);
            }
        } else {
            detail.adapter.appendData((List) null);
            // Only the failure branch logs, including the result code, under the detail screen's
            // tag.
            LogUtils2.info(DynamicDetail.TAG, "get comment fail " + parser.getResultCode());
        }
    }
}
