/*
 * Dialog button handler that reopens the comment input of its DynamicDetail screen, whichever
 * button was pressed.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final DynamicDetail detail;

    CancelDialogClickListener(final DynamicDetail detailIn) {
        detail = detailIn;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        this.detail.commentView.openCommentInput();
    }
}
