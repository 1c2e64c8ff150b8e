/*
 * Handles user actions for the daily rank screen. Of its callbacks, only onClose acts: it leaves
 * the screen through the activity's back handling, as the system back key would.
 */
package com.galmeto.game.room.bang;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.struct.UserProfile;

class BangDailyRankListener implements UserListPanel.UserListListener {
    final BangDailyRank activity;

    BangDailyRankListener(BangDailyRank activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int gameId, int where) {

    }

    @Override
    public void onViewDetails(UserProfile users) {

    }

    @Override
    public void onClose() {
        activity.onBackPressed();
    }

    @Override
    public void onAppointAdmin(UserProfile users) {

    }

    @Override
    public void onForbidSpeak(UserProfile users) {

    }

    @Override
    public void onChatRequested(UserProfile users) {

    }

    @Override
    public void onMuteRequested() {

    }

    @Override
    public void onKickMember(UserProfile users) {

    }

    @Override
    public void onIncomeChanged(long roodId) {

    }
}
