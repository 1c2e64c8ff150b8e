/*
 * Forwards a tap on a conversation row to the list's select listener, always typed as a one-to-one
 * (C2C) conversation.
 */
package com.galmeto.meshow.im;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.bangim.message.NormalConversation;
import com.tencent.TIMConversationType;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    ConversationListView owner;

    ConversationItemClickListener(ConversationListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NormalConversation conversation = owner.adapter.getItem(position);
        // selectListener is not null-checked, so it must be set through setSelectListener before
        // rows can be tapped.
        owner.selectListener.onConversationSelected(conversation, TIMConversationType.C2C);
    }
}
