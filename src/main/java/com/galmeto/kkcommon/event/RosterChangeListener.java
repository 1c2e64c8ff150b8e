/*
 * Receives roster updates and only logs them at verbose level. Presence changes are logged as
 * their full XML, and added, updated or deleted entries as the address collection. No roster state
 * is changed.
 */
package com.galmeto.kkcommon.event;

import java.util.Collection;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 会话列表的变化修改。
 * */
class RosterChangeListener implements RosterListener {

	final RosterManager session;

	RosterChangeListener(RosterManager session) {
		this.session = session;
	}

	@Override
	public void presenceChanged(Presence presence) {
		// toXML is called on the presence, so a null presence would throw here.
		LogUtils2.verbose(RosterManager.TAG, "presenceChanged > " + presence.toXML());
	}

	@Override
	public void entriesUpdated(Collection<String> addresses) {
		LogUtils2.verbose(RosterManager.TAG, "entriesUpdated > " + addresses);
	}

	@Override
	public void entriesDeleted(Collection<String> addresses) {
		LogUtils2.verbose(RosterManager.TAG, "entriesDeleted > " + addresses);
	}

	@Override
	public void entriesAdded(Collection<String> addresses) {
		LogUtils2.verbose(RosterManager.TAG, "entriesAdded > " + addresses);
	}
}
