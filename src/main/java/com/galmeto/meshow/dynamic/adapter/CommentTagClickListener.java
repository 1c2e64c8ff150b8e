/*
 * When a hot comment label is picked, reports an event with the record's id and name. It then
 * opens ShortCommentActivity from the owner adapter's context, passing the record as the
 * "key_data" extra.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Intent;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.dynamic.ShortCommentActivity;
import com.galmeto.meshow.widget.FlowLineLayout;

class CommentTagClickListener implements FlowLineLayout.OnLabelSelectListener {
    final HotTopicAdapter owner;

    CommentTagClickListener(HotTopicAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void selectLabel(RecordInfo record) {
        RemarkReporter.insertDynamicCommentRemark(owner.context, "81", "8103", record.id, record.name);
        Intent intent = new Intent(owner.context, ShortCommentActivity.class);
        intent.putExtra("key_data", record);
        owner.context.startActivity(intent);
    }
}
