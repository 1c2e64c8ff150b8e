/*
 * Positive-button handler of the common exit dialog. It always dismisses the dialog. When its
 * message, the forcePositiveUrl, is empty, it finishes the activity, first opening the login
 * screen if the exit type is 19. A non-empty message only dismisses the dialog.
 */
package com.galmeto.kkplugin.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class RoomExitButtonListener implements View.OnClickListener {
    final Dialog dialog;
    final Context context;
    final CharSequence message;
    final int type;
    final long roomId;

    RoomExitButtonListener(Dialog dialog, Context context, CharSequence msg, int type, long roomId) {
        this.dialog = dialog;
        this.context = context;
        this.message = msg;
        this.type = type;
        this.roomId = roomId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // The context is cast to Activity before any branch, so this listener expects an Activity
        // context.
        Activity activity = (Activity) context;

        if (TextUtils.isEmpty(message)) {
            // For type 19, finish runs even when the login class cannot be loaded, so the room
            // closes either way.
            if (type == 19) {
                try {
                    Class cls = Class.forName("com.galmeto.meshow.account.UserLogin");
                    Intent intent = new Intent(context, cls);
                    intent.putExtra("backClass", "studio.chatroom");
                    intent.putExtra("roomId", roomId);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                activity.finish();
            } else {
                activity.finish();
            }
        }
    }
}
