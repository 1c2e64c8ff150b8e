/*
 * Handles the save choice in a context menu. It saves the bitmap captured at construction through
 * the adapter's savePhoto, then dismisses the dialog it was given.
 */
package com.galmeto.meshow.imageviewer;

import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

class BitmapOptionClickListener implements View.OnClickListener {

    final DynamicPhotoViewer.DynamicPagerAdapter owner;
    final Bitmap bitmap;
    final ContextMenuDialog dialog;


    BitmapOptionClickListener(DynamicPhotoViewer.DynamicPagerAdapter host, Bitmap bitmap, ContextMenuDialog dialog) {
        this.owner = host;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        owner.savePhoto(bitmap);
        dialog.dismiss();
    }
}
