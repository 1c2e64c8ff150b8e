/*
 * Drives the room's top bar. The constructor finds the bar's views under the given root, sets up
 * infoView, memberList and the giftRank panel, and attaches helper listeners that each keep a
 * reference back here and read its package-private fields. Public update methods never touch views
 * directly; they wrap their data in Runnables or Message codes for TopBarHandler, so views change
 * on the handler's thread. Helpers cast context to ChatRoom, so the bar must live in one. release
 * cancels queued work and drops context.
 */
package com.galmeto.kkplugin.room;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.game.room.bang.vert.BangRankPopup;
import com.galmeto.game.room.bang.vert.RankListPanel;
import com.galmeto.game.room.bang.vert.RoomMemberHlist;
import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.game.room.bang.vert.VertfullInfoView;
import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.message.SocketManager;

public class RoomTopBarController {
    private static final String TAG = RoomTopBarController.class.getSimpleName();
    /**
     * Taken from the top bar view. Helpers cast it to ChatRoom to reach the popup panel and user
     * cards, and release sets it to null.
     */
    Context context;
    RoomMemberHlist memberList;
    VertfullInfoView infoView;
    /**
     * Built once in the constructor; RankPageUpdateTask fills it and RankMemberUpdateTask removes
     * members from it.
     */
    UserListPanel giftRank;
    private View topBar;
    private BangRankPopup popupMenu;
    ImageView exitButton;

    /**
     * Null until the first tap handled by RankInfoActionListener.onEnterRoom outside environment
     * 10; RankListUpdateTask skips it while it is null.
     */
    RankListPanel rankPanel;
    /**
     * Stream owner's profile from setStreamInfo; RankInfoActionListener.onRoomInfoUpdated
     * dereferences it without a null check.
     */
    UserProfile streamInfo;
    /**
     * Null until setMessageSink receives a non-null value; every sender checks it and drops the
     * message while it is null.
     */
    SocketManager messageSink;
    /**
     * The most recent member info dialog from either MemberRankListener or RankInfoActionListener;
     * StreamInfoListener.onMuteRequested dismisses it.
     */
    Dialog dialog;
    private boolean expanded = false;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper. The
     * controller must therefore be created on a Looper thread, normally the main thread, and every
     * posted task runs there.
     */
    private Handler handler = new TopBarHandler(this);

    /**
     * Compared with user ids: TopBarHandler hides the exit button unless it matches the signed-in
     * user, and the list tasks drop the member with this id.
     */
    long roomId;

    RankListener topBarListener;

    public RoomTopBarController(View rootView, long roomId) {
        // topBar has to be found first, because the context and every other view come from it.
        this.topBar = rootView.findViewById(R.id.room_top_bar_layout);
        this.roomId = roomId;
        this.context = topBar.getContext();

        topBar.setClickable(true);
        topBar.setOnTouchListener(new TopBarTouchListener(this));

        exitButton = topBar.findViewById(R.id.top_exit_btn);

        infoView = topBar.findViewById(R.id.info_layout);
        infoView.initData(2, roomId);
        infoView.goneMoneyLayout();
        infoView.setShown(true);
        infoView.setVisibility(View.VISIBLE);

        giftRank = new UserListPanel(context, true);
        giftRank.setOwnerId(roomId);
        giftRank.setListener(new RankActionHandler(this));

        infoView.setActionListener(new RankInfoActionListener(this, roomId));

        memberList = topBar.findViewById(R.id.kk_game_this_rank);
        memberList.setOnTouchListener(null);
        memberList.setRoomId(roomId);
        memberList.setViewMoreListener(new MemberRankListener(this));

        relayoutMemberList();
    }

    public void relayoutMemberList() {
        if (infoView != null) {
            // Posting defers RankLayoutTask instead of running it now, when getWidth would
            // normally still return 0 because no layout has happened yet.
            infoView.post(new RankLayoutTask(this));
        }
    }

