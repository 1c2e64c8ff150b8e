/*
 * Context-menu action that asks the user to confirm deleting all room messages. The positive
 * button hands off to DeleteAllRoomConfirmListener, which does the work through this object's
 * listener field. The negative button has no listener, so it only closes the alert.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;

class DeleteAllRoomListener implements View.OnClickListener {
    final NewsItemLongClickListener listener;
    final ContextMenuDialog dialog;

    DeleteAllRoomListener(NewsItemLongClickListener listener, ContextMenuDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.AlertDialogBuilder mBuilder = new CustomDialog.AlertDialogBuilder(listener.fragment.getActivity());
        mBuilder.setButtonColor(R.color.kk_custom_dialog_btn_stake_color);
        mBuilder.setMessage(com.tencent.tmgp.meshow.R.string.kk_delete_all_room_msg);
        mBuilder.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_remove, new DeleteAllRoomConfirmListener(this));
        mBuilder.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
        mBuilder.create().show();
        // The menu is dismissed once the alert is shown, so only the confirmation stays on screen,
        // and cancelling it does not bring the menu back.
        dialog.dismiss();
    }
}
