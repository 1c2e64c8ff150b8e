/*
 * Negative-button handler for ApplyLiveManager's failed-application dialog; a click only dismisses
 * the dialog.
 */
package com.galmeto.kkplugin.apply;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {
    final ApplyLiveManager owner;

    CancelDismissListener(ApplyLiveManager manager){
        owner = manager;
    }

    @Override
    public void onClick(DialogInterface dialog , int id) {
        dialog.dismiss();
    }
}
