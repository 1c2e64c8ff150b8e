/*
 * Opens the user's portrait full screen as a one-photo list in NewPhotoViewer. The large portrait
 * URL is used when present, and the normal portrait URL otherwise.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;

import java.util.ArrayList;

/**
 * Photo view click listener
 */
class PhotoPreviewClickListener implements View.OnClickListener {
    final NameUserCard card;

    PhotoPreviewClickListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // resumeCode is set even when no portrait exists and the method returns early.
        card.resumeCode = 16;
        ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
        // 全屏查看头像
        PhotoItem bigPhoto = new PhotoItem();
        if(!TextUtils.isEmpty(card.userInfo.getLargePortraitUrl())){
            bigPhoto.photoUrl = card.userInfo.getLargePortraitUrl();
        } else if (TextUtils.isEmpty(card.userInfo.getPortraitUrl())) {
            return;
        } else{
            bigPhoto.photoUrl = card.userInfo.getPortraitUrl();
        }
        photos.add(bigPhoto);
        Intent intent = new Intent(card, NewPhotoViewer.class);

        intent.putExtra("photos", photos);
        // Always 0, since bigPhoto is the only item in the list.
        intent.putExtra("viewStart", photos.indexOf(bigPhoto));
        intent.putExtra("recycle", false);
        card.startActivity(intent);
    }
}
