/*
 * Saves the bitmap of one page through the adapter's savePhoto on a click. A missing or recycled
 * bitmap is skipped.
 */
package com.galmeto.meshow.imageviewer;

import android.view.View;

class PhotoSaveClickListener implements View.OnClickListener {
    final NewPhotoViewer.PhotoPagerAdapter owner;

    final int position;

    PhotoSaveClickListener(NewPhotoViewer.PhotoPagerAdapter host, int position) {
        this.owner = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ((owner.bitmaps.get(position) != null) && !owner.bitmaps.get(position).isRecycled()) {
            owner.savePhoto(owner.bitmaps.get(position));
        }
    }
}
