package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

/**
 * Runs the activity's menu action before closing the context menu dialog.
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
        this.activity.handleMenuClick();
        this.dialog.close();
    }
}
