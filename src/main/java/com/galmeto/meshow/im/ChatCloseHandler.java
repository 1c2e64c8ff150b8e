/*
 * Closes a MeshowIMView's chat: it notifies the owner's close listener if set, clears unread
 * counts and dismisses the popup. After 100 ms it restores the root layout and refreshes the list.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.bangim.app.unread.UnreadManager;

class ChatCloseHandler implements ClickCallback {

    final MeshowIMView owner;

    ChatCloseHandler(MeshowIMView owner){
        this.owner = owner;
    }

    @Override
    public void onClick() {
        if(owner.closeListener != null){
            owner.closeListener.onClick();
        }
        UnreadManager.getInstance().clearUnread();
        owner.popupLayout.dismiss();
        owner.handler.postDelayed(new ShowRootRunnable(this), 100);
        owner.chatView = null;
    }
}
