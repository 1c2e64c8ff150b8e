/*
 * Dialog button handler for logged-out users at the room-limit prompt. It opens the login activity
 * with the same backClass and roomId extras as LoginRedirectClickListener, then finishes the
 * current activity.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class LoginRedirectFinishListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final long roomId;

    LoginRedirectFinishListener(Activity activity, long roomId) {
        this.activity = activity;
        this.roomId = roomId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Class cls = Class.forName("com.galmeto.meshow.account.UserLogin");
            Intent intent = new Intent(activity, cls);
            intent.putExtra("backClass", "studio.chatroom");
            intent.putExtra("roomId", roomId);
            activity.startActivity(intent);
            // finish runs only after startActivity; a missing login class skips both and leaves
            // the activity open.
            activity.finish();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
