/*
 * Handles actions from the vertical info view for a personal video screen. Entering the room opens
 * the daily rank screen for the current room. Room-info updates are ignored, and following is
 * always enabled.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.content.Intent;

import com.galmeto.game.room.bang.BangDailyRank;
import com.galmeto.game.room.bang.vert.VertfullInfoView;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.struct.UserProfile;

class BangRankCallback implements VertfullInfoView.ActionListener {
    final PersonalVideo owner;

    BangRankCallback(PersonalVideo video) {
        this.owner = video;
    }

    @Override
    public void onEnterRoom() {
        com.e.a.f.a(owner, "steam_bangpiao");
        // The rank screen opens only when room info is loaded and the environment setting equals
        // 10. Otherwise nothing is started.
        if (owner.roomInfo != null
                && AppSettings.environment == 10) {
            Intent intent = new Intent(owner, BangDailyRank.class);
            // Passed to the rank screen as its starting index.
            intent.putExtra("currentIndex", 1);
            // duration holds the anchor's id, which is the room id; the rank screen reads a long.
            intent.putExtra("roomId", (long) owner.roomInfo.getDuration());
            owner.startActivity(intent);
        }
    }

    @Override
    public void onRoomInfoUpdated(UserProfile userProfile) {

    }

    @Override
    public boolean isFollowEnabled() {
        return true;
    }
}
