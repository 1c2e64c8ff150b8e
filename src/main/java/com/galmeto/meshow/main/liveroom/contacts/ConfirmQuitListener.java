/*
 * The positive-button handler of the quit confirmation. It shows the card's loading dialog and
 * then asks the group manager to quit the group, passing the card as the receiver of the result.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.event.GroupChatManager;

class ConfirmQuitListener implements DialogInterface.OnClickListener {
    final QuitGroupClickListener quitListener;

    ConfirmQuitListener(QuitGroupClickListener quitListener) {
        this.quitListener = quitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // It reaches the card through QuitGroupClickListener and that listener's menu listener.
        // The message is set before show, so the dialog never appears with older text.
        quitListener.menuListener.card.loadingDialog.setMessage(quitListener.menuListener.card.getString(R.string.kk_loading));
        quitListener.menuListener.card.loadingDialog.show();
        GroupChatManager.getInstance().getGroupManager().quitGroup(quitListener.menuListener.card.groupId, quitListener.menuListener.card);
    }
}
