/*
 * Dialog button listener whose click only dismisses the dialog it belongs to; the adapter's
 * no-group dialog uses it as its cancel button.
 */
package com.galmeto.kkcommon.popup;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {


    final GroupTicketAdapter adapter;

    DismissClickListener(GroupTicketAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
