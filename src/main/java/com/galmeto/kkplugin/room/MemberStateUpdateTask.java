/*
 * Runnable that updateMemberState posts only when userID is above 0; on the handler's thread it
 * passes the id and the on/off flag to memberList.updateMemberState.
 */
package com.galmeto.kkplugin.room;

class MemberStateUpdateTask implements Runnable {

    final RoomTopBarController owner;
    final long userID;
    final boolean isOn;

    MemberStateUpdateTask(RoomTopBarController controller, long userID, boolean isOn) {
        this.owner = controller;
        this.userID = userID;
        this.isOn = isOn;
    }

    @Override
    public void run() {
        owner.memberList.updateMemberState(userID, isOn);
    }
}
