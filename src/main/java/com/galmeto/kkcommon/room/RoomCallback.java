/*
 * Declares what a room fragment calls back into. The calls cover player control (pause, resume,
 * volume, source, decode type, quality), the on-screen controls and layout, frames sent on the
 * room socket, and navigation and lifecycle such as login, register, exit and release. Only names
 * and parameter types are fixed here; the behaviour of each call belongs to the implementing
 * class.
 */
package com.galmeto.kkcommon.room;

import android.graphics.drawable.Drawable;

/**
 * What a room fragment asks of its presenter: the player, the room socket, and the room's
 * navigation (login, register, leaving).
 */
public interface RoomCallback {

    void switchDisplayMode();

    void pausePlayer();

    void resumePlayer();

    void stopPlayer();

    void startPlayback();

    void restartPlayback();

    void showMessage(String text);

    /**
     * Answers whether the player can take playback calls now.
     */
    boolean isPlayerReady();

    void setPlayerVolume(int vol);

    boolean isActivityFinished();

    boolean isPlaying();

    /**
     * Takes a mode code together with the stream url.
     */
    void setPlayerSource(int mode, String url);

    void hideControls();

    void showControls();

    void resetControls();

    void setControlsEnabled(boolean enabled);

    void refreshLayout();

    void setBackground(Drawable drawable);

    void hideOverlay();

    /** Sends a frame on the room socket. */
    void sendMessage(String message);

    void send(String message);

    void sendRequest(String message);

    /** Sends an action frame (action type and its text). */
    void sendAction(int type, String text);

    void reconnect();

    void refresh();

    boolean isExiting();

    void exit();

    void exitRoom();

    void closeRoom();

    void gotoLogin();

    void requestLogin();

    void showRegister();

    void showBindPhone();

    void onViewCreated();

    /**
     * hasMarquee is true while a marquee is present and false once it is gone.
     */
    void onMarqueeStateChanged(boolean hasMarquee);

    void onActionClick();

    void onSendClick();

    void setRoomBackground(Drawable drawable);

    /** Plays the stream at another quality. */
    void setVideoLevel(com.galmeto.kkcommon.media.player.VideoLevel level);

    /** Decode type: 1 software, 2 hardware. */
    void setDecodeType(int type);

    /**
     * Answers whether hardware decoding, type 2 in setDecodeType, is available.
     */
    boolean isHardDecodeSupported();

    /** Opens the share panel (type, text). */
    void share(int type, String text);

    void switchToHorizontal();

    /** Turns the room back to portrait. */
    void turnVertical();

    void sendMsg(String message);

    /** An event of the room page (type, data). */
    void onEventData(int type, Object data);

    /**
     * Tears down what the implementation holds for the room.
     */
    void release();

    /** Turns the room between portrait and landscape. */
    void toggleOrientation();
}
