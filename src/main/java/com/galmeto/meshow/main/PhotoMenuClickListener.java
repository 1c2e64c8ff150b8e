/*
 * Acts on the choice made in the photo long-press menu, reaching the card through the parent
 * listener. Position 0 opens the viewer at the saved index, and position 1 deletes the saved
 * photo.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.kkcommon.struct.PhotoItem;

/**
 * Photo menu click listener
 */
class PhotoMenuClickListener implements DialogInterface.OnClickListener {
    final PhotoLongClickListener parent;
    final int index;
    final PhotoItem photo;

    PhotoMenuClickListener(PhotoLongClickListener parent, int index, PhotoItem photo) {
        this.parent = parent;
        this.index = index;
        this.photo = photo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first for every choice, including positions other than 0 and 1, which then do
        // nothing.
        dialog.dismiss();
        switch (which) {
            case 0:
                parent.card.openPhotoViewer(index);
                break;
            case 1:
                parent.card.deletePhoto(photo);
                break;
        }
    }
}
