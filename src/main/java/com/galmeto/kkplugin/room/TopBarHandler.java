/*
 * Handler bound to the thread that builds RoomTopBarController, applying message codes to the top
 * bar's views. Codes 3, 4 and 5 come from sendArgMessage, setStreamInfo and sendRoomIdMessage
 * respectively. Code 1 hides the exit button, and any other code is ignored.
 */
package com.galmeto.kkplugin.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkplugin.AccountManager;

class TopBarHandler extends Handler {

    final RoomTopBarController owner;

    TopBarHandler(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The exit button is hidden unless the room id equals the signed-in user's id.
                if (owner.roomId != AccountManager.getInstance().getUserId()) {
                    owner.exitButton.setVisibility(View.GONE);
                    return;
                }
                break;
            case 3:
                int userCount = msg.arg1;
                if (owner.infoView != null) {
                    owner.infoView.updateUserCount(userCount);
                }
                break;
            case 4:
                if (owner.infoView != null && owner.streamInfo != null) {
                    // streamInfo is read when the message arrives, not when it was sent, so the
                    // newest profile set within the 100 ms delay is the one shown.
                    owner.infoView.updateRoomInfo(owner.streamInfo);
                }
                break;
            case 5:
                Long income = (Long) msg.obj;
                if (owner.infoView != null)
                    owner.infoView.refreshIncomeMoney(income);
                break;
        }
    }
}
