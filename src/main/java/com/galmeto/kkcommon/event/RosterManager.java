package com.galmeto.kkcommon.event;

import java.util.ArrayList;
import java.util.Collection;

import com.galmeto.kkcommon.contact.cache.ContactManager;
import com.galmeto.kkcommon.event.model.UserInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;

// Roster (contact list) wrapper over the XMPP connection
public class RosterManager {
	static final String TAG = RosterManager.class.getSimpleName();
	private XMPPConnection connection;

	RosterManager(XMPPConnection connection) {
		this.connection = connection;

		// Register roster event listener
		connection.getRoster().addRosterListener(rosterListener);
	}

	void removeListener() {
		connection.getRoster().removeRosterListener(rosterListener);
	}
	
	/**
	 * Instance initializers run before the constructor body, so this field is already set when the
	 * constructor registers it.
	 */
	RosterListener rosterListener = new RosterEventListener(this);
		
	
	

	// Return the current friends list only if the user has logined
	// successfully
	public ArrayList<UserInfo> getFriends() {

		ArrayList<UserInfo> userList = new ArrayList<UserInfo>();

		if (!GroupChatManager.getInstance().isLogined()) {
			return userList;
		}

		UserInfo user = null;
		long userId;
		Collection<RosterEntry> entries = connection.getRoster().getEntries();
		for (RosterEntry entry : entries) {
			LogUtils2.info(TAG, "RosterEntry:" + entry.toString());
			if (entry.getType().toString().equals("both")) {
				try {
					// Entries whose user name part is not a plain number are logged and skipped, not
					// added.
					String jid = entry.getUser();
					int at = jid.indexOf('@');
					userId = Long.valueOf(at >= 0 ? jid.substring(0, at) : jid);
					user = ContactManager.getInstance().getContact(userId, null);
					userList.add(user);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}

		}
		return userList;
	}

}
