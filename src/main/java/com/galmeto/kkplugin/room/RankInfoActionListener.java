/*
 * Action listener for the top bar's info view. When AppSettings.environment is 10, entering the
 * room launches the BangDailyRank activity. Otherwise it shows the controller's lazily built
 * rankPanel for the current stream in ChatRoom's popup panel. Room info updates open the member
 * info dialog for the stream owner and keep it in owner.dialog.
 */
package com.galmeto.kkplugin.room;

import android.content.Intent;
import android.view.Gravity;

import com.galmeto.game.room.bang.BangDailyRank;
import com.galmeto.game.room.bang.vert.VertfullInfoView;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.AccountManager;

class RankInfoActionListener implements VertfullInfoView.ActionListener {

    final RoomTopBarController owner;
    final long roomId;

    RankInfoActionListener(RoomTopBarController controller, long roomId) {
        this.owner = controller;
        this.roomId = roomId;
    }

    @Override
    public void onEnterRoom() {
        com.e.a.f.a(owner.context, "steam_bangpiao");

        // The activity receives currentIndex 1 and this listener's roomId as extras.
        if (AppSettings.environment == 10) {
            Intent intent = new Intent(owner.context, BangDailyRank.class);
            intent.putExtra("currentIndex", 1);
            intent.putExtra("roomId", roomId);
            owner.context.startActivity(intent);
        } else {
            // The popup only opens when streamInfo has been set, building rankPanel on demand;
            // otherwise the tap does nothing.
            if (owner.streamInfo != null) {
                // ensureRankPanel builds the panel only on the first tap; later taps reuse it and
                // only refresh its user.
                owner.ensureRankPanel();
                owner.rankPanel.setRoomUser(owner.streamInfo);
                ((ChatRoom) owner.context).getPopupPanel().setContent(owner.rankPanel);
                ((ChatRoom) owner.context).getPopupPanel().showAt(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void onRoomInfoUpdated(UserProfile user) {
        com.e.a.f.a(owner.context, "stream_info");
        // The user argument is ignored: owner.streamInfo supplies both the id and the profile, so
        // setStreamInfo must have run first or getUserId throws. No member action listener is
        // passed.
        owner.dialog = RoomDialogUtil.showMemberInfoDialog(
                owner.context
                , owner.streamInfo.getUserId()
                , AccountManager.getInstance().getUserId()
                , true
                , owner.streamInfo
                , null
                , new StreamDialogCallback(this));
    }

    @Override
    public boolean isFollowEnabled() {
        return true;
    }
}
