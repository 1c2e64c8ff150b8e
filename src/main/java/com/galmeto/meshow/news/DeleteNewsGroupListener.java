/*
 * Marks the new-group notice as read by setting its database flag for the current user, then
 * updating the adapter's notice row and closing the menu.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.meshow.AppSettings;

class DeleteNewsGroupListener implements View.OnClickListener {
    final NewsItemLongClickListener listener;
    final ContextMenuDialog dialog;

    DeleteNewsGroupListener(NewsItemLongClickListener listener, ContextMenuDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The notice entry is addressed by type 13 with id 0L, the same pair RemoveConfirmListener
        // uses.
        listener.fragment.newsDbHelper
                .updateFlag(AppSettings.getInstance().getUserId(), 13, 0L, true);
        listener.fragment.adapter.markGroupNoticeRead();
        dialog.dismiss();
    }
}
