/*
 * Reacts to Smack connection lifecycle callbacks for the shared GroupChatManager. Both close paths
 * set its state to ERROR and post IM_DISCONNECT_MSG through ImDispatcher. A normal close and a
 * successful reconnect also queue a fresh login with the stored user id and token. Reconnect
 * progress and failures are only logged, both to LogUtils2 and to the manager's file logger.
 */
package com.galmeto.kkcommon.event;

import android.text.TextUtils;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

class ConnectionStateListener implements ConnectionListener{
	final GroupChatManager manager;
	ConnectionStateListener(GroupChatManager parent) {
		this.manager = parent;
	}
	@Override
	public void connectionClosed() {
		LogUtils2.error(GroupChatManager.TAG, "===123connectionClosed");
		manager.logger.writeLine("===connectionClosed");
		// ERROR rather than CLOSED matters here: a failing LoginTask keeps rescheduling itself
		// only while state is not CLOSED.
		manager.state = GroupChatManager.ConnectionState.ERROR;
		ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_DISCONNECT_MSG, 0));
		// 添加重连机制
		manager.login(String.valueOf(UserSettings.getInstance().getUserId()),
				UserSettings.getInstance().getToken());
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		LogUtils2.error(GroupChatManager.TAG, "===123connectionClosedOnError:" + e.getMessage());
		manager.logger.writeLine("===connectionClosedOnError");
		if (e instanceof XMPPException) {
			StreamError err = ((XMPPException)e).getStreamError();
			// A conflict stream error is only logged. State and the disconnect event are the same
			// as for any other error, and unlike connectionClosed no login is queued.
			if (err  != null && "conflict".equals(err.getCode())) {
				LogUtils2.error(GroupChatManager.TAG, "===123account logined else device");
			}
		}
		manager.state = GroupChatManager.ConnectionState.ERROR;
		ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_DISCONNECT_MSG, 0));
	}

	@Override
	public void reconnectingIn(int time) {
		manager.logger.writeLine("===reconnectingIn " + time);
		LogUtils2.info(GroupChatManager.TAG, "===123xmpp will reconnect in :" + time);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		manager.logger.writeLine("===reconnectionFailed " + e.getMessage());
		LogUtils2.error(GroupChatManager.TAG, "===123reconnectionFailed:" + e.getMessage());
	}

	@Override
	public void reconnectionSuccessful() {
		LogUtils2.error(GroupChatManager.TAG, "===123reconnectionSuccessful");
		manager.logger.writeLine("===reconnectionSuccessful ");
		long userid = UserSettings.getInstance().getUserId();
		String token = UserSettings.getInstance().getToken();
		// login itself only rejects empty strings, and String.valueOf of 0 is "0". So this check
		// is what keeps a missing user id from being sent.
		if (userid > 0 && !TextUtils.isEmpty(token)) {
			manager.login(String.valueOf(userid), token);
		} else {
			LogUtils2.verbose(GroupChatManager.TAG, "userid = " + userid);
			LogUtils2.verbose(GroupChatManager.TAG, "token = " + token);				
		}
	}
}
