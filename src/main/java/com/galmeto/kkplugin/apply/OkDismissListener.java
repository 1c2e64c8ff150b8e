/*
 * OK-button handler for ApplyManager's notice dialogs; a click only dismisses the dialog.
 */
package com.galmeto.kkplugin.apply;

import android.content.DialogInterface;

class OkDismissListener implements DialogInterface.OnClickListener {
    final ApplyManager owner;

    OkDismissListener(ApplyManager manager){
        owner = manager;
    }

    @Override
    public void onClick(DialogInterface dialog , int id) {
        dialog.dismiss();
    }
}
