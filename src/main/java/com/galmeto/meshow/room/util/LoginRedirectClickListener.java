/*
 * Click handler that dismisses the dialog. When a message was supplied, it does nothing more.
 * Otherwise it finishes the Activity, and when loginType is 19 it first starts the login screen
 * with a return class and the room id.
 */
package com.galmeto.meshow.room.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.AppStorage;

final class LoginRedirectClickListener implements View.OnClickListener {

    final Dialog dialog;
    final Context context;
    final CharSequence message;
    final int loginType;
    final long roomId;

    LoginRedirectClickListener(Dialog dialog, Context context, CharSequence message, int loginType, long roomId) {
        this.dialog = dialog;
        this.context = context;
        this.message = message;
        this.loginType = loginType;
        this.roomId = roomId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The cast runs before any branch, so the context must be an Activity on every click.
        Activity activity = (Activity) context;

        if (!TextUtils.isEmpty(message)) {
            return;
        }

        // Example: with an empty message, loginType 19 and roomId 5, the login screen starts with
        // roomId 5 and then the Activity finishes. If the login class is not found, the trace is
        // printed and the Activity still finishes.
        if (loginType == 19) {
            Class<?> clazz;
            try {
                clazz = Class.forName("com.galmeto.meshow.account.UserLogin");
                Intent intent = new Intent(context, clazz);
                intent.putExtra("backClass", AppStorage.gameChatroom);
                intent.putExtra("roomId", roomId);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            activity.finish();
        } else {
            activity.finish();
        }
    }

}
