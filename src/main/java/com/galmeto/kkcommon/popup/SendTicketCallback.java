/*
 * Send-result callback for a ticket message. It logs the rc, then sets status 6 on the message
 * when rc is 0 and status 5 for any other rc.
 */
package com.galmeto.kkcommon.popup;

import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.model.AirTicketMessage;
import com.galmeto.kkcommon.util.LogUtils2;

class SendTicketCallback implements GroupManager.GroupCallback {

    final SendTicketRunnable task;
    final AirTicketMessage message;

    SendTicketCallback(SendTicketRunnable task, AirTicketMessage message) {
        this.task = task;
        this.message = message;
    }

    public void onResult(GroupAction action, int rc, Object... args) {
        boolean success = rc == 0;
        // For example, rc 0 gives 6 and rc -1 gives 5. The message was set to 4 before it was
        // sent.
        int status = success ? 6 : 5;
        LogUtils2.verbose(GroupTicketAdapter.TAG, "sendXmppMessage rc:" + rc);
        message.setStatus(status);
    }
}
