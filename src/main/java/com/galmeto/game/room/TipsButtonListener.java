/*
 * Next-button handler for the tips dialog that RoomMessageHandler builds: it dismisses that dialog
 * and, when params holds a non-empty positiveUrl, starts RoomActivities with that url and the
 * current room id.
 */
package com.galmeto.game.room;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

class TipsButtonListener implements View.OnClickListener {
    final RoomMessageHandler handler;
    final HashMap params;
    final Dialog dialog;

    TipsButtonListener(RoomMessageHandler handler, HashMap params, Dialog dialog) {
        this.handler = handler;
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String url = (String) params.get("positiveUrl");
        dialog.dismiss();
        // An empty or missing URL makes the button act only as a close button.
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(handler.room.getRoom(), RoomActivities.class);
            i.putExtra("url", url);
            i.putExtra("roomid", handler.room.roomId);
            handler.room.getRoom().startActivity(i);
        }
    }
}
