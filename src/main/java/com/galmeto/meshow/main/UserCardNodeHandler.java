/*
 * Handles a message carrying a newly uploaded PhotoItem for the name card. While the card is
 * paused, it only reloads the cached card. Otherwise it closes the upload dialog, shows the photo
 * area, adds the photo to the scroller and bumps the shown count. It then appends the photo to the
 * AppSettings friend list and to the user info's photo list, queues message 1 on cardHandler after
 * 400 ms and reloads the cached card.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;

/**
 * 照片上传完成消息处理器。
 */
class UserCardNodeHandler extends Handler {
    private final NameUserCard userCard;

    UserCardNodeHandler(NameUserCard card) {
        this.userCard = card;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (userCard.activityPaused) {
            userCard.loadCachedCard();
            return;
        }
        if (userCard.uploadDialog != null && userCard.uploadDialog.isShowing()) {
            userCard.uploadDialog.dismiss();
        }
        userCard.photoView.setVisibility(View.VISIBLE);
        PhotoItem photo = (PhotoItem) msg.obj;
        LogUtils2.info(userCard.TAG, "getnode " + photo);
        userCard.photoScroller.addPhoto(photo);
        userCard.photoCount++;
        userCard.photoCountText.setText("(" + userCard.photoCount + ")");
        AppSettings.getInstance().getFriendList().add(photo);
        userCard.userInfo.getPhotoList().add(photo);
        userCard.cardHandler.sendEmptyMessageDelayed(1, 400);
        userCard.loadCachedCard();
    }
}
