/*
 * Manages the room's top bar: title, viewer count, back and share icons, and a panel for choosing
 * video level and decode type. Setters store state and post messages to a BottomBarHandler, while
 * the constructor wires click listeners on the bar and on the panel's four options. resetTopBar
 * clears the title and count, drops pending messages, closes the panel and colours the options
 * from GamePreferences. It also runs at the end of the constructor, once all views are found.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.util.LogUtils2;

public class TopBarManager {
    private static final String TAG = TopBarManager.class.getSimpleName();
    /**
     * Every show, hide and update in this class is posted through this handler as a message.
     */
    Handler handler = new BottomBarHandler(this);

    GameRoomFragment host;
    View rootView;
    TopBarCallback callback;

    RoomDetail roomInfo;

    int count;

    TextView titleView, numberView;
    TextView hdLevelView, commonLevelView, softLevelView, hardLevelView;

    View levelPanel;
    int videoLevel, decodeType;
    private ImageView backButton, shareIcon;
    private View rightView;

    private View.OnClickListener clickListener = new ActionClickListener2(this);
    private ImageView hdSwitchIcon;
    VideoSwitchListener switchListener;

    TopBarManager(GameRoomFragment host, View view, View levelPanel) {
        this.rootView = view;
        this.host = host;
        // The host doubles as the callback, so GameRoomFragment must implement TopBarCallback.
        this.callback = host;
        this.levelPanel = levelPanel;

        backButton = (ImageView) rootView.findViewById(R.id.back_btn_hd);
        backButton.setOnClickListener(clickListener);
        titleView = (TextView) rootView.findViewById(R.id.top_bar_name_hd);
        numberView = (TextView) rootView.findViewById(R.id.topbar_number);
        shareIcon = (ImageView) rootView.findViewById(R.id.room_top_bar_share_icon);
        shareIcon.setVisibility(View.GONE);

        IntentFilter filter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        rightView = view.findViewById(R.id.right_view);
        // When heightOffset is positive and the adjusted width differs from the screen width, the
        // right-hand group gets heightOffset as its right margin.
        if (AppStorage.heightOffset > 0
                && AppStorage.getAdjustedWidth() != AppStorage.screenWidth) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightView
                    .getLayoutParams();
            params.rightMargin = AppStorage.heightOffset;
            rightView.setLayoutParams(params);
        }
        hdSwitchIcon = (ImageView) view.findViewById(R.id.hd_switch_icon);
        hdSwitchIcon.setOnClickListener(new PanelToggleListener(this));

        hdLevelView = (TextView) levelPanel.findViewById(R.id.video_level_hd);
        commonLevelView = (TextView) levelPanel
                .findViewById(R.id.video_level_common);
        softLevelView = (TextView) levelPanel
                .findViewById(R.id.video_level_soft);
        hardLevelView = (TextView) levelPanel
                .findViewById(R.id.video_level_hard);
        hdLevelView.setOnClickListener(new ModeTenClickListener(this));
        commonLevelView.setOnClickListener(new ModeSevenClickListener(this));
        softLevelView.setOnClickListener(new OptionOneClickListener(this));
        hardLevelView.setOnClickListener(new OptionTwoClickListener(this));

        LogUtils2.info(TAG, "TopBarManager , new BroadcastReceiver and registe");

        resetTopBar();
    }

    public void setShareClickListener(View.OnClickListener shareClickListener) {
        if (shareIcon != null) {
            shareIcon.setOnClickListener(shareClickListener);
        }
    }

    public void onShareClick(Context context, PopupManager popupManager) {
        LogUtils2.verbose(TAG, "onShareclick");
        // Ignored while the bar is hidden or its animation is still running.
        if (rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (rootView.getAnimation() == null || rootView.getAnimation().hasEnded()) {
            // Cancels a pending hide so the bar stays up while sharing, and closes the level panel
            // before calling share.
            handler.removeMessages(MSG_HIDE);
            if (levelPanel.isShown()) {
                levelPanel.setVisibility(View.GONE);
            }
            host.getPresenter().share(0, "");
        }
    }

    /**
     * Returns true only when it actually closed the panel, so a caller can tell whether anything
     * was dismissed.
     */
    public boolean hideLevelPanel() {
        if (levelPanel.isShown()) {
            levelPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void setSwitchListener(VideoSwitchListener listener) {
        this.switchListener = listener;
    }

    public static interface VideoSwitchListener {
        /**
         * 画质模式切换
         */
        boolean onLevelSelected(int mode);

        boolean onDecodeSelected(int mode);
    }

    public void setRoomInfo(RoomDetail info) {
        LogUtils2.verbose(TAG, "setRoomInfo:" + info);
        this.roomInfo = info;
        // A null info is stored but posts no update, so the title keeps its current text.
        if (this.roomInfo != null) {
            Message msg = handler.obtainMessage(MSG_ROOM_INFO_UPDATE);
            handler.sendMessage(msg);
        }
    }

    public void setCount(int count) {
        LogUtils2.verbose(TAG, "setCount:" + count);
        // Each call posts its own update message, with no coalescing.
        this.count = count;
        Message msg = handler.obtainMessage(MSG_COUNT_UPDATE);
        handler.sendMessage(msg);
    }

    public void resetTopBar() {
        LogUtils2.verbose(TAG, "init");
        roomInfo = null;
        titleView.setText("");
        count = 0;
        numberView.setText("0");
        // Pending show, hide and update messages are discarded so none from the old room runs
        // after the reset.
        handler.removeCallbacksAndMessages(null);
        levelPanel.setVisibility(View.GONE);
        videoLevel = 7;
        // Any stored level other than 7 selects the hd option. For example, 7 marks common orange
        // and sets videoLevel 7, while 10 or 8 marks hd and sets 10.
        int level = GamePreferences.getInstance().getVideoLevel();
        if (level == 7) {
            hdLevelView.setTextColor(host.getRoom().getResources().getColor(R.color.kk_text_white));
            commonLevelView.setTextColor(host.getRoom().getResources().getColor(R.color.kk_game_orange));
            videoLevel = 7;
        } else {
            hdLevelView.setTextColor(host.getRoom().getResources().getColor(R.color.kk_game_orange));
            commonLevelView.setTextColor(host.getRoom().getResources().getColor(R.color.kk_text_white));
            videoLevel = 10;
        }

        // Decode type 2 selects hard; any other stored value falls back to soft (1).
        if (GamePreferences.getInstance().getDecodeType() == 2) {
            decodeType = 2;
            hardLevelView.setTextColor(host.getRoom().getResources().getColor(R.color.kk_game_orange));
            softLevelView.setTextColor(host.getRoom().getResources().getColor(R.color.kk_text_white));
        } else {
            decodeType = 1;
            softLevelView.setTextColor(host.getRoom().getResources().getColor(R.color.kk_game_orange));
            hardLevelView.setTextColor(host.getRoom().getResources().getColor(R.color.kk_text_white));
        }
    }

    public boolean isVisible() {
        // isShown is true only when the bar and all its ancestors are visible.
        return rootView.isShown();
    }

    public void alwaysShow() {
        LogUtils2.verbose(TAG, "alwaysShow");
        Message msg = handler.obtainMessage(MSG_SHOW);
        // arg1 of 1 marks this show request, while show() leaves arg1 at 0.
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }

    public void show() {
        LogUtils2.verbose(TAG, "show");
        Message msg = handler.obtainMessage(MSG_SHOW);
        handler.sendMessage(msg);
    }

    public void hide() {
        LogUtils2.verbose(TAG, "hide");
        Message msg = handler.obtainMessage(MSG_HIDE);
        handler.sendMessage(msg);
    }

    public void destroy() {
        LogUtils2.verbose(TAG, "destroy");

        // Clears queued messages only; nothing else is released here.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * MSG_HIDE and MSG_ROOM_INFO_UPDATE are package-visible, while the show and count codes are
     * private.
     */
    static final int MSG_HIDE = 2;
    private static final int MSG_SHOW = 3;
    private static final int MSG_COUNT_UPDATE = 4;
    static final int MSG_ROOM_INFO_UPDATE = 1;

    interface TopBarCallback {
        void onTopBarShown();

        void onTopBarHidden();
    }

}
