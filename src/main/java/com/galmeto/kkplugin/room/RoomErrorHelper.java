/*
 * Two static helpers for the socket-address answer. isCodeValid accepts only permit 0.
 * showErrorDialog logs the refused code with the room id, but shows one fixed forbidden-entry text
 * whatever the code was.
 */
package com.galmeto.kkplugin.room;

import android.app.Dialog;
import android.content.Context;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

/**
 * Reads the permit code that comes with the room's socket address: 0 lets the room connect, any
 * other code means the room may not be entered and is shown to the user.
 */
class RoomErrorHelper {
    private static final String TAG = "RoomErrorHelper";

    static boolean isCodeValid(int permit) {
        return permit == 0;
    }

    static Dialog showErrorDialog(Context context, int permit, long roomId) {
        LogUtils2.error(TAG, "room " + roomId + " refused, permit=" + permit);
        return PluginUtil.showDialog(context, context.getString(R.string.kk_room_enter_forbidden));
    }
}
