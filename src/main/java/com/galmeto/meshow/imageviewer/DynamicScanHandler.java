/*
 * Handler that asks the media scanner to index the file path carried in a message, using the
 * adapter's context.
 */
package com.galmeto.meshow.imageviewer;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;

class DynamicScanHandler extends Handler {
    final DynamicPhotoViewer.DynamicPagerAdapter owner;

    DynamicScanHandler(DynamicPhotoViewer.DynamicPagerAdapter host) {
        this.owner = host;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Because dispatchMessage itself is overridden, every message is scanned whatever its what
        // value, and msg.obj must be non-null.
        MediaScannerConnection.scanFile(owner.context, new String[]{msg.obj.toString()}, null, null);
    }
}
