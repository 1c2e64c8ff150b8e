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
                if (owner.roomInfo != null) {
                    if (owner.portraitPlayer != null) {
                        owner.portraitPlayer.setVideoNode(owner.roomInfo);
                    }

                    if (owner.landscapePlayer != null) {
                        owner.landscapePlayer.setVideoNode(owner.roomInfo);
                    }

                    owner.overlayController.loadDanmaku(owner.roomInfo.getRoomId());

                    if (owner.infoView != null) {
                        UserProfile userProfile = new UserProfile();
                        userProfile.setBalance((long) owner.roomInfo.getRoomId());
                        userProfile.setThumbnail(owner.roomInfo.getThumbnail());
                        userProfile.setAvatar(owner.roomInfo.getAvatar());
                        owner.infoView.updateRoomInfo(userProfile);
                        owner.infoView.updateUserCount(owner.roomInfo.getUserCount());
                    }

                    if (owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        owner.switchPlayer(true);
                    } else if (owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        owner.switchPlayer(false);
                    }
                    if (owner.roomInfo.getUrlPrefix() != null && owner.roomInfo.getMediaUrl() != null) {
                        owner.playVideo(owner.roomInfo.getUrlPrefix() + owner.roomInfo.getMediaUrl());
                    }

                    owner.overlayController.addDanmakuList(owner.chatDatas);
                }
                break;
        }
    }
}
