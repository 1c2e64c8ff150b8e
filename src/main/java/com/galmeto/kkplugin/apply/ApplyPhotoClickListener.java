/*
 * Routes clicks on the photo capture screen by view id. take_photo passes the activity and an
 * event name to f.a and restarts the camera preview, and btn_back calls the activity's onBack.
 */
package com.galmeto.kkplugin.apply;

import android.view.View;

import com.e.a.f;
import com.galmeto.kkplugin.R;

class ApplyPhotoClickListener implements View.OnClickListener
{
    final ApplyPhotoActivity context;

    ApplyPhotoClickListener(ApplyPhotoActivity context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.take_photo)
        {
            f.a(this.context, "stream_identify_takepic1");
            this.context.restartPreview();
        }
        else if (view.getId() == R.id.btn_back)
        {
            this.context.onBack();
        }
    }
}
