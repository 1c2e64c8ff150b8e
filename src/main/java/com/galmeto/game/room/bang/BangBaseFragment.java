/*
 * Room fragment base that checks login when its activity is created, queues stream records into a
 * red-packet marquee, shows red-packet details and starts the red-packet send flow. sendGift picks
 * the send UI from AppSettings.environment and the room id. The dialog path reports back through
 * BangSendCallback to sendRedPacket, which compares the cost with the balance kept in UserSettings
 * and submits a BangRedPacketRequest; its BangBalanceListener writes the returned balance back.
 * redPacketHelper is set only by setupHorn, and each use of it checks for null.
 */
package com.galmeto.game.room.bang;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.BaseRoomFragment;
import com.galmeto.game.room.BangRedPacketFlyWay;
import com.galmeto.game.room.bang.vert.BangRedPacketDetailPopup;
import com.galmeto.game.room.bang.vert.RedPacketDialog;
import com.galmeto.game.room.gift.GiftLayout2;
import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.game.room.infocard.RedPacketPopup;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.room.redpackage.RedPacketActivity;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.RedPacketConfig;
import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

public abstract class BangBaseFragment extends BaseRoomFragment {
    private final String tag = BangBaseFragment.class.getSimpleName();
    //  red packet related functions
    private BangRedPacketFlyWay redPacketHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base class has finished its own onActivityCreated work.
        checkLogin();
    }

    /**
     * A logged-in user is handed to handleLoggedIn with the room. A logged-out user who still
     * holds a non-null token gets no action here.
     */
    private void checkLogin() {
        LogUtils2.verbose(tag, ">>bangAppLoginCheck");
        // The login check runs only when environment is 10. With no token it starts the login flow
        // through relogin.
        if (AppSettings.environment == 10) {
            if (!GamePreferences.getInstance().isLoggedIn()) {
                if (GamePreferences.getInstance().getToken() == null) {
                    LogUtils2.verbose(tag, "do login");
                    RoomDialogUtil.relogin();
                }
            } else {
                RoomDialogUtil.handleLoggedIn(getRoom());
            }
        }
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        super.setLogEnabled(enabled);
        // Hides the marquee when logging is switched off. The helper is null until setupHorn finds
        // a horn view.
        if (!enabled && redPacketHelper != null) {
            redPacketHelper.hide();
        }
    }

    @Override
    public void setupHorn() {
        // With no horn view the helper stays null, so setLogEnabled and onStreamInfo skip all
        // red-packet work.
        View flyway = findHornView();
        if (flyway == null) {
            return;
        }
        redPacketHelper = new BangRedPacketFlyWay(this, flyway);
    }

    @Override
    public void onFlywayList(ArrayList<MarqueeItem> items) {

    }

    @Override
    public void onStreamInfo(SimpleRecord simpleRecord) {
        // A level of 0 is treated as 10, so a record with no level takes the environment-10 branch
        // below.
        if (simpleRecord.level == 0)
            simpleRecord.level = 10;

        // Environment 10 accepts only level 10, environment 1 accepts only levels 1 and 2, and any
        // other environment enqueues nothing. Example: in environment 1 a level-0 record becomes
        // level 10 and is dropped.
        if (redPacketHelper != null
                && ((AppSettings.environment == 10 &&
                simpleRecord.level == 10) || (AppSettings.environment == 1
                && (simpleRecord.level == 1 || simpleRecord.level == 2)))) {
            redPacketHelper.enqueue(simpleRecord);
        }
    }

    @Override
    public void onRedPacketNotify(AwardInfo awardInfo) {
        // Acts only on an award for the current user with a positive room id. A null award or
        // another user's award is ignored.
        if (awardInfo != null && awardInfo.roomId > 0 && awardInfo.userId == GamePreferences.getInstance().getUserId()) {
            onRoomIdSet(awardInfo.roomId);
        }
    }

    @Override
    public void onRedPacketDetail(AwardInfo ar) {

        // Room id 10 closes whatever the shared player popup shows and shows the detail in it;
        // other rooms use the base handling. A null award in room 10 shows nothing. Landscape
        // centres the popup and portrait puts it at the bottom.
        if (getRoomId() == 10) {
            if (ar != null) {
                if (player.isShowing())
                    player.dismiss();
                BangRedPacketDetailPopup detail = new BangRedPacketDetailPopup(getRoom(), ar, player);
                ((GamePopup) player).show(detail);
                player.showAt(getRoom().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Gravity.CENTER : Gravity.BOTTOM);
            }
        } else {
            super.onRedPacketDetail(ar);
        }
    }

    @Override
    public void onMoneyChanged(int money) {

    }

    @Override
    public void onFansRank(FansRankParser fansRankParser) {

    }

    /**
     * Gift id 1 goes from this listener to sendGift; other gifts go to the room's message channel.
     */
    protected GiftLayout2.OnGiftSendListener giftListener = new BangGiftSendListener(this);

    protected void sendGift() {
        // A user not logged in is sent to registration before any red packet UI opens.
        if (!loggedIn) {
            showRegLayout();
        } else {
            // The environment-10 dialog sends through BangSendCallback into sendRedPacket. Other
            // environments use an in-room popup for room id 10 and RedPacketActivity for any other
            // room.
            if (AppSettings.environment == 10) {
                new RedPacketDialog(getRoom(), getRoomTime(), new BangSendCallback(this)).show();
            } else {
                if (getRoomId() == 10) {
                    // Does not reopen when the player already shows a RedPacketPopup, so repeated
                    // taps do not replace it.
                    if (!player.isShowing() || !(player.getContent() instanceof RedPacketPopup)) {
                        RedPacketPopup popup = new RedPacketPopup(getRoom(), getRoomTime(), 10, player);
                        player.setContent(popup);
                        player.setOnDismissListener(new BangPopupDismissListener(this));
                        player.showAt(Gravity.CENTER);
                    }
                } else {
                    // getRoomTime is passed as roomId and getRoomId as roomSource, the same
                    // pairing that sendRedPacket passes to the request.
                    Intent intent = new Intent(getRoom(), RedPacketActivity.class);
                    intent.putExtra("roomId", getRoomTime());
                    intent.putExtra("roomSource", getRoomId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    getRoom().startActivity(intent);
                }
            }
        }
    }

    /**
     * The cost is moneyAmount, plus actorId when useSpeacialPacket is true. Example: 500 with a
     * special packet and actorId 200 needs a stored balance of at least 700. The request passes
     * redEnvId and actorId as 0 and the special flag as 1 or 0. It keeps redPacket so its error
     * text can name the required level.
     */
    protected void sendRedPacket(RedPacketConfig redPacket, int moneyAmount, long actorId, boolean useSpeacialPacket) {
        if (overlayView.getRoomMode() != 0) {

        }
        if (moneyAmount + (!useSpeacialPacket ? 0 : actorId) > UserSettings.getInstance().getProfileLong()) {
            showNotEnoughMoneyDialog();
        } else {
            // No request is submitted when getRoomTime is zero or negative.
            if (getRoomTime() > 0)
                TaskManager.getInstance().submit(new BangRedPacketRequest(this, getRoom(), getRoomTime(), getRoomId(), moneyAmount, 0, 0, useSpeacialPacket ? 1 : 0, new BangBalanceListener(this), redPacket));
        }
    }
}
