/*
 * Builds a confirmation dialog that names the group. Confirming hands control to
 * ConfirmQuitListener, which gets this listener and so can reach the card. The context menu is
 * dismissed right after the dialog is shown.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;

class QuitGroupClickListener implements View.OnClickListener {
    final GroupMoreMenuListener menuListener;
    final ContextMenuDialog menu;

    QuitGroupClickListener(GroupMoreMenuListener menuListener, ContextMenuDialog menu) {
        this.menuListener = menuListener;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(menuListener.card);
        builder.setButtonColor(R.color.kk_custom_dialog_btn_stake_color);
        // The group name is read from the on-screen name view, not from the group info.
        builder.setMessage(menuListener.card.getString(com.tencent.tmgp.meshow.R.string.kk_group_quit_sure, menuListener.card.nameText.getText().toString()));
        builder.setPositiveButton(com.tencent.tmgp.meshow.R.string.kk_quit, new ConfirmQuitListener(this));
        builder.setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, null);
        builder.create().show();
        // The menu is dismissed after the dialog is shown, so the tap always closes the menu.
        menu.dismiss();
    }
}
