/*
 * Turns MicController callbacks into state changes on MicController2 and UI work. Fields such as
 * roomMode, micLive and pushUrl are written at once on the calling thread. Most list and panel
 * updates are wrapped in runnables posted to the owner's handler, and each runnable receives this
 * listener. onMic records whether the latest connect or removal event concerned the local user.
 */
package com.galmeto.meshow.room.mic;

import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;

import java.util.List;

/**
 * 连麦事件
 *
 */
class MicEventListener implements MicController.MicListener {

    final MicController2 owner;
    /**
     * 当前是否与服务器连麦状态
     */
    boolean onMic;

    /** Same object as owner; the posted runnables reach the controller through this name. */
    final MicController2 controller;

    MicEventListener(MicController2 owner) {
        this.owner = owner;
        this.controller = owner;
        this.onMic = false;
    }

    @Override
    public void onModeChanged(int mode, int privateRelation) {
        LogUtils2.info(MicController2.TAG, "onRoomMode mode = " + mode);
        // roomMode is written immediately, before the posted ViewerEventRunnable runs, so
        // onMessageSent sees the new mode at once.
        owner.roomMode = mode;
        owner.handler.post(new ViewerEventRunnable(this, mode, privateRelation));
    }

    @Override
    public void onUserConnectReturned(RoomMember roomMember) {
        LogUtils2.info(MicController2.TAG, "onAddUserToMicList roomMember = " + roomMember);
        // Reset first, then set only when the connected member matches the local user by id; a
        // null member just posts the runnable.
        onMic = false;
        if (roomMember != null && roomMember.getUserId() == AppSettings.getInstance().getUserId()) {
            owner.micLive = true;
            onMic = true;
        }
        owner.handler.post(new UserJoinRunnable(this, roomMember));
    }

    @Override
    public void onMicSortRemoved(int sortIndex) {
        LogUtils2.info(MicController2.TAG, "onRemoveUserFromMicList sortIndex = " + sortIndex);
        onMic = false;
        // Guarded on listener and on micListListener, which it uses.
        if (owner.listener != null && owner.micListListener != null) {
            // The member is looked up now, before the posted UserLeaveRunnable runs, and is
            // matched to the local user by id.
            RoomMember member = owner.micListListener.getMember(sortIndex);
            if (member != null) {
                if (member.getUserId() == AppSettings.getInstance().getUserId()) {
                    // stopMic is called only while live; micLive is then cleared either way.
                    if (owner.micLive) {
                        owner.stopMic();
                    }
                    owner.micLive = false;
                    onMic = true;
                }
            }
        }
        // The removal runnable is posted for every index, whether or not the listeners were set or
        // the member was found.
        owner.handler.post(new UserLeaveRunnable(this, sortIndex));
    }

    @Override
    public void onMicEngineLive(int sortIndex) {
        owner.handler.post(new KickedFromMicRunnable(this, sortIndex));
    }

    @Override
    public void onMicLinkChanged(int randomSort) {
        LogUtils2.info(MicController2.TAG, "stateWaitToMic sortIndex = " + randomSort);
        // Unlike most callbacks here, this one and onMicLiveChanged call micListListener directly
        // on the calling thread instead of posting to the handler.
        if (owner.micListListener != null) {
            owner.micListListener.removeMic(randomSort);
        }
    }

    /**
     * state = stateMicToLive
     */
    @Override
    public void onMicLiveChanged(int sortIndex) {
        LogUtils2.info(MicController2.TAG, "stateMicToLive sortIndex = " + sortIndex);
        if (owner.micListListener != null) {
            owner.micListListener.onMicLive(sortIndex);
        }
    }

    /**
     * state = stateLiveToMic
     */
    @Override
    public void onMicBackToLive(int sortIndex) {
        LogUtils2.info(MicController2.TAG, "stateLiveToMic sortIndex = " + sortIndex);
        owner.handler.post(new MicRemoveRunnable(this, sortIndex));
    }

    @Override
    public void onMicStateUpdated(int sortIndex, int status, final int position) {
        owner.handler.post(new MicUpdateRunnable(this, sortIndex, status, position));
    }

    @Override
    public void onAddressReceived(String pushUrl) {
        LogUtils2.info(MicController2.TAG, "onStartMic pushUrl = " + pushUrl);
        // pushUrl is stored on the owner before the refresh runnable is posted.
        owner.pushUrl = pushUrl;
        // A new SoundPool of at most five music streams loads the notification sound;
        // SoundLoadListener receives the load-complete callback.
        SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(AppStorage.soundDir + "notification.aac", 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        owner.handler.post(new PanelRefreshRunnable(this));
    }

    @Override
    public void onMessageSent(String pushUrl) {
        LogUtils2.info(MicController2.TAG, "onMicToLive audioPath = " + pushUrl);
        // Posts only for a non-empty url and when roomMode, written by onModeChanged, is not 4.
        if (!TextUtils.isEmpty(pushUrl) && owner.roomMode != 4) {
            owner.handler.post(new StreamStatusRunnable(this, pushUrl));
        }
    }

    @Override
    public void onMicListReceived(List<RoomMember> memberList) {
        LogUtils2.info(MicController2.TAG, "onGetMicList members = " + memberList);
        owner.handler.post(new ListUpdateRunnable(this, memberList));
    }

    @Override
    public void onMicStart() {
        LogUtils2.info(MicController2.TAG, "showMicProgress");
        owner.handler.post(new PanelCollapseRunnable(this));
    }

    @Override
    public void onMicReset() {
        LogUtils2.info(MicController2.TAG, "dismissMicProgress");
        owner.handler.post(new PanelExpandRunnable(this));
    }

    @Override
    public void showMicTip(int tipRes) {
        LogUtils2.info(MicController2.TAG, "showMicErrorTip");
        // The tip resource id is passed on unchanged to the posted ToastMessageRunnable.
        owner.handler.post(new ToastMessageRunnable(this, tipRes));
    }

    @Override
    public void onMicCleared() {
        LogUtils2.info(MicController2.TAG, "showVipDialog");
        owner.handler.post(new RoomHideRunnable(this));
    }
}
