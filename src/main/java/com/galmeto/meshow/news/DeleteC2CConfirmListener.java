/*
 * Runs when the user confirms deleting a one-to-one conversation. It removes the conversation for
 * the item's peer from the conversation list manager, then removes the adapter row at the position
 * captured on long press.
 */
package com.galmeto.meshow.news;

import android.content.DialogInterface;

import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.tencent.TIMConversationType;

class DeleteC2CConfirmListener implements DialogInterface.OnClickListener {
    final DeleteConversationListener parent;

    DeleteC2CConfirmListener(DeleteConversationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only NewsMessage items carry an IM message with a peer, so any other record makes the
        // confirmation do nothing.
        if (parent.item instanceof NewsMessage) {
            NewsMessage item = (NewsMessage) parent.item;
            ConversationListManager.getInstance().removeConversation(TIMConversationType.C2C, item.imMessage.getPeer());
            parent.listener.fragment.adapter.removeItem(parent.position);
        }
    }
}
