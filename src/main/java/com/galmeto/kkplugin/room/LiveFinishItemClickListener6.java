/*
 * Stores one RoomMember at construction. A click sends that member to the live-finish activity,
 * which opens its fan profile.
 */
package com.galmeto.kkplugin.room;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomMember;

class LiveFinishItemClickListener6 implements View.OnClickListener {
    final LiveFinishActivity activity;
    final RoomMember item;

    LiveFinishItemClickListener6(LiveFinishActivity activity2, RoomMember roomMember) {
        this.activity = activity2;
        this.item = roomMember;
    }

    @Override
    public void onClick(View v) {
        this.activity.openFanProfile(this.item);
    }
}
