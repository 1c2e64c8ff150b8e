/*
 * Holds one SDK user profile for a friend, as FriendshipManager stores it per group.
 */
package com.galmeto.bangim.message;

import com.tencent.TIMUserProfile;

public class FriendProfile {
	private TIMUserProfile profile;

	public FriendProfile(TIMUserProfile profile) {

		this.profile = profile;

	}
}