    public static void setViewMargins(View view, int l, int t, int r, int b, int width) {
        // Views whose layout params lack margins are left unchanged. width applies only in
        // landscape; in portrait the existing width stays.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(l, t, r, b);
            if (AccountManager.getInstance().isLandscape()) {
                p.width = width;
            }
            view.setLayoutParams(p);
            view.requestLayout();
        }
    }

    final void ensureRankPanel() {
        // Repeat calls reuse the existing panel, so its user id and listener are set only once.
        if (rankPanel == null) {
            rankPanel = new RankListPanel(context);
            rankPanel.setUserId(AccountManager.getInstance().getUserId());
            rankPanel.setListener(createRankListener());
        }
    }

    private UserListPanel.UserListListener createRankListener() {
        return new NoOpRankListener(this);

    }

    void openStream(UserProfile user) {
        ChatRoom chatRoom = (ChatRoom) context;
        chatRoom.showUserCard(user.getUserId());
    }

    public void setExpanded(boolean expanded) {
        // Only the field changes; no view is updated here.
        if (this.expanded != expanded) {
            this.expanded = expanded;
        }
    }

    public void setMessageSink(SocketManager messageSink) {
        // A null argument is ignored, so a sink that has been set cannot be cleared this way.
        if (messageSink != null) {
            this.messageSink = messageSink;
        }
    }

    public void release() {
        infoView.release();
        memberList.clearAdapter();
        if (giftRank != null) {
            giftRank.clear();
        }
        // Every pending task and message is dropped before context is cleared, so queued updates
        // don't run against the bar after release. Helpers that cast context fail if the
        // controller is used afterwards.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (popupMenu != null) {
            popupMenu.refresh();
        }

        context = null;
    }

    public void setStreamInfo(UserProfile info, boolean showInfo) {
        this.streamInfo = info;
        if (showInfo) {
            // Code 4 is delivered 100 ms later and redraws infoView from streamInfo as it stands
            // at that moment.
            handler.sendEmptyMessageDelayed(4, 100);
        }
    }

    public View getTopBar() {
        return topBar;
    }

    public void bringTopBarToFront() {
        topBar.bringToFront();
    }

    public void setTopBarListener(RankListener listener) {
        this.topBarListener = listener;
    }

    public void setInfoSpeed(final long speed) {
        if (handler != null && infoView != null) {
            handler.post(new InfoSpeedTask(this, speed));
        }
    }

    public void updateMemberAt(final RoomMember member, final int index) {
        // Null members and negative indexes are dropped here, before anything is queued.
        if (member != null && index >= 0) {
            handler.post(new MemberPositionTask(this, member, index));
        }
    }

    public void updateMember(final RoomMember member) {
        if (member != null) {
            handler.post(new RankMemberUpdateTask(this, member));
        }
    }

    public void updateMemberState(final long userID, final boolean isOn) {
        // Ids of 0 or below are dropped without posting.
        if (userID > 0) {
            handler.post(new MemberStateUpdateTask(this, userID, isOn));
        }
    }

    public void updateRankPage(final MemberListParser pageResult) {
        handler.post(new RankPageUpdateTask(this, pageResult));
    }

    public void updateRankList(final FansRankParser listResult) {
        handler.post(new RankListUpdateTask(this, listResult));
    }

    public void sendArgMessage(int userCount) {
        Message msg = handler.obtainMessage();
        // Code 3 makes TopBarHandler pass arg1 to infoView.updateUserCount.
        msg.what = 3;
        msg.arg1 = userCount;
        handler.sendMessage(msg);
    }

    public void sendRoomIdMessage(long roomId) {
        Message msg = handler.obtainMessage();
        msg.what = 5;
        // The long is boxed into obj as a Long; handler case 5 casts it back and passes it to
        // infoView.refreshIncomeMoney.
        msg.obj = roomId;
        handler.sendMessage(msg);
    }

    /**
     * TopBarTouchListener calls onDismiss for touches on the bar; StreamInfoListener calls
     * onCollapse before it opens a user card.
     */
    public interface RankListener {
        void onDismiss();

        void onCollapse();
    }
}
