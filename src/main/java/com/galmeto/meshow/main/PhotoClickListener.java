/*
 * Handles taps on the card's photo views. A view with no tag opens the avatar picker. A view
 * tagged with a PhotoItem opens the photo viewer at that item's position in the user's photo list.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;

/**
 * Photo click listener
 */
class PhotoClickListener implements View.OnClickListener {
    final NameUserCard card;

    PhotoClickListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        LogUtils2.info(card.TAG, "photo-" + v.getTag() + " click");
        if (v.getTag() == null) {
            card.showAvatarPicker();
            RemarkReporter.insertNormalPage(card,
                    "130",
                    "11516");
        } else {
            PhotoItem tag = (PhotoItem) v.getTag();
            // indexOf relies on PhotoItem equality, and a tag no longer in the list gives -1,
            // which is only logged with no viewer and no report.
            int index = card.userInfo.getPhotoList().indexOf(tag);
            if (index < 0) {
                LogUtils2.error(card.TAG, "can't find " + tag + " in photoList");
            } else {
                LogUtils2.info(card.TAG, "photo-" + index + " click");
                card.openPhotoViewer(index);
                RemarkReporter.insertNormalPage(card,
                        "130",
                        "13006");
            }
        }
    }
}
