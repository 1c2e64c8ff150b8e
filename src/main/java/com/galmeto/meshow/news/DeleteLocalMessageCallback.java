/*
 * Callbacks from the IM detail settings panel for one conversation. A flag change sets the
 * selected state of the matching adapter row and re-sorts. A successful delete removes the IM
 * message from the store and blanks the row's time stamp and image.
 */
package com.galmeto.meshow.news;

import com.galmeto.bangim.im.service.event.ImStore;
import com.galmeto.bangim.app.common.view.SettingsPanel;
import com.galmeto.kkcommon.util.LogUtils2;

class DeleteLocalMessageCallback implements SettingsPanel.PanelCallback {

    final NewsItemClickListener listener;
    final NewsMessage item;

    DeleteLocalMessageCallback(NewsItemClickListener listener, NewsMessage item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onFlagChanged(boolean flag) {
        // The adapter's own instance is looked up by message id, and the captured item is left
        // unchanged. The re-sort then lets the comparator move selected rows ahead of unselected
        // ones.
        NewsMessage item = listener.fragment.adapter.getItemAt(this.item.messageId);
        item.selected = flag;
        listener.fragment.adapter.sortItems();
        listener.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRetry(boolean doDelete) {}

    @Override
    public void onDeleteSuccess() {
        LogUtils2.debug("deleteLocalMessage","onSuccess " + item.imMessage.getPeer());
        ImStore.getInstance().deleteMessage(item.imMessage);
        NewsMessage item = listener.fragment.adapter.getItemAt(this.item.messageId);
        // When no row matches the message id, only the store deletion takes effect and the list is
        // not redrawn.
        if (null != item) {
            item.timeStamp = 0;
            item.imageUrl = "";

            listener.fragment.adapter.notifyDataSetChanged();
        }
    }

}
