/*
 * Runnable posted by updateMemberAt, which has already dropped a null member or a negative index;
 * on the handler's thread it hands both values to memberList.updateMember.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.struct.RoomMember;

class MemberPositionTask implements Runnable {

    final RoomTopBarController room;
    final RoomMember member;
    final int position;

    MemberPositionTask(RoomTopBarController controller, RoomMember target, int pos) {
        this.room = controller;
        this.member = target;
        this.position = pos;
    }

    @Override
    public void run() {
        room.memberList.updateMember(member, position);
    }
}
