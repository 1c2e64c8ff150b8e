/*
 * Reports a name click with the member's nickname, user id and stealth flag. NameClickHandler
 * takes a RoomMember and passes its stealth flag as isAnonymous, along with the member itself.
 */
package com.galmeto.kkcommon.room.flyway;

import com.galmeto.kkcommon.struct.RoomMember;

public interface NameClickListener {
    void onNameClick(String nickname, long userId, boolean isAnonymous,RoomMember member) ;


    class NameClickHandler {
        NameClickListener listener;
        public NameClickHandler(NameClickListener listener) {
            this.listener = listener;
        }
        public void onNameClick(RoomMember member) {
            listener.onNameClick(member.getNickname(),member.getUserId(),member.isStealth(),member);
        }
    }
}
