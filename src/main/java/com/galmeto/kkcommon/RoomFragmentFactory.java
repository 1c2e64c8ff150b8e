/*
 * Contract for building RoomFragment objects for a room id through newHoriFragment or
 * newVertFragment, plus release.
 */
package com.galmeto.kkcommon;

import com.galmeto.kkcommon.room.RoomFragment;

public interface RoomFragmentFactory {

	RoomFragment newHoriFragment(int roomId, int actorId);
	RoomFragment newVertFragment(int roomId, int actorKingId);
	
	void release();

}
