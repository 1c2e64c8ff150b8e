/*
 * Worker-thread task that decodes the temp poster file and posts the bitmap to the activity's
 * handler as message code 3.
 */
package com.galmeto.kkplugin.apply;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class LoadLivePhotoRunnable implements Runnable
{
    final ApplyLiveHandler handler;

    LoadLivePhotoRunnable(ApplyLiveHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        try
        {
            Bitmap bitmap = BitmapFactory.decodeFile(this.handler.context.tempPosterPath);
            // A null decode or an OutOfMemoryError leaves the current poster view unchanged; the
            // error is only printed.
            if (bitmap != null)
                this.handler.context.handler.sendMessage(this.handler.context.handler.obtainMessage(3, bitmap));
            return;
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
    }
}
