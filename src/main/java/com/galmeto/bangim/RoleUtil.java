/*
 * Classifies user ids by fixed numeric ranges; string ids are first turned into numbers by
 * ImUtils.parseBangId.
 */
package com.galmeto.bangim;

import com.galmeto.bangim.app.common.ImUtils;

public class RoleUtil {

	/**
	 * 是否vip用户
	 */
	public static boolean isVipUid(long userId) {
		return userId == 52 ;
	}

	/**
	 * 是否vip用户
	 */
	public static boolean isRangeUid(long userId) {
		// The lower bound is exclusive and the upper inclusive: 53 through 70 match, while 52
		// itself is reported only by isVipUid.
		if(userId>52 && userId <= 70) {
			return true ;
		}
		return false ;
	}
	/**
	 * 是否VIP用户
	 */
	public static boolean isVipUser(String userId) {
	    
	    long uid = ImUtils.parseBangId(userId) ;
		// Accepts 51 through 70 inclusive plus the two single ids 10000 and 10001; for example 60
		// passes and 71 fails.
		if ((uid >= 51 && uid <= 70|| ( uid == 10000 || uid == 10001)))
			return true;
		return false;
	}
	
	

	/**
	 * 是否低级用户
	 */
	public static boolean isLowLevelUser(String peerId) {

		long uid = ImUtils.parseBangId(peerId);
		// Both bounds are inclusive, so 0 through 20 match and a negative parsed value does not.
		return uid >= 0 && uid <= 20;
	}

	public static boolean isBlocked(String userId) {
		return false ;
	}
}
