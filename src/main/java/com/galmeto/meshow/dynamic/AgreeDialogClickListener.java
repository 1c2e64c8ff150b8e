/*
 * Dialog button handler that likes one comment on a DynamicDetail screen. If the screen's adapter
 * already counts the comment as agreed, it only shows a toast. Otherwise it submits an
 * AgreeRequest for the comment's id, and the result goes to an AgreeResultCallback that points
 * back at this listener.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.util.CommonUtils;

class AgreeDialogClickListener implements DialogInterface.OnClickListener {
    final DynamicDetail detail;
    final RecordInfo comment;

    AgreeDialogClickListener(final DynamicDetail detailIn, final RecordInfo recordInfo) {
        detail = detailIn;
        comment = recordInfo;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        if (detail.adapter != null && detail.adapter.hasAgreedComment(comment)) {
            CommonUtils.showShortToastRes(this.detail, R.string.kk_has_agreed);
        } else {
            TaskManager.getInstance().submit(new AgreeRequest(this, this.detail, this.comment.id, new AgreeResultCallback(this)));
        }
    }


}
