/*
 * Carries the notifier and the parsed message across the asynchronous user-info lookup. When the
 * profile arrives, it shows the notification if the owner's shouldNotify accepts the sender.
 */
package com.galmeto.bangim.app.common.notify;

import com.galmeto.bangim.message.Message2;
import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;

class MessageCallback implements UserInfoCache.UserInfoListener {
    final ChatNotifier owner;
    final Message2 message;
    MessageCallback(ChatNotifier owner, Message2 message){
        this.owner = owner;
        this.message = message;
    }
    @Override
    public void onUserInfo(UserInfo sender) {
        if(owner.shouldNotify(sender)){
            owner.showNotification(message, sender);
        }
    }
}
