/*
 * Implements RoomCallback for one RoomFragment by forwarding most calls to the fragment's room
 * (getRoom()) or to its player view. A few calls go instead to PlayManager, AppSettings,
 * UserSettings and CommonUtils. Several methods are aliases: send, sendRequest and sendMsg go to
 * sendMessage, refresh to restartPlayback, and exit to exitRoom. Likewise isExiting goes to
 * isActivityFinished and requestLogin to gotoLogin. The only state is the fragment reference and
 * the last requested video level. release drops the fragment, and most methods use it without a
 * null check, so release must come last.
 */
package com.galmeto.kkcommon.room.dispatch;

import android.graphics.drawable.Drawable;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.play.PlayManager;
import com.galmeto.kkcommon.room.RoomCallback;
import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * 房间播放控制代理
 */
public class RoomPlayerController implements RoomCallback {
    /**
     * Set in the constructor and cleared only by release; showMessage and isActivityFinished are
     * the only methods that check it for null.
     */
    RoomFragment activity;

    public RoomPlayerController(RoomFragment activity) {
        this.activity = activity;
    }

    /**
     * 切换播放模式
     */
    @Override
    public void switchDisplayMode() {
        // Toggles between the mode pairs 10/4, 34/16 and 130/64. Each pair reads getDisplayMode
        // again, but no later pair tests a mode an earlier pair moves to, so at most one branch
        // runs per call. Example: in mode 16 the first pair misses and the second calls expandView
        // and expandTo(34). The third pair tests only 130 and 64, so it misses. Any other mode
        // does nothing.
        if (activity.getDisplayMode() == 10) {
            activity.getRoom().collapseView();
            activity.getRoom().collapseTo(4);
        } else if (activity.getDisplayMode() == 4) {
            activity.getRoom().expandView();
            activity.getRoom().expandTo(10);
            // Only the expansion from 4 to 10 reports a page through RemarkReporter.
            RemarkReporter.insertNormalPage(activity.getRoom(), "2", "221");
        }

        if (activity.getDisplayMode() == 34) {
            activity.getRoom().collapseView();
            activity.getRoom().collapseTo(16);
        } else if (activity.getDisplayMode() == 16) {
            activity.getRoom().expandView();
            activity.getRoom().expandTo(34);
        }

        if (activity.getDisplayMode() == 130) {
            activity.getRoom().collapseView();
            activity.getRoom().collapseTo(64);
        } else if (activity.getDisplayMode() == 64) {
            activity.getRoom().expandView();
            activity.getRoom().expandTo(130);
        }

    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlayer() {
        activity.getRoom().pausePlayer();
    }

    /**
     * 继续播放
     */
    @Override
    public void resumePlayer() {
        activity.getRoom().resumePlayer();
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlayer() {
        activity.getRoom().stopPlayer();
    }

    /**
     * 开始直播和视频
     */
    @Override
    public void startPlayback() {
        // A playable fragment in chat room mode starts nothing unless PlayManager reports it is
        // hanging up. Outside chat room mode, the same fragment always starts the player.
        if (activity.isPlayable()) {
            // 聊天室下如果不是挂断状态，不能播放
            if (AppSettings.chatRoomMode) {
                if (PlayManager.getInstance().isHangingUp())
                    // 挂断状态，直接播放
                    activity.getRoom().startPlayer();
            } else {
                activity.getRoom().startPlayer();
            }

        }
    }

    /**
     * 重新开始直播和视频
     */
    @Override
    public void restartPlayback() {
        // Unlike startPlayback, this ignores chat room mode and the hang-up state.
        if (activity.isPlayable()) {
            activity.getRoom().startPlayer();
        }
    }

    /**
     * 显示提示信息
     */
    @Override
    public void showMessage(String text) {
        // Null text, fragment or room is ignored without any effect.
        if (text != null && activity != null && activity.getRoom() != null) {
            activity.getRoom().showMessage(text);
        }
    }

    /**
     * 播放器是否准备就绪
     */
    @Override
    public boolean isPlayerReady() {
        // Asks the room; isPlaying below asks the PlayManager singleton instead.
        return activity.getRoom().isPlayerReady();
    }

    @Override
    public void setPlayerVolume(int vol) {
        activity.getRoom().setVolume(vol);
    }

    @Override
    public boolean isActivityFinished() {
        // Counts a missing fragment or room as finished, so after release this returns true.
        return activity != null && activity.getRoom() != null ? activity.getRoom().isFinishing() : true;
    }

    @Override
    public boolean isPlaying() {
        return PlayManager.getInstance().isPlayerReady();
    }

    @Override
    public void setPlayerSource(int mode, String url) {
        activity.getRoom().getPlayerView().setSource(mode, url);
    }

    @Override
    public void hideControls() {
        activity.getRoom().getPlayerView().hideControls();
    }

    @Override
    public void showControls() {
        activity.getRoom().getPlayerView().showControls();
    }

    @Override
    public void resetControls() {
        activity.getRoom().getPlayerView().resetControls();
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        activity.getRoom().getPlayerView().setControlsEnabled(enabled);
    }

    @Override
    public void refreshLayout() {
        activity.getRoom().refreshLayout();
    }

    @Override
    public void setBackground(Drawable drawable) {
        activity.getRoom().setBackground(drawable);
    }

    @Override
    public void hideOverlay() {
        activity.getRoom().getPlayerView().hideOverlay();
    }

    @Override
    public void sendMessage(String message) {
        // Only the room is null-checked here; send, sendRequest and sendMsg all end up in this
        // method.
        if (activity.getRoom() != null) {
            activity.getRoom().sendSocketMessage(message);
        }
    }

    @Override
    public void send(String message) {
        sendMessage(message);
    }

    @Override
    public void sendRequest(String message) {
        sendMessage(message);
    }

    @Override
    public void sendAction(int type, String text) {
        // Builds a chat message from type and text, with the other three arguments fixed at 0.
        sendMessage(MessageBuilder.chatMessage(type, 0, text, 0, 0));
    }

    @Override
    public void reconnect() {
        activity.getRoom().toggleSocket();
    }

    @Override
    public void refresh() {
        restartPlayback();
    }

    @Override
    public boolean isExiting() {
        return isActivityFinished();
    }

    @Override
    public void exit() {
        exitRoom();
    }

    @Override
    public void exitRoom() {
        activity.getRoom().exitRoom();
    }

    @Override
    public void closeRoom() {
        // The room's close (the Exit button, the first back press in a Bang room) releases it and
        // then finishes it.
        activity.getRoom().closeRoom();
        activity.getRoom().finish();
    }

    @Override
    public void gotoLogin() {
        // Passes the room and its room id; showRegister does the same with gotoRegister.
        CommonUtils.gotoLoginWithRoom(activity.getRoom(), activity.getRoom().getRoomId());
    }

    @Override
    public void requestLogin() {
        gotoLogin();
    }

    @Override
    public void showRegister() {
        CommonUtils.gotoRegister(activity.getRoom(), activity.getRoom().getRoomId());
    }

    @Override
    public void showBindPhone() {
        CommonUtils.showBindPhoneDialog(activity.getRoom());
    }

    @Override
    public void onViewCreated() {
        // the socket connection deferred until the fragments have their views
        activity.getRoom().releaseCallback();
        // Then startPlayback, so the playable and chat room checks also apply at view creation.
        startPlayback();
    }

    @Override
    public void onMarqueeStateChanged(boolean hasMarquee) {
        refreshLayout();
    }

    @Override
    public void onActionClick() {
        switchDisplayMode();
    }

    @Override
    public void onSendClick() {
        showControls();
    }

    @Override
    public void setRoomBackground(Drawable drawable) {
        activity.getRoom().setRootBackground(drawable);
    }

    @Override
    public void setVideoLevel(com.galmeto.kkcommon.media.player.VideoLevel level) {
        // Stores the level, then restarts playback if the fragment is playable.
        videoLevel = level;
        restartPlayback();
    }

    /** The quality asked for last. */
    com.galmeto.kkcommon.media.player.VideoLevel videoLevel;

    @Override
    public void setDecodeType(int type) {
        // Only saves the decode mode in UserSettings; playback is not restarted here.
        com.galmeto.kkcommon.UserSettings.getInstance().setVideoDecodeMode(type);
    }

    @Override
    public boolean isHardDecodeSupported() {
        // True on API level 16 and above.
        return android.os.Build.VERSION.SDK_INT >= 16;
    }

    @Override
    public void share(int type, String text) {
        // Forwarded to the fragment's onUrlGot with the same type and text.
        activity.onUrlGot(type, text);
    }

    @Override
    public void switchToHorizontal() {
        activity.getRoom().setLandscape();
    }

    @Override
    public void turnVertical() {
        activity.getRoom().setPortrait();
    }

    @Override
    public void sendMsg(String message) {
        sendMessage(message);
    }

    @Override
    public void onEventData(int type, Object data) {
        // 0: the top bar's share button (RoomBackListener.onShare) opens the share panel
        if (type == 0) {
            // Other event types are ignored.
            share(0, null);
        }
    }

    @Override
    public void release() {
        // Drops the fragment reference; isActivityFinished then returns true.
        activity = null;
    }

    @Override
    public void toggleOrientation() {
        // Landscape switches to portrait; any other orientation, including undefined, switches to
        // landscape.
        if (activity.getRoom().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            activity.getRoom().setPortrait();
        } else {
            activity.getRoom().setLandscape();
        }
    }
}
