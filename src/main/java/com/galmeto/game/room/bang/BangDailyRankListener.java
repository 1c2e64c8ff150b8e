package com.galmeto.game.room.bang;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.struct.UserProfile;

/**
 * User actions from the rank activity. Only onBack has an effect, and it closes the activity.
 */
class BangDailyRankListener implements UserListPanel.UserListListener {
    final BangDailyRank activity;

    BangDailyRankListener(BangDailyRank activity) {
        this.activity = activity;
    }

    @Override
    public void onGameClick(int gameId, int where) {

    }

    @Override
    public void onUserClick(UserProfile users) {

    }

    @Override
    public void onBack() {
        activity.onBackPressed();
    }

    @Override
    public void onUserFollow(UserProfile users) {

    }

    @Override
    public void onUserUnfollow(UserProfile users) {

    }

    @Override
    public void onUserReport(UserProfile users) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onUserLongClick(UserProfile users) {

    }

    @Override
    public void onRoomClick(long roodId) {

    }
}
