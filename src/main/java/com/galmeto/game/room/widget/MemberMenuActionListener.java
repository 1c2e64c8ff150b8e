/*
 * Carries out the choices made in the member card's action menu. Most actions pass the dialog's
 * memberInfo to the dialog's OnMemberActionListener when one is set, then close both the menu
 * popup and the card dialog. Reporting instead reuses the same GamePopup to show a ReportPopup,
 * whose listener reaches back through this object to the popup and the dialog's viewerId.
 */
package com.galmeto.game.room.widget;

import android.view.Gravity;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.game.room.infocard.InfoCardPopup;
import com.galmeto.game.room.infocard.ReportPopup;
import com.galmeto.game.room.util.RoomDialogUtil;

class MemberMenuActionListener implements InfoCardPopup.Listener
{
    final MemberInfoMenuClickListener clickListener;
    final GamePopup popup;

    MemberMenuActionListener(MemberInfoMenuClickListener clickListener, GamePopup popup)
    {
        this.clickListener = clickListener;
        this.popup = popup;
    }

    @Override
    public void onReport()
    {
        // The popup is dismissed and then shown again with new content, so the report form
        // replaces the menu inside the same popup object instead of opening a second one.
        popup.dismiss();
        ReportPopup reportPopup = new ReportPopup(clickListener.dialog.context,
                new ConfirmDialogListener(this));
        popup.setContent(reportPopup);

        popup.showAtTop(Gravity.BOTTOM);

    }

    @Override
    public void onCancel()
    {
        popup.dismiss();
    }

    @Override
    public void onMute()
    {
        // The listener is optional; without it the action only closes the menu and the card.
        if (clickListener.dialog.listener != null) {
            clickListener.dialog.listener.onChatRequested(clickListener.dialog.memberInfo);
        }
        popup.dismiss();
        clickListener.dialog.dismiss();
    }

    @Override
    public void onKickOut()
    {
        if (clickListener.dialog.listener != null) {
            clickListener.dialog.listener.onKickMember(clickListener.dialog.memberInfo);
        }
        popup.dismiss();
        clickListener.dialog.dismiss();
    }

    @Override
    public void onSetAdmin()
    {
        if (clickListener.dialog.listener != null) {
            clickListener.dialog.listener.onAppointAdmin(clickListener.dialog.memberInfo);
        }
        popup.dismiss();
        clickListener.dialog.dismiss();
    }


    @Override
    public void onCancelAdmin() {

        // memberInfo is read without a null check; MemberInfoMenuClickListener opens this menu
        // only after memberInfo is set.
        String message = clickListener.dialog.context.getString(R.string.kk_cancel_admin_confirm_des, clickListener.dialog.memberInfo.getNickname());

        RoomDialogUtil.showTwoButtonDialog(clickListener.dialog.context, null, message, clickListener.dialog.context.getString(R.string.kk_cancel_admin_btn), new ConfirmClickListener(this), clickListener.dialog.context.getString(R.string.kk_cancel), null, true);

        // The confirmation is handled by ConfirmClickListener; the menu and the card close right
        // away.
        popup.dismiss();
        clickListener.dialog.dismiss();
    }

    @Override
    public void onShowAdminList()
    {
        if (clickListener.dialog.listener != null) {
            clickListener.dialog.listener.onMuteRequested();
        }
        popup.dismiss();
        clickListener.dialog.dismiss();
    }
}
