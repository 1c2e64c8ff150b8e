/*
 * Send button handler: when inputGuard is absent or its handle() returns true, it forwards the
 * field's text through sendText and then clears the field.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final DanmuInputPopup owner;

    SendClickListener(DanmuInputPopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        if (owner.inputGuard == null
                || owner.inputGuard.handle()) {
            DanmuInputPopup.sendText(owner, owner.inputEdit.getText().toString());
            owner.inputEdit.setText("");
        }
    }
}
