/*
 * Lazily created singleton that caches the friend list grouped by group name. When created, it
 * subscribes to ImNotifier and loads once. Later friend, profile or group notifications trigger a
 * full reload, which clears both collections and rebuilds them from the SDK friendship proxy.
 * release empties the cache and drops the singleton, so the next getInstance builds a fresh
 * instance and loads again.
 */
package com.galmeto.bangim.message;

import com.galmeto.bangim.im.service.event.ImNotifier;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.TIMFriendGroup;
import com.tencent.TIMFriendshipProxy;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FriendshipManager implements Observer {

	/**
	 * Group names in the order the SDK returns them; friendsByGroup is keyed by these same names.
	 */
	private List<String> friendGroups = new ArrayList<>();
	private Map<String, List<FriendProfile>> friendsByGroup = new HashMap<>();
	private static FriendshipManager instance;
	private final String tag = "FriendshipInfo";

	private FriendshipManager() {
		ImNotifier.getInstance().addObserver(this);
		reload();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized FriendshipManager getInstance() {
		if (instance == null) {
			instance = new FriendshipManager();
		}
		return instance;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Other observables and payload types are ignored, and notification types not listed in
		// the switch do not trigger a reload.
		if (observable instanceof ImNotifier) {
			if (data instanceof ImNotifier.Notification) {
				ImNotifier.Notification notification = (ImNotifier.Notification) data;
				LogUtils2.debug(tag, "get notify type:" + notification.type);
				switch (notification.type) {
				case REFRESH:
				case DEL:
				case ADD:
				case PROFILE_UPDATE:
				case ADD_REQ:
				case GROUP_UPDATE:
					reload();
					break;
				}
			}
		}
	}

	private void reload() {
		// Cleared first, so a null group list from the SDK leaves the cache empty rather than
		// stale.
		friendGroups.clear();
		friendsByGroup.clear();
		List<TIMFriendGroup> groups = TIMFriendshipProxy.getInstance().getFriendsByGroups(null);
		if (groups != null) {
			for (TIMFriendGroup group : groups) {
				friendGroups.add(group.getGroupName());
				List<FriendProfile> friends = new ArrayList<>();
				for (TIMUserProfile profile : group.getProfiles()) {
					friends.add(new FriendProfile(profile));
				}
				// If two groups share a name, the name appears twice in friendGroups and the later
				// group's friends replace the earlier ones in the map.
				friendsByGroup.put(group.getGroupName(), friends);
			}
		}
	}

	public void release() {
		if (null != instance) {
			friendGroups.clear();
			friendsByGroup.clear();
			instance = null;
		}

	}

}
