/*
 * Dialog button handler that starts the login screen from the fragment's room. It passes a return
 * class and this listener's room id as extras so the login screen gets both.
 */
package com.galmeto.meshow.room.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;

final class LoginRoomClickListener implements DialogInterface.OnClickListener {

    final AbstractRoomFragment owner;
    final long roomId;

    LoginRoomClickListener(AbstractRoomFragment owner, long roomId) {
        this.owner = owner;
        this.roomId = roomId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Class<?> clazz = null;
        Intent intent = null;
        // Any exception while resolving the class or building the Intent is printed, and the
        // method returns before anything is started.
        try {
            clazz = Class.forName("com.galmeto.meshow.account.UserLogin");
            intent = new Intent(owner.getRoom(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        intent.putExtra("backClass", AppStorage.gameChatroom);
        LogUtils2.info("onClick", "mRoomId->" + roomId);
        intent.putExtra("roomId", roomId);
        // getRoom() is called again here, separately from the call used to build the Intent.
        owner.getRoom().startActivity(intent);
    }
}
