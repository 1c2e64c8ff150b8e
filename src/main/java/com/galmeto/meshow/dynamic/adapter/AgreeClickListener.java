/*
 * Routes a tap on a comment to CommentListAdapter.onAgreeClick. For a comment not yet agreed
 * (status 0), a set interceptor must return true first, otherwise the tap is dropped.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.view.View;

import com.galmeto.kkcommon.struct.RecordInfo;

class AgreeClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final RecordInfo comment;

    AgreeClickListener(CommentListAdapter adapter, RecordInfo comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (comment.status == 0 && adapter.interceptor != null) {
            if (adapter.interceptor.intercept(v)) {
                adapter.onAgreeClick(comment);
            }
        } else {
            adapter.onAgreeClick(comment);
        }
    }
}
