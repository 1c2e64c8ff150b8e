/*
 * Callback passed to interceptAction, carrying the clicked family id and the FamilyClickListener
 * that built it.
 */
package com.galmeto.meshow.room.UI.listeners;

class FamilyClickInterceptor implements AbstractRoomFragment.RoomCallback {
    final /* synthetic */ FamilyClickListener owner;
    final /* synthetic */ int familyId;

    FamilyClickInterceptor(FamilyClickListener owner, int familyId) {
        this.owner = owner;
        this.familyId = familyId;
    }

}
