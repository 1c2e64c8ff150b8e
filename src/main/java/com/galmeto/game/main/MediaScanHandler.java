/*
 * Asks the media scanner to index one file whose path arrives in message.obj, for every message
 * regardless of its what code.
 */
package com.galmeto.game.main;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;

class MediaScanHandler extends Handler
{
    final NewPhotoViewer.PhotoPagerAdapter owner;

    MediaScanHandler(final NewPhotoViewer.PhotoPagerAdapter owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(final Message message)
    {
        // obj must be non-null; its toString() is the path, with no MIME types and no completion
        // callback.
        MediaScannerConnection.scanFile(this.owner.context, new String[] { message.obj.toString() }, null, null);
    }

}
