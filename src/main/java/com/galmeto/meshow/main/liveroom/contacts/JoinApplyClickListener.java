/*
 * Handles a join tap. A full group, or a pending apply count that fails the check against joined
 * groups, makes the card explain why applying is blocked. Otherwise it opens GroupApplyJoin for
 * this group and records a page event.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

class JoinApplyClickListener implements View.OnClickListener {
    final GroupCard card;
    final boolean isFull;

    JoinApplyClickListener(GroupCard card, boolean isFull) {
        this.card = card;
        this.isFull = isFull;
    }

    @Override
    public void onClick(View v) {
        if (isFull) {
            card.showApplyForbidden(R.string.kk_group_join_failed_maxnum);
        } else if (GroupChatManager.getInstance().getPendingApplyCount() <= GroupChatManager.getInstance().getJoinedGroupCount()) {
            card.showApplyForbidden(R.string.kk_apply_why_cannot_max);
        } else {
            Intent intent = new Intent(card, GroupApplyJoin.class);
            intent.putExtra("id", card.groupId);
            card.startActivity(intent);
            RemarkReporter.insertNormalPage(card, "151", "15102");
        }
    }
}
