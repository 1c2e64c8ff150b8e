/*
 * Conversation built on a fresh TIMConversation, used for the signed-in user's own entry in the
 * list. Its hint is always the kk_room_chat_to_actor string resource.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.tencent.tmgp.meshow.R;
import com.tencent.TIMConversation;

class ChatToActorConversation extends NormalConversation {
    ConversationListAdapter2 owner;

    ChatToActorConversation(ConversationListAdapter2 owner, TIMConversation timConversation) {
        super(timConversation);
        this.owner = owner;
    }

    @Override
    public String getHint() {
        return ResourceUtils.getString2(R.string.kk_room_chat_to_actor);
    }
}
