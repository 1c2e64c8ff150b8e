/*
 * Dialog button handler with an empty body, for a button that should only get the dialog's default
 * handling.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.DialogInterface;

class DialogNoopListener implements DialogInterface.OnClickListener {
    final NewSectionActivity activity;

    DialogNoopListener(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
