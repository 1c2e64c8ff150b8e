/*
 * Main-thread message hub for the live application form. Code 1 carries an upload result, code 2
 * asks for the poster view to be redrawn from the best source, and code 3 carries a decoded bitmap
 * to show. Code 2 can start LoadLivePhotoRunnable, which decodes off the main thread and returns
 * its bitmap as code 3.
 */
package com.galmeto.kkplugin.apply;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkplugin.R;

class ApplyLiveHandler extends Handler
{
    final ApplyLiveActivity context;

    ApplyLiveHandler(ApplyLiveActivity context)
    {
        this.context = context;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;
        case 1:
            this.context.dismissProgressDialog();
            // arg1 of 0 means success, with a PhotoItem in obj; any other arg1 means obj is an
            // error String, shown as a toast.
            if (message.arg1 == 0)
            {
                PhotoItem photoItem = (PhotoItem)message.obj;
                this.context.posterUrl = photoItem.photoUrl;
                this.context.updateSubmitState();
                this.context.sendPosterReady();
                return;
            }
            CommonUtils.showShortToast(this.context.getApplicationContext(), (String)message.obj);
            return;
        case 2:
            // The local temp file is preferred over downloading, but only while posterUrl is also
            // set; with no URL the default image is shown even if the file exists.
            if ((this.context.tempPosterFile.exists()) && (!TextUtils.isEmpty(this.context.posterUrl)))
            {
                new Thread(new LoadLivePhotoRunnable(this)).start();
                return;
            }
            if (!TextUtils.isEmpty(this.context.posterUrl))
            {
                // Without the temp file the image is loaded from posterUrl at 221 by 191 dp, with
                // the default image as placeholder.
                Glide.with(this.context).load(this.context.posterUrl).asBitmap().placeholder(ResourceUtils.getDrawableResId("default_apply_identification")).override(CommonUtils.dpToPx(this.context, 221.0F), CommonUtils.dpToPx(this.context, 191.0F)).into(this.context.posterImage);
                this.context.deleteText.setText(R.string.kk_delete);
                return;
            }
            this.context.posterImage.setImageResource(ResourceUtils.getDrawableResId("default_apply_identification"));
            this.context.deleteText.setText(R.string.kk_uploadpic_notify);
            return;
        case 3:
        }
        // Code 3 obj must be a Bitmap.
        this.context.posterImage.setImageBitmap((Bitmap)message.obj);
        this.context.deleteText.setText(R.string.kk_delete);
    }
}
