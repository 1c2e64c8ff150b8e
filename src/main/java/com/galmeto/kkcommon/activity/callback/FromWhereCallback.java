/*
 * Callback that, in chat-room mode, starts the AppSettings.packageName intent instead of staying
 * on this screen when the room activity is on top. Otherwise it behaves like BaseActivityCallback.
 */
package com.galmeto.kkcommon.activity.callback;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.LogUtils2;

public class FromWhereCallback extends BaseActivityCallback {


    public FromWhereCallback(Activity activity) {
        super(activity);
    }

    @Override
    public void onResume() {
        if (AppSettings.chatRoomMode) {
            LogUtils2.info("FromWhereActivity", "resume fromwhere " + activity.getClass().getSimpleName() + " " +
                    KKCommonApplication.getInstance().getTopPageName() + " autoback to room" + KKCommonApplication.getInstance().isLoggedIn());
            // The redirect needs this class to differ from the top page name, and the user to be
            // logged in and not suspended with the room on top. It skips the base onResume, so
            // there is no auto-login and no 99 report.
            if (!activity.getClass().getSimpleName().equals(KKCommonApplication.getInstance().getTopPageName())) {
                if (KKCommonApplication.getInstance().isLoggedIn() && !KKCommonApplication.getInstance().isSuspended() && KKCommonApplication.getInstance().isRoomActivityOnTop()) {
                    activity.startActivity(new Intent(AppSettings.packageName));
                } else {
                    super.onResume();
                }
            } else {
                super.onResume();
            }
        } else {
            super.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // The base back report runs first. Then, in chat-room mode, this class's name leaves the
        // page list, and with the room on top the activity starts the intent and finishes.
        super.onBackPressed();
        if (AppSettings.chatRoomMode) {
            KKCommonApplication.getInstance().removePageName(activity.getClass().getSimpleName());
            LogUtils2.info("FromWhereActivity", "onback fromwhere " + activity.getClass().getSimpleName() + "  isRoomOnTop = " + KKCommonApplication.getInstance().isRoomActivityOnTop());
            if (KKCommonApplication.getInstance().isRoomActivityOnTop()) {
                activity.startActivity(new Intent(AppSettings.packageName));
                activity.finish();
            }
        }
    }
}
