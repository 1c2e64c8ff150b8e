/*
 * Menu action that deletes one comment through the detail screen's adapter and then closes the
 * context menu. The comment and its list position are captured when the menu item is built and are
 * passed unchanged to deleteComment on click.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.struct.RecordInfo;
import com.galmeto.kkcommon.widget.ContextMenuDialog;

class DynamicCommentMenuListener implements View.OnClickListener {
    final DynamicDetail detail;
    final RecordInfo comment;
    final int position;
    final ContextMenuDialog dialog;
    DynamicCommentMenuListener(DynamicDetail detail, RecordInfo comment, int position, ContextMenuDialog dialog) {
        this.detail = detail;
        this.comment = comment;
        this.position = position;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        detail.adapter.deleteComment(comment, position);
        dialog.dismiss();
    }
}
