/*
 * Listens to Smack roster events and only logs them under RosterManager's tag. Added, updated and
 * deleted entries log their address collections, and presence changes log only the sender. Nothing
 * is stored, so a changed roster has to be read again from the roster itself.
 */
package com.galmeto.kkcommon.event;

import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

import java.util.Collection;

/**
 * Logs roster changes; getFriends reads the roster itself, so nothing is cached here.
 */
class RosterEventListener implements RosterListener {
	final RosterManager manager;

	RosterEventListener(RosterManager manager) {
		this.manager = manager;
	}

	@Override
	public void entriesAdded(Collection<String> addresses) {
		LogUtils2.info(RosterManager.TAG, "entriesAdded:" + addresses);
	}

	@Override
	public void entriesUpdated(Collection<String> addresses) {
		LogUtils2.info(RosterManager.TAG, "entriesUpdated:" + addresses);
	}

	@Override
	public void entriesDeleted(Collection<String> addresses) {
		LogUtils2.info(RosterManager.TAG, "entriesDeleted:" + addresses);
	}

	@Override
	public void presenceChanged(Presence presence) {
		// Logs only the sender, not the presence type or status.
		LogUtils2.info(RosterManager.TAG, "presenceChanged:" + presence.getFrom());
	}
}
