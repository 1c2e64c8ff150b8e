/*
 * Dialog button handler that opens the login screen for force-exit tags 4 and 6. It passes
 * "studio.chatroom" as backClass and the room id as roomId.
 */
package com.galmeto.kkplugin.room;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.kkcommon.util.LogUtils2;

final class LoginRedirectClickListener implements DialogInterface.OnClickListener {
    LoginRedirectClickListener(Context context, long userId) {
        this.context = context;
        this.roomId = userId;
    }

    final Context context;
    final long roomId;

    /**
     * 跳转到登录界面
     */

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        try {

            // The login activity is loaded by class name. If loading fails, the stack trace is
            // printed and no screen opens.
            intent = new Intent(context, Class.forName("com.galmeto.meshow.account.UserLogin"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        intent.putExtra("backClass", "studio.chatroom");
        LogUtils2.info("onClick", "mRoomId->" + roomId);
        intent.putExtra("roomId", roomId);
        // The current context is not finished here, unlike in LoginRedirectFinishListener.
        context.startActivity(intent);
    }
}
