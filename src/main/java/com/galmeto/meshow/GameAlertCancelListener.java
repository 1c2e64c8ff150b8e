/*
 * Handles the negative button of the game alert: it reports through the owner's loadErrorJsUrl
 * with the flag 0, passing the alert's failUrl and errorUrl, then closes the dialog.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;

class GameAlertCancelListener implements DialogInterface.OnClickListener{
    final GameAlertRunnable parent;

    GameAlertCancelListener(GameAlertRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.gameInterface.owner.loadErrorJsUrl(parent.failUrl, parent.errorUrl, 0);
        dialog.dismiss();
    }
}
