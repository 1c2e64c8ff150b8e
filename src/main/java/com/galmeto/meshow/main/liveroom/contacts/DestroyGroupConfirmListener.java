/*
 * Dissolve step of the owner's menu. On click it builds a confirm alert on the card screen whose
 * message includes the group name read from the card's name text. The dissolve button hands off to
 * a LoadingConfirmListener built from this object, and cancel has no listener. Then it closes the
 * menu that held the item.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;

class DestroyGroupConfirmListener implements View.OnClickListener {
    final GroupMoreMenuListener parent;
    final ContextMenuDialog dialog;
    DestroyGroupConfirmListener(GroupMoreMenuListener parent,ContextMenuDialog dialog){
        this.parent=parent;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View view) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(parent.card);
        builder.setPositiveButtonColor(R.color.kk_custom_dialog_btn_stake_color);
        builder.setMessage(parent.card.getString(com.tencent.tmgp.meshow.R.string.kk_group_destroy_sure, parent.card.nameText.getText().toString()));
        builder.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_dissolve,new LoadingConfirmListener(this));
        builder.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
        builder.create().show();
        // The context menu is dismissed only after the confirm alert is shown, so the alert is the
        // only dialog left on screen.
        dialog.dismiss();
    }
}
