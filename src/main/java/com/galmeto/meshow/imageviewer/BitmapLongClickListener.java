/*
 * On a long press of one pager page, offers to save that page's bitmap through the adapter's save
 * dialog. This happens only when the bitmap exists and has not been recycled.
 */
package com.galmeto.meshow.imageviewer;

import android.view.View;

class BitmapLongClickListener implements View.OnLongClickListener {

    final DynamicPhotoViewer.DynamicPagerAdapter owner;

    final int position;

    BitmapLongClickListener(DynamicPhotoViewer.DynamicPagerAdapter host, int i) {
        this.owner = host;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View v) {
        if ((owner.bitmaps.get(position) != null) && !owner.bitmaps.get(position).isRecycled()) {
            owner.showSaveDialog(owner.bitmaps.get(position));

        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
