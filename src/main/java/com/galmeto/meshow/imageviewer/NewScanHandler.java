/*
 * Handler that has the media scanner index the file path held in a message's obj, using the pager
 * adapter's context.
 */
package com.galmeto.meshow.imageviewer;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;

class NewScanHandler extends Handler {

    final NewPhotoViewer.PhotoPagerAdapter owner;

    NewScanHandler(NewPhotoViewer.PhotoPagerAdapter host) {
        owner = host;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Overriding dispatchMessage sends every message here whatever its what value, so obj must
        // be non-null.
        MediaScannerConnection.scanFile(owner.context, new String[]{msg.obj.toString()}, null, null);
    }

}
