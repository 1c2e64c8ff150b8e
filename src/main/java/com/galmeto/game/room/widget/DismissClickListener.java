/*
 * Click handler that dismisses the dialog it was built with, whatever view was clicked.
 */
package com.galmeto.game.room.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RoomMemberInfoDialog dialog;

    DismissClickListener(RoomMemberInfoDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
