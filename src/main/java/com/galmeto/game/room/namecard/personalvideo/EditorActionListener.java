/*
 * Sends the field's text when the keyboard's send action fires, then clears the field. It does not
 * consult inputGuard. Returning false leaves the action unconsumed for other handlers.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final DanmuInputPopup owner;

    EditorActionListener(DanmuInputPopup popup) {
        this.owner = popup;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                DanmuInputPopup.sendText(owner, owner.inputEdit.getText().toString());
                owner.inputEdit.setText("");
                break;
        }
        return false;
    }
}
