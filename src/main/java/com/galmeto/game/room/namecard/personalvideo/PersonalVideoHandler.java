/*
 * Runs on the screen's looper after DetailLoadCallback posts what 1, and loads the fetched detail
 * into the screen. It passes roomInfo to both players, starts loading danmaku and fills the info
 * view. It then picks the player for the current orientation, starts playback, and finally stores
 * the fetched comments.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.struct.UserProfile;

class PersonalVideoHandler extends Handler {
    final PersonalVideo owner;

    PersonalVideoHandler(PersonalVideo video) {
        this.owner = video;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // A message that arrives while roomInfo is null does nothing.
                if (owner.roomInfo != null) {
                    if (owner.portraitPlayer != null) {
                        owner.portraitPlayer.setVideoNode(owner.roomInfo);
                    }

                    if (owner.landscapePlayer != null) {
                        owner.landscapePlayer.setVideoInfo(owner.roomInfo);
                    }

                    owner.overlayController.loadDanmaku(owner.roomInfo.getDuration());

                    if (owner.infoView != null) {
                        UserProfile userProfile = new UserProfile();
                        userProfile.setBalance((long) owner.roomInfo.getDuration());
                        userProfile.setThumbnail(owner.roomInfo.getPlayUrl());
                        userProfile.setAvatar(owner.roomInfo.getShareUrl());
                        owner.infoView.updateRoomInfo(userProfile);
                        owner.infoView.updateUserCount(owner.roomInfo.getViewCount());
                    }

                    // Only landscape and portrait are mapped; any other orientation value leaves
                    // switchPlayer uncalled.
                    if (owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        owner.switchPlayer(true);
                    } else if (owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        owner.switchPlayer(false);
                    }
                    // The URL joins file URL and file name with no separator, e.g. "base/" and
                    // "clip.mp4" give "base/clip.mp4". Nothing plays if either part is null.
                    if (owner.roomInfo.getFileUrl() != null && owner.roomInfo.getFileName() != null) {
                        owner.playVideo(owner.roomInfo.getFileUrl() + owner.roomInfo.getFileName());
                    }

                    // This must run after loadDanmaku, which clears the list when the id changed;
                    // a null or empty chatDatas keeps the old list.
                    owner.overlayController.addDanmakuList(owner.chatDatas);
                }
                break;
        }
    }
}
