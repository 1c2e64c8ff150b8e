/*
 * Handles the answer from the report popup that the member menu opens. A report sends a
 * room-message request with the logged-in user's id and the card dialog's viewerId, then closes
 * the shared popup; cancelling only closes it.
 */
package com.galmeto.game.room.widget;

import com.galmeto.game.room.api.HttpManager;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.infocard.ReportPopup;

class ConfirmDialogListener implements ReportPopup.ReportListener
{
    final MemberMenuActionListener menuListener;

    ConfirmDialogListener(MemberMenuActionListener menuListener)
    {
        this.menuListener = menuListener;
    }

    @Override
    public void onReport(int msg)
    {
        HttpManager.getInstance().requestRoomMessage(
                GamePreferences.getInstance().getUserId(),
                menuListener.clickListener.dialog.viewerId);
        menuListener.popup.dismiss();
    }

    @Override
    public void onCancel()
    {
        if (menuListener.popup != null) {
            menuListener.popup.dismiss();
        }
    }
}
