/*
 * Opens the MulChat screen for this group, using the card's groupId and the name from the
 * GroupInfo captured when the listener was created.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.meshow.news.chat.MulChat;

class OpenChatClickListener implements View.OnClickListener {
    final GroupCard card;
    final GroupInfo group;

    OpenChatClickListener(GroupCard card, GroupInfo group) {
        this.card = card;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(card, MulChat.class);
        intent.putExtra("id", card.groupId);
        intent.putExtra("name", group.getName());
        card.startActivity(intent);
    }
}
