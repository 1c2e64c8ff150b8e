/*
 * Handles the card's more button. Once group info is loaded, it opens a one-item context menu. A
 * remark of "owner" gets the dissolve item wired to DestroyGroupConfirmListener; any other remark
 * gets the quit item wired to QuitGroupClickListener. Both listeners get this object and the menu,
 * so they can reach the card and dismiss the menu.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.tencent.tmgp.meshow.R;

class GroupMoreMenuListener implements View.OnClickListener{
    final GroupCard card;
    GroupMoreMenuListener(GroupCard card){
        this.card=card;
    }
    @Override
    public void onClick(View v) {
        LogUtils2.verbose(card.TAG, "onMoreClick");
        // Before groupInfo is loaded, clicks do nothing.
        if (card.groupInfo != null) {
            String remark = card.groupInfo.getRemark();
            // Only the exact string "owner" counts; a null remark falls to the quit branch.
            if (!TextUtils.isEmpty(remark) && remark.equals("owner")) {
                ContextMenuDialog ctDialog = new ContextMenuDialog(card);
                ctDialog.setStyle(1);
                ctDialog.addItem(R.string.kk_group_destroy, com.galmeto.bangim.R.color.kk_ff8400,
                        new DestroyGroupConfirmListener(this,ctDialog), com.galmeto.kkplugin.R.id.dissolve_and_delete_group).show();
            } else {
                ContextMenuDialog ctDialog1 = new ContextMenuDialog(card);
                ctDialog1.setStyle(1);
                ctDialog1.addItem(R.string.kk_group_quit, com.galmeto.bangim.R.color.kk_ff8400,
                        new QuitGroupClickListener(this,ctDialog1), com.galmeto.kkplugin.R.id.quit_and_delete_group).show();
            }
        }
    }
}
