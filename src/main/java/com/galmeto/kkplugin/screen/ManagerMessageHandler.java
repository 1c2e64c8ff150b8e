/*
 * Handles the capture manager's connection events: reconnecting after a lost connection, showing
 * messages, forced exit, an invalid token and transmit-speed updates. Each case dismisses the
 * dialog where needed, shows a message, and may close the room socket. Reconnect attempts are
 * counted on the manager, and ReconnectRunnable resets that count after a minute with no
 * reconnect.
 */
package com.galmeto.kkplugin.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;

class ManagerMessageHandler extends Handler {
    final ScreenCaptureManager manager;
    ManagerMessageHandler(ScreenCaptureManager screenCaptureManager) {
        manager = screenCaptureManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // connection lost: reconnect up to three times, otherwise close
            case 1:
                if (manager.dialog != null) {
                    manager.dialog.dismiss();
                }
                // The count only rises when arg2 is 1, because && short-circuits. Counts 0, 1 and
                // 2 each start a reconnect one second later; at count 3 the code falls through and
                // closes the socket.
                if (msg.arg2 == 1 && manager.reconnectCount++ < 3) {
                    LogUtils2.debug("ScreenCaptureManager", "handleMessage --> start reconnectSocket ** reConnectTimes = " + manager.reconnectCount);
                    // The stopped flag is true while a reconnect is pending and false on every
                    // path that closes the socket.
                    manager.stopped = true;
                    manager.handler.postDelayed(new ReconnectRunnable(this), 1000);
                    return;
                }
                manager.stopped = false;
                // An Exception in obj takes priority and shows the generic not-connected text.
                // Otherwise a positive arg1 is shown as a string resource.
                if (msg.obj != null && msg.obj instanceof Exception) {
                    manager.showMessageRes(R.string.kk_room_not_connected);
                } else if (msg.arg1 > 0) {
                    manager.showMessageRes(msg.arg1);
                }
                manager.closeRoomSocket(false);
                break;
            // show a message
            case 2:
                // A resource id in arg1 wins over a String in obj. If neither is present, nothing
                // is shown.
                if (msg.arg1 > 0) {
                    manager.showMessageRes(msg.arg1);
                } else if (msg.obj != null && msg.obj instanceof String) {
                    String info = (String) msg.obj;
                    manager.showMessage(info);
                }
                break;
            // forced exit
            case 3:
                LogUtils2.info("ScreenCaptureManager", "SHOW_FORCE_EXIT_DIALOG .." + msg);
                if (msg.obj != null && msg.obj instanceof Bundle) {
                    if (manager.dialog != null) {
                        manager.dialog.dismiss();
                    }
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        // The default text is used when the "forceMsg" key is missing or holds
                        // null.
                        String forceMsg = bundle.getCharSequence("forceMsg", manager.context.getString(R.string.kk_room_force_exit_1)).toString();
                        manager.showMessage(forceMsg);
                    }
                    manager.closeRoomSocket(false);
                }
                break;
            // invalid token
            case 4:
                // The stored token is cleared before the message is shown and the socket is
                // closed.
                AccountManager.getInstance().setToken(null);
                if (manager.dialog != null) {
                    manager.dialog.dismiss();
                }
                manager.showMessageRes(R.string.kk_plugin_error_http_invalid_token);
                manager.closeRoomSocket(false);
                break;
            // transmit speed update
            case 5:
                if (manager.floatView != null) {
                    // This case expects obj to be a non-null Long holding the speed.
                    Long transmit = (Long) msg.obj;
                    manager.floatView.setTransmitSpeed(transmit.longValue());
                }
                break;
        }
    }
}
