/*
 * Agree request for one comment id, sent as an SnsCallbackTask so its result reaches the given
 * TaskCallback, which CommentListAdapter passes as an AgreeCallback.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.request.SnsCallbackTask;

class AgreeRequest extends SnsCallbackTask {
    final CommentListAdapter adapter;

    AgreeRequest(CommentListAdapter commentListAdapter, Context context, long id, TaskCallback taskCallback) {
        super(context, id, taskCallback);
        adapter = commentListAdapter;
    }

    // 6190002 is accepted as a success as well
    @Override
    public int[] getSuccessCodes() {
        return new int[]{0, 6190002};
    }
}
