/*
 * Handles the positive button of the game alert built by GameAlertRunnable, reading that
 * runnable's action and URLs.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;
import android.text.TextUtils;

class GameAlertOkListener implements DialogInterface.OnClickListener{
    final GameAlertRunnable parent;

    GameAlertOkListener(GameAlertRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An action of back finishes the owner activity instead. Any other action, including null,
        // calls loadErrorJsUrl with 1, where the cancel button passes 0.
        if (!TextUtils.isEmpty(parent.action) && parent.action.equals("back")) {
            parent.gameInterface.owner.finish();
        } else {
            parent.gameInterface.owner.loadErrorJsUrl(parent.failUrl, parent.errorUrl, 1);
            dialog.dismiss();
        }
    }
}
