package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

/**
 * Gallery item of the avatar menu: picks a gallery photo, then closes the menu.
 */
class DialogCloseClickListener implements View.OnClickListener {
    final MyNameCardEdit activity;
    final ContextMenuDialog dialog;

    DialogCloseClickListener(MyNameCardEdit activity, ContextMenuDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.pickGalleryAvatar();
        this.dialog.dismiss();
    }
}
