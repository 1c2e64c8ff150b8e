/*
 * A dialog cancel callback that finishes the whole group card screen when the user cancels the
 * dialog it is attached to.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final GroupCard card;

    CancelFinishListener(GroupCard card) {
        this.card = card;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        card.finish();
    }
}
