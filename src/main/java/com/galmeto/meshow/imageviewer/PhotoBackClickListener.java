/*
 * Closes the photo viewer on a click by calling the viewer's onBackPressed, the same route the
 * back key takes.
 */
package com.galmeto.meshow.imageviewer;

import android.view.View;

class PhotoBackClickListener implements View.OnClickListener {
    final NewPhotoViewer.PhotoPagerAdapter owner;

    PhotoBackClickListener(NewPhotoViewer.PhotoPagerAdapter host) {
        this.owner = host;
    }

    @Override
    public void onClick(View arg0) {
        owner.viewer.onBackPressed();
    }
}
