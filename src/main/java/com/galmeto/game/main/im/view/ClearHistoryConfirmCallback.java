/*
 * Turns more-menu actions into UI. Dismissing closes the popup, and deleting a record asks for
 * confirmation first.
 */
package com.galmeto.game.main.im.view;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;

class ClearHistoryConfirmCallback implements MoreMenuPopup.MoreMenuActionListener {
    final ClearHistoryClickListener clickListener;
    final GamePopup popup;

    ClearHistoryConfirmCallback(ClearHistoryClickListener clickListener, GamePopup popup) {
        this.clickListener = clickListener;
        this.popup = popup;
    }

    @Override
    public void onMenuDismiss() {
        popup.dismiss();
    }

    @Override
    public void onDeleteRecord() {
        // The dialog uses the activity as its context, taken from the click listener that built
        // this callback.
        CustomDialog.AlertDialogBuilder dialogBuilder = new CustomDialog.AlertDialogBuilder(clickListener.activity);
        dialogBuilder.setMessage(R.string.kk_bang_im_detail_is_clear_msg);
        dialogBuilder.setTitle(ResourceUtils.getStringByName("app_name"));
        dialogBuilder.setNegativeButton(R.string.kk_cancel, new ClearCancelDialogListener(this));
        // Only the positive button deletes anything. DeleteRecordClickListener calls onMenuDismiss
        // straight after this method, so the menu closes while the dialog stays open.
        dialogBuilder.setPositiveButton(R.string.kk_ok, new ClearConfirmDialogListener(this));
        dialogBuilder.create().show();
    }
}
