/*
 * Positive button of a delete confirmation. It posts an AppMessage through MessageCenter that
 * carries the page position and the PhotoItem, then leaves the viewer the same way the back key
 * would.
 */
package com.galmeto.meshow.imageviewer;

import android.content.DialogInterface;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.struct.PhotoItem;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    final NewPhotoViewer.PhotoPagerAdapter owner;

    final int position;
    final PhotoItem item;


    ConfirmDeleteClickListener(NewPhotoViewer.PhotoPagerAdapter host, int position, PhotoItem item) {
        this.owner = host;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

        MessageCenter.getInstance().postMessage(new AppMessage(8, 0, position, null,
                null, item));
        // The viewer is closed right after the message is posted, without waiting for anything to
        // act on it.
        owner.viewer.onBackPressed();
    }

}
