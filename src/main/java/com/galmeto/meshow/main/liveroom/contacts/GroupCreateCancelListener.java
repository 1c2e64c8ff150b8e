/*
 * Finishes GroupCreate when the dialog it is registered on is cancelled, for example by the back
 * key or an outside touch.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

class GroupCreateCancelListener implements DialogInterface.OnCancelListener {
    final GroupCreate activity;

    GroupCreateCancelListener(GroupCreate activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
