/*
 * The positive-button handler of the destroy confirmation. It shows the card's loading dialog and
 * then asks the group manager to destroy the group, with the card passed as the callback.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.event.GroupChatManager;

class LoadingConfirmListener implements DialogInterface.OnClickListener {
    final DestroyGroupConfirmListener confirmListener;

    LoadingConfirmListener(DestroyGroupConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // It reaches the card through DestroyGroupConfirmListener's parent. The message is set
        // before show.
        confirmListener.parent.card.loadingDialog.setMessage(confirmListener.parent.card.getString(R.string.kk_loading));
        confirmListener.parent.card.loadingDialog.show();
        GroupChatManager.getInstance().getGroupManager().destroyGroup(confirmListener.parent.card.groupId, confirmListener.parent.card);
    }
}
