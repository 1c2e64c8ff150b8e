/*
 * Opens GroupMembers for this group with the card's owner and admin flags, and adds the group role
 * as adminlimit when the group info is loaded.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class MembersClickListener implements View.OnClickListener {
    final GroupCard card;

    MembersClickListener(GroupCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.verbose(card.TAG, "onMembersClick");
        Intent intent = new Intent(card, GroupMembers.class);
        intent.putExtra("id", card.groupId);
        intent.putExtra("isOwner", card.isOwner);
        intent.putExtra("isAdmin", card.isAdmin);
        // groupInfo can still be null at this point; in that case adminlimit is left out of the
        // intent.
        if(card.groupInfo != null) {
            intent.putExtra("adminlimit", card.groupInfo.getRole());
        }
        card.startActivity(intent);
    }
}
