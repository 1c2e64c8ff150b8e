/*
 * Delete request for a comment id, created by CommentListAdapter.deleteComment. Its TagCodeParser
 * result carries the row position and the comment record as the extras "position" and
 * "NewsComment", so both stay available alongside the response.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.TagCodeParser;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.meshow.room.sns.request.SnsTask;

class CommentPostRequest extends SnsTask {
    final CommentListAdapter adapter;
    final int position;
    final RecordInfo comment;

    CommentPostRequest(CommentListAdapter commentListAdapter, Context context, long id, int pos, RecordInfo recordInfo) {
        super(context, id);
        adapter = commentListAdapter;
        position = pos;
        comment = recordInfo;
    }

    @Override
    public BaseParser createResult() {
        BaseParser createResult = new TagCodeParser();
        createResult.putExtra("position", position);
        createResult.putExtra("NewsComment", comment);
        return createResult;
    }
}
