/*
 * One-shot timer task armed by the receiver when the app goes to the background; when it fires, it
 * disconnects group chat unless the user is logged out.
 */
package com.galmeto.meshow.util;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.meshow.AppSettings;

import java.util.TimerTask;

class XmppKeepAliveTask extends TimerTask {
    public void run() {
        if (!AppSettings.getInstance().isLoggedOut()) {

            GroupChatManager.getInstance().disconnect();
        }
    }

    final AppStatusBroadcastReceiver receiver;

    XmppKeepAliveTask(AppStatusBroadcastReceiver appStatusBroadcastReceiver) {
        receiver = appStatusBroadcastReceiver;
    }
}
