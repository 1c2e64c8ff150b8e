/*
 * Marks one group chat as read from its context menu. It sets the database flag for type 12 and
 * the chat's msgId, then updates the matching adapter row and closes the menu.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.meshow.AppSettings;

class MarkAsReadListener implements View.OnClickListener {
    final NewsItemLongClickListener listener;
    final BaseRecord item;
    final ContextMenuDialog dialog;

    MarkAsReadListener(NewsItemLongClickListener listener, BaseRecord item, ContextMenuDialog dialog) {
        this.listener = listener;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The MsgSheet cast matches the long-click path, which creates this listener only in the
        // type 12 branch, where the record is already read as a MsgSheet.
        listener.fragment.newsDbHelper.updateFlag(
                AppSettings.getInstance().getUserId(),
                12, ((MsgSheet) item).msgId, true);
        listener.fragment.adapter.markGroupChatRead(((MsgSheet) item).msgId);
        dialog.dismiss();
    }
}
