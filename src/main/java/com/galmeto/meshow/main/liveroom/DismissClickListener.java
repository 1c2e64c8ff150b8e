/*
 * Dialog button handler that just dismisses the dialog, used as the cancel button of
 * RoomListAdapter's clear dialog.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final RoomListAdapter adapter;
    
    DismissClickListener (RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
