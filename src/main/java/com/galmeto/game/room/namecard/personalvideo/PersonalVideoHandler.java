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
                if (owner.roomData != null) {
                    if (owner.portraitPlayer != null) {
                        owner.portraitPlayer.setVideoNode(owner.roomData);
                    }

                    if (owner.landscapePlayer != null) {
                        owner.landscapePlayer.setVideoNode(owner.roomData);
                    }

                    owner.overlayController.loadDanmaku(owner.roomData.getRoomId());

                    if (owner.infoView != null) {
                        UserProfile userProfile = new UserProfile();
                        userProfile.setBalance((long) owner.roomData.getRoomId());
                        userProfile.setThumbnail(owner.roomData.getThumbnail());
                        userProfile.setAvatar(owner.roomData.getAvatar());
                        owner.infoView.updateRoomInfo(userProfile);
                        owner.infoView.updateUserCount(owner.roomData.getUserCount());
                    }

                    if (owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        owner.switchPlayer(true);
                    } else if (owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        owner.switchPlayer(false);
                    }
                    if (owner.roomData.getUrlPrefix() != null && owner.roomData.getMediaUrl() != null) {
                        owner.playVideo(owner.roomData.getUrlPrefix() + owner.roomData.getMediaUrl());
                    }

                    owner.overlayController.addDanmakuList(owner.roomItems);
                }
                break;
        }
    }
}
