/*
 * Clicking a page of NewPhotoViewer opens the delete dialog for that page's photo. This happens
 * only when the viewer's viewImageType is 2; otherwise the click does nothing.
 */
package com.galmeto.meshow.imageviewer;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class PhotoItemClickListener implements View.OnClickListener {

    final NewPhotoViewer.PhotoPagerAdapter owner;

    final int position;

    PhotoItemClickListener(NewPhotoViewer.PhotoPagerAdapter host, int position) {
        this.owner = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.viewer.viewImageType == 2) {
            LogUtils2.info("NewPhotoViewer", "positio1n==" + position);
            // position indexes the adapter's photos list, so it must still be in range when the
            // click arrives.
            owner.showDeleteDialog(owner.photos.get(position), position);
        }
    }
}
