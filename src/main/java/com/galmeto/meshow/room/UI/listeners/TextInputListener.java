/*
 * Receives a finished text entry, switches the fragment to tab 3 and sends the text; null or empty
 * input is ignored.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.text.TextUtils;

import com.galmeto.meshow.room.StringCallback;

class TextInputListener implements StringCallback {
    final AbstractRoomFragment owner;

    TextInputListener(AbstractRoomFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(String statement) {
        if (!TextUtils.isEmpty(statement)) {
            owner.switchTab(3);
            owner.sendTextMessage(statement);
        }
    }
}
