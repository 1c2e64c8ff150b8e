/*
 * Menu action: when GroupCreate.checkPickAvatarPreconditions passes, it starts taking an avatar
 * with the camera. The menu dialog is dismissed whether or not the check passed.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

class GroupCreateSubmitListener implements View.OnClickListener {
    final GroupCreate activity;
    final ContextMenuDialog dialog;

    GroupCreateSubmitListener(GroupCreate activity, ContextMenuDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.checkPickAvatarPreconditions()) {
            this.activity.pickCameraAvatar();
        }
        this.dialog.dismiss();
    }
}
